// Stand-in for the printer SDK's text settings; written for this project from its callers.
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;

public class TextSetting {

    private ESCFontTypeEnum escFontType;
    private int align;
    private SettingEnum bold;
    private SettingEnum isEscSmallCharactor;

    public ESCFontTypeEnum getEscFontType() {
        return escFontType;
    }

    public void setEscFontType(ESCFontTypeEnum escFontType) {
        this.escFontType = escFontType;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public SettingEnum getBold() {
        return bold;
    }

    public void setBold(SettingEnum bold) {
        this.bold = bold;
    }

    public void setIsEscSmallCharactor(SettingEnum isEscSmallCharactor) {
        this.isEscSmallCharactor = isEscSmallCharactor;
    }
}
