/*
 * Lets the user pick a Bluetooth printer, connect or disconnect it, and send a QR-code test print
 * through the rt printer library. onCreate builds a pin-printer RTPrinter, kept in a static field,
 * and registers the activity as a printer observer until onDestroy. Picking a device stores a
 * BluetoothEdrConfigBean in configObj and sets btn_show_device's tag to 1. doConnect and
 * doDisConnect read that tag as the "device chosen" flag. Connection results arrive later in
 * printerObserverCallback, which hides the progress bar and binds the connected interface to the
 * printer.
 */
package org.dalsatia;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.cmd.Cmd;
import com.rt.printerlibrary.cmd.EscFactory;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.factory.connect.BluetoothFactory;
import com.rt.printerlibrary.factory.printer.PinPrinterFactory;
import com.rt.printerlibrary.factory.printer.PrinterFactory;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.printer.RTPrinter;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.TextSetting;

import java.util.ArrayList;

import org.dalsatia.Bluetooth.BluetoothDeviceChooseDialog;
import org.dalsatia.Bluetooth.TimeRecordUtils;
import org.dalsatia.Utils.ExceptionHandler;
import org.dalsatia.Utils.Globals;

public class PrinterTestActivity extends AppCompatActivity  implements PrinterObserver{

    ProgressDialog pDialog;
    
    /**
     * btn_show_device also holds connection state in its tag: 1 after a device is picked or a
     * connect event, -1 after a disconnect, and null before anything is picked.
     */
    Button btn_connected_device, btn_show_device, btn_desconnect, btn_test, btn_connect;
    ProgressBar pb_connect;

    /**
     * Gets the interface of each connect event and loses it again on the matching disconnect
     * event.
     */
    private ArrayList<PrinterInterface> printerInterfaceArrayList = new ArrayList<>();
    private PrinterFactory printerFactory;
    /**
     * Public and static, so other classes can reach the same printer; each run of onCreate
     * replaces it with a new instance.
     */
    public static RTPrinter rtPrinter;

    /**
     * Null until a device is picked in the chooser dialog; doConnect casts it to
     * BluetoothEdrConfigBean.
     */
    private Object configObj;
    /**
     * Set only by print, and always to QR_CODE.
     */
    private BarcodeType barcodeType;

    private TextSetting textSetting;

    String printStr="Hello Printer";

