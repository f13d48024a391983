// Stand-in for the printer SDK's ESC font types; written for this project from its callers.
package com.rt.printerlibrary.enumerate;

public enum ESCFontTypeEnum {
    FONT_B_9x24
}
