// Stand-in for the printer SDK's command builder: builds ESC/POS bytes from the calls; written for this project from its callers.
package com.rt.printerlibrary.cmd;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.TextSetting;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class Cmd {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    private static final byte CR = 0x0D;

    private ByteArrayOutputStream appended = new ByteArrayOutputStream();
    private String chartsetName = "UTF-8";

    public void append(byte[] bytes) {
        if (bytes != null) {
            appended.write(bytes, 0, bytes.length);
        }
    }

    public byte[] getAppendCmds() {
        return appended.toByteArray();
    }

    public void setChartsetName(String chartsetName) {
        this.chartsetName = chartsetName;
    }

    // ESC @: initialise the printer.
    public byte[] getHeaderCmd() {
        return new byte[]{ESC, 0x40};
    }

    public byte[] getLFCRCmd() {
        return new byte[]{LF, CR};
    }

    // QR code with GS ( k: model 2, module size, error correction M, store the data, print;
    // then the text and LF when the text goes below the code.
    public byte[] getBarcodeCmd(BarcodeType type, BarcodeSetting setting, String text) throws SdkException {
        if (type != BarcodeType.QR_CODE) {
            throw new SdkException("Unsupported barcode type: " + type);
        }
        if (text == null || text.length() == 0) {
            throw new SdkException("Barcode text is empty");
        }
        byte[] data;
        try {
            data = text.getBytes(chartsetName);
        } catch (UnsupportedEncodingException e) {
            throw new SdkException("Unsupported charset: " + chartsetName);
        }
        int storeLength = data.length + 3;
        if (storeLength > 0xFFFF) {
            throw new SdkException("Barcode text is too long");
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Model 2
        write(out, new byte[]{GS, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00});
        // Module size
        write(out, new byte[]{GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) setting.getQrcodeDotSize()});
        // Error correction level M
        write(out, new byte[]{GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31});
        // Store the data
        write(out, new byte[]{GS, 0x28, 0x6B, (byte) (storeLength % 256), (byte) (storeLength / 256), 0x31, 0x50, 0x30});
        write(out, data);
        // Print the stored code
        write(out, new byte[]{GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});

        if (setting.getBarcodeStringPosition() == BarcodeStringPosition.BELOW_BARCODE) {
            write(out, data);
            write(out, new byte[]{LF});
        }
        return out.toByteArray();
    }

    // ESC a (align), ESC E (bold), ESC M (font), then the text in the chosen charset.
    public byte[] getTextCmd(TextSetting setting, String text) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte bold = (byte) (setting.getBold() == SettingEnum.Enable ? 1 : 0);
        byte font = (byte) (setting.getEscFontType() == ESCFontTypeEnum.FONT_B_9x24 ? 1 : 0);
        write(out, new byte[]{ESC, 0x61, (byte) setting.getAlign()});
        write(out, new byte[]{ESC, 0x45, bold});
        write(out, new byte[]{ESC, 0x4D, font});
        if (text != null) {
            write(out, text.getBytes(chartsetName));
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