    private String mChartsetName="UTF-8";
    private ESCFontTypeEnum curESCFontType=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_test);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bluetooth Printer Setting");
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back navigation shows a non-cancelable wait dialog, then opens MainActivity and
                // finishes from a background thread.
                pDialog = new ProgressDialog(PrinterTestActivity.this);
                pDialog.setCancelable(false);
                pDialog.setMessage(getString(R.string.Wait_msg));
                pDialog.show();
                Thread t = new Thread() {
                    public void run() {
                        Intent intent = new Intent(PrinterTestActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        pDialog.dismiss();
                        finish();
                    }
                };t.start();

            }
        });
        btn_connected_device = findViewById(R.id.btn_connected_device);
        btn_show_device = findViewById(R.id.btn_show_device);
        btn_connect = findViewById(R.id.btn_connect);
        btn_desconnect = findViewById(R.id.btn_desconnect);
        btn_test = findViewById(R.id.btn_test);
        pb_connect = findViewById(R.id.pb_connect);

        // At this point the printer has no connection interface; connectBluetooth attaches one,
        // and the connected callback attaches it again.
        printerFactory = new PinPrinterFactory();
        rtPrinter = printerFactory.create();

        // Registers with the shared observer manager so connect and disconnect events reach
        // printerObserverCallback, until onDestroy.
        PrinterObserverManager.getInstance().add(this);
        // Opens SettingsActivity without finishing this activity.
        btn_connected_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PrinterTestActivity.this,SettingsActivity.class);
                startActivity(i);
            }
        });
        btn_show_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConnectDialog();
            }
        });
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doConnect();
            }
        });
        btn_desconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from disconnecting is only logged.
                try {
                    doDisConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every exception from printing shows the same toast, whatever its cause.
                try {
                    print();
                } catch (Exception e) {
                    Globals.showToast(getApplicationContext(), "Please Choose A Device", Globals.txtSize, "#ffffff", "#e51f13", "short", Gravity.BOTTOM, 0, 200);
                }

            }
        });
    }


    /**
     * Always uses QR_CODE. Any SdkException reaches the btn_test handler, which reports every
     * failure as "Please Choose A Device".
     */
    private void print() throws SdkException {
        barcodeType = BarcodeType.QR_CODE;
        if(rtPrinter == null)return;
            escPrint();
    }
    /**
     * Builds one ESC command buffer: the header, a QR code holding the fixed text "Test Print
     * Successful" with the text below it, then line feeds. All of it is sent in a single
     * asynchronous write.
     */
    private void escPrint() throws SdkException {
        EscFactory es=new EscFactory();
        Cmd cmdcart=es.create();
        cmdcart.append(cmdcart.getHeaderCmd());
        BarcodeSetting bs = new BarcodeSetting();
        // Bar height 72 dots, bar width 3 and QR dot size 5.
        bs.setBarcodeStringPosition(BarcodeStringPosition.BELOW_BARCODE);
        bs.setHeightInDot(72);
        bs.setBarcodeWidth(3);
        bs.setQrcodeDotSize(5);

        // If the barcode command fails, the error is only logged, and the header and line feeds
        // are still sent, so the paper advances with no code printed.
        try {

            cmdcart.append(cmdcart.getBarcodeCmd(barcodeType,bs,"Test Print Successful"));
        } catch (SdkException e) {
            e.printStackTrace();
        }
        // Six LF/CR commands advance the paper after the code.
        cmdcart.append(cmdcart.getLFCRCmd());
        cmdcart.append(cmdcart.getLFCRCmd());
        cmdcart.append(cmdcart.getLFCRCmd());
        cmdcart.append(cmdcart.getLFCRCmd());
        cmdcart.append(cmdcart.getLFCRCmd());
        cmdcart.append(cmdcart.getLFCRCmd());
        // getAppendCmds joins everything appended above, so the printer gets the whole job in one
        // write.
        rtPrinter.writeMsgAsync(cmdcart.getAppendCmds());
    }
    @Override
    public void printerObserverCallback(final PrinterInterface printerInterface, final int state) {
        // The views below are touched, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb_connect.setVisibility(View.GONE);
                // 1: connected, 0: disconnected
                switch (state) {
                    // On connect, the config's text is shown on the device button and its tag is
                    // set to 1. rtPrinter is then rebound to the interface that reported the
                    // event, so later prints go through it.
                    case 1:
                        TimeRecordUtils.record("RT连接end：", System.currentTimeMillis());
                        Globals.showToast(getApplicationContext(),printerInterface.getConfigObject().toString()+"Connect Success", Globals.txtSize, "#ffffff", "#4ec536", "short", Gravity.BOTTOM, 0, 200);
                        btn_show_device.setText(printerInterface.getConfigObject().toString());
                        btn_show_device.setTag(1);
                        printerInterfaceArrayList.add(printerInterface);
                        rtPrinter.setPrinterInterface(printerInterface);
                        break;
                    // On disconnect, the toast needs a non-null interface and config. The tag of
                    // -1 makes doConnect and doDisConnect refuse until a device is picked again.
                    // The button text is left as is, unlike in doDisConnect. Any other state only
                    // hides the progress bar.
                    case 0:
                        if(null != printerInterface && printerInterface.getConfigObject() != null){
                            Globals.showToast(getApplicationContext(),printerInterface.getConfigObject().toString()+"Disconnect", Globals.txtSize, "#ffffff", "#e51f13", "short", Gravity.BOTTOM, 0, 200);
                        }
                        btn_show_device.setTag(-1);
                        printerInterfaceArrayList.remove(printerInterface);

                }
            }
        });
    }

    /**
     * Data read back from the printer is ignored.
     */
    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

    }
    private void showConnectDialog(){
        showBluetoothDeviceChooseDialog();
    }
    /**
     * Picking a device does not connect; the user still has to press the connect button. A device
     * with an empty name shows only its address; otherwise the label is "Name [address]".
     */
    private void showBluetoothDeviceChooseDialog() {
        BluetoothDeviceChooseDialog chooseDialog = new BluetoothDeviceChooseDialog();
        chooseDialog.setOnDeviceItemClickListener(new BluetoothDeviceChooseDialog.onDeviceItemClickListener() {
            @Override
            public void onDeviceItemClick(BluetoothDevice device) {
            if(TextUtils.isEmpty(device.getName())) {
                btn_show_device.setText(device.getAddress());
            }else {
                btn_show_device.setText(device.getName() + " [" + device.getAddress() + "]");
            }            configObj = new BluetoothEdrConfigBean(device);
                btn_show_device.setTag(1);
            }
        });
        chooseDialog.show(getFragmentManager(), null);
    }
    /**
     * A tag of -1 shows the toast and returns. A null tag throws at getTag().toString(), and the
     * catch shows the same toast. Any other value goes on to connect.
     */
    private void doConnect() {
        try {
            if (Integer.parseInt(btn_show_device.getTag().toString()) == -1) {
                Globals.showToast(getApplicationContext(), "Please Choose A Device", Globals.txtSize, "#ffffff", "#e51f13", "short", Gravity.BOTTOM, 0, 200);
                return;
            }
        } catch (Exception e) {
            Globals.showToast(getApplicationContext(), "Please Choose A Device", Globals.txtSize, "#ffffff", "#e51f13", "short", Gravity.BOTTOM, 0, 200);
            return;
        }

        // The progress bar stays visible until printerObserverCallback hides it.
        pb_connect.setVisibility(View.VISIBLE);
        // Records a start timestamp, and the connected callback records the matching end
        // timestamp.
        TimeRecordUtils.record("RT连接start：", System.currentTimeMillis());

        connectBluetooth((BluetoothEdrConfigBean) configObj);
    }
    /**
     * Each call creates a fresh Bluetooth interface and passes the same config to the interface
     * and to connect.
     */
    private void connectBluetooth(BluetoothEdrConfigBean bluetoothEdrConfigBean){
        PrinterInterface printerInterface = new BluetoothFactory().create();
        printerInterface.setConfigObject(bluetoothEdrConfigBean);
        rtPrinter.setPrinterInterface(printerInterface);
        // A failed connect is only logged, so the progress bar stays up unless an observer event
        // arrives.
        try {
            rtPrinter.connect(bluetoothEdrConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Uses the same tag check as doConnect. Disconnects only when an interface is attached, but
     * resets the button text and tag either way.
     */
    private void doDisConnect() {
        try {
            if (Integer.parseInt(btn_show_device.getTag().toString()) == -1) {
                Globals.showToast(getApplicationContext(), "Please Choose A Device", Globals.txtSize, "#ffffff", "#e51f13", "short", Gravity.BOTTOM, 0, 200);
                return;
            }
        } catch (Exception e) {
            Globals.showToast(getApplicationContext(), "Please Choose A Device", Globals.txtSize, "#ffffff", "#e51f13", "short", Gravity.BOTTOM, 0, 200);
            return;
        }
        if (rtPrinter != null) {
            if (rtPrinter.getPrinterInterface() != null) {
                rtPrinter.disConnect();
            }
        }
        btn_show_device.setText(getString(R.string.please_connect));
        btn_show_device.setTag(-1);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the shared manager from calling back into this destroyed activity.
        PrinterObserverManager.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * super is not called and finish is not called, so MainActivity opens on top while this
     * activity stays in the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent it=new Intent(PrinterTestActivity.this,MainActivity.class);
        startActivity(it);
     }
}
