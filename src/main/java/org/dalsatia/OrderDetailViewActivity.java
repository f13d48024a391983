/*
 * Shows one order, chosen by the order_code intent extra, with its header totals and line items
 * read from the local SQLite database, and prints it from the toolbar menu. onCreate opens the
 * database and reads the printer type from Settings. It also takes printer connections held in
 * static fields of other activities and binds an external print service. print_receipt later runs
 * on a worker thread and uses the same settings and database handle. Printing either splits the
 * ordered products into pages with one QR code each, or makes one QR code of the order code, and
 * sends the result down one of three printer paths chosen by Printer_Param_1.
 */
package org.dalsatia;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hoin.btsdk.BluetoothService;
import com.hoin.wfsdk.WifiCommunication;
import com.rt.printerlibrary.cmd.Cmd;
import com.rt.printerlibrary.cmd.EscFactory;
import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.printer.RTPrinter;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.TextSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.dalsatia.Adapter.OrderDetailListAdapter;
import org.dalsatia.Database.Database;
import org.dalsatia.Database.Order_Detail;
import org.dalsatia.Database.Orders;
import org.dalsatia.Database.Product;
import org.dalsatia.Database.Settings;
import org.dalsatia.Utils.ExceptionHandler;
import org.dalsatia.Utils.Globals;
import org.dalsatia.printer.MemInfo;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class OrderDetailViewActivity extends AppCompatActivity {


    /**
     * order_code keys every query on this screen. strBarcode and barcodeType are set by
     * print_receipt just before one of the print paths reads them.
     */
    String order_code, decimal_check, strBarcode, strAmount;
    ProgressDialog progressDialog;
    Orders orders;
    Settings settings;
    SQLiteDatabase database;
    Database db;
    TextView txt_order_no, txt_date, txt_amount, txt_total_item, txt_qty;
    ArrayList<Order_Detail> order_detail, order_detailArrayList;
    ArrayList<String> page, qr_entries;
    BarcodeType barcodeType;
    OrderDetailListAdapter orderDetailListAdapter;

    private ICallback callback = null;
    /**
     * Copy of Printer_Param_1 taken in onCreate. It stays empty when settings are missing or
     * cannot be read, so the printer redirect check below is skipped.
     */
    private String PrinterType = "";


    protected static final String TAG = "OrderDetailViewActivity";
    private static final String TAG1 = "PrinterTestDemo";

    private static final int WFPRINTER_REVMSG = 6;
    private static final int STATE_CONNECTED = 2;
    public static BluetoothDevice con_dev;

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    private IWoyouService woyouService;

    private TextSetting textSetting;
    private Bitmap btMap = null;

    /**
     * Pages built by print_receipt. Each page holds at most Group_Of_QR entries, and the list is
     * cleared after all pages have been sent.
     */
    ArrayList<ArrayList> master_array = new ArrayList<ArrayList>();
    WifiCommunication wfComm = null;
    RTPrinter rtPrinter = null;
    private String mChartsetName = "UTF-8";
    BluetoothService mService = null;

    /**
     * Keeps woyouService in step with the binding made in onCreate. It is null until the service
     * connects and becomes null again after a disconnect.
     */
    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    private final int MSG_TEST = 1;
    private long printCount = 0;

    // Logs the free memory and reschedules itself, slower when memory is low
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TEST) {
                long mem = MemInfo.getmem_UNUSED(OrderDetailViewActivity.this);
                if (mem < 100) {
                    handler.sendEmptyMessageDelayed(MSG_TEST, 20000);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_TEST, 800);
                }
                Log.i(TAG1, "testAll: " + printCount + " Memory: " + mem);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(OrderDetailViewActivity.this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so the user cannot act on this screen during the
                // short wait before it closes.
                progressDialog = new ProgressDialog(OrderDetailViewActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.Wait_msg));
                progressDialog.show();

                // The 1 s sleep runs on a new thread so the main thread can draw the dialog. After
                // it, the order list opens and this screen finishes.
                final Thread timerThread = new Thread() {
                    public void run() {
                        try {
                            sleep(1000);
                            Intent act = new Intent(OrderDetailViewActivity.this, OrderListActivity.class);
                            startActivity(act);
                            progressDialog.dismiss();
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                timerThread.start();
            }
        });

        callback = new ICallback.Stub() {
            @Override
            public void onRunResult(final boolean success) throws RemoteException {
            }

            @Override
            public void onReturnString(final String result) throws RemoteException {
                Log.i(TAG, "printlength:" + result + "\n");
            }

            @Override
            public void onRaiseException(int code, final String msg) throws RemoteException {
                Log.i(TAG, "onRaiseException: " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        // The intent names the service package explicitly, so it resolves to that one app. Calling
        // startService first keeps the service running on its own. BIND_AUTO_CREATE then creates
        // it if needed and connects connService.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);


        db = new Database(getApplicationContext());
        database = db.getWritableDatabase();
        // The empty string is passed as the where clause, so the settings row is read without a
        // filter. A null result or a failing getter both leave PrinterType empty.
        settings = Settings.getSettings(getApplicationContext(), database, "");
        if (settings == null) {
            PrinterType = "";
        } else {
            try {
                PrinterType = settings.get_Printer_Param_1();
            } catch (Exception e) {
                PrinterType = "";
            }
        }


        try {
            // mService is borrowed from SettingsActivity's static field and stays null until a
            // PM8021 device is picked there.
            if (SettingsActivity.mService != null) {
                mService = SettingsActivity.mService;
            }
        } catch (Exception e) {


        }

        // Type "1" needs a connected ESC printer taken from PrinterTestActivity. If there is none,
        // or it has no printerInterface, or reading it throws, the test screen opens so a printer
        // can be connected. finish() does not return from onCreate, so the setup below still runs.
        if (PrinterType.equals("1")) {
            try {
                if (PrinterTestActivity.rtPrinter != null) {
                    rtPrinter = PrinterTestActivity.rtPrinter;
                }
                if (rtPrinter == null) {
                    Intent i = new Intent(OrderDetailViewActivity.this, PrinterTestActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    if (rtPrinter.printerInterface == null) {
                        Intent i = new Intent(OrderDetailViewActivity.this, PrinterTestActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            } catch (Exception e) {
                Intent i = new Intent(OrderDetailViewActivity.this, PrinterTestActivity.class);
                startActivity(i);
                finish();
            }
        }


        decimal_check = Globals.decimal_place;
        order_detailArrayList = new ArrayList<Order_Detail>();
        order_code = getIntent().getStringExtra("order_code");
        getSupportActionBar().setTitle("Order Detail");
        // Settings are read again here; print_receipt uses this copy for the printer type, print
        // style and QR group size.
        settings = Settings.getSettings(getApplicationContext(), database, "");
        this.txt_order_no = findViewById(R.id.txt_order_no);
        this.txt_date = findViewById(R.id.txt_date);
        this.txt_total_item = findViewById(R.id.txt_total_item);
        this.txt_qty = findViewById(R.id.txt_qty);
        this.txt_amount = findViewById(R.id.txt_amount);


        try {
            // Single quotes are doubled so the code stays inside the SQL string literal, so O'1
            // becomes 'O''1'. String.valueOf turns a missing extra into the text "null", which
            // matches no row.
            orders = Orders.getOrders(getApplicationContext(), database, " WHERE Order_Code = '" + String.valueOf(order_code).replace("'", "''") + "'");
            if (orders == null) {
                txt_amount.setText("");
            } else {
                // Net_Total is stored as text and reformatted to the decimal places set in
                // Globals.decimal_place.
                strAmount = Globals.myNumberFormat2Price(Double.parseDouble(orders.get_Net_Total()), decimal_check);
                txt_amount.setText(strAmount);
            }
            txt_date.setText(orders.get_Order_Date());
            txt_order_no.setText(orders.get_Order_Code());
            txt_total_item.setText(orders.get_Total_Item());
            txt_qty.setText(orders.get_Total_Qauntity());

        } catch (Exception e) {

        }
        /*----Lists----*/
        try {
            get_order_detail_list(order_code);
        } catch (Exception e) {

        }

    }


    private void get_order_detail_list(String order_code) {
        try {
            // The same quoted order code selects the line items. Any failure while loading or
            // binding the list is swallowed, leaving the list empty.
            order_detailArrayList = Order_Detail.getAllOrder_Detail(getApplicationContext(), " WHERE Order_Code ='" + String.valueOf(order_code).replace("'", "''") + "'", database);
            ListView orderDetailList = findViewById(R.id.order_detail_list);
            orderDetailListAdapter = new OrderDetailListAdapter(this, order_detailArrayList);
            orderDetailList.setAdapter(orderDetailListAdapter);
            orderDetailList.setTextFilterEnabled(true);

            orderDetailListAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_detail_print_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {


            // Print errors are swallowed; the menu event is still reported as handled. Printing
            // waits between jobs, so it runs off the main thread, one print at a time.
            case R.id.action_Print:

                new Thread() {
                    public void run() {
                        try {
                            print_receipt(order_code);
                        } catch (Exception e) {

                        }
                    }
                }.start();
                return true;
            // Globals.IsOrderFound is set to "Y" before MainActivity opens with opr1 "Edit" and
            // the order code. There is no return after this, so the call falls through to the
            // superclass handler.
            case R.id.action_edit:
                //----Code for edit------
                Globals.IsOrderFound = "Y";
                Intent edit = new Intent(OrderDetailViewActivity.this, MainActivity.class);

                edit.putExtra("opr1", "Edit");
                edit.putExtra("order_code1", order_code);
                startActivity(edit);
        }
        return super.onOptionsItemSelected(item);
    }


    /* Print */
    private synchronized void print_receipt(String order_code) {

        // A type of "0" means no printer is configured. The toast is posted to the UI thread
        // because this method runs on the print thread.
        if (settings.get_Printer_Param_1().equals("0")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Globals.showToast(getApplicationContext(), getString(R.string.printersettings), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                }
            });
        } else {
            // The order and its items are read again at print time, so the printout reflects the
            // database now rather than the values loaded in onCreate.
            Orders orders = Orders.getOrders(getApplicationContext(), database, " WHERE Order_Code='" + String.valueOf(order_code).replace("'", "''") + "'");
            order_detailArrayList = Order_Detail.getAllOrder_Detail(getApplicationContext(), " WHERE Order_Code ='" + String.valueOf(order_code).replace("'", "''") + "'", database);

            // Style "1" prints the ordered units as QR pages. Any other style prints a single QR
            // code of the order code.
            if (settings.get_Printer_Style().equals("1")) {
                try {
                    qr_entries = new ArrayList<String>();
                    // Each line item adds Qty copies of the product barcode, or of the product
                    // code when no product row matches. Example: 3 of A and 2 of B gives [A, A, A,
                    // B, B]. Qty must parse as a whole number; a line whose Qty does not ends the
                    // list there.
                    for (int i = 0; i < order_detailArrayList.size(); i++) {
                        String str_qty = order_detailArrayList.get(i).get_Qty();
                        Product product = Product.getProduct(getApplicationContext(), database, " WHERE Product_Code  = '" + String.valueOf(order_detailArrayList.get(i).get_Product_Code()).replace("'", "''") + "'");
                        for (int j = 0; j < Integer.parseInt(str_qty); j++) {
                            if (product == null) {
                                qr_entries.add(order_detailArrayList.get(i).get_Product_Code());
                            } else {
                                qr_entries.add(product.get_Product_Barcode());
                            }
                        }
                    }

                } catch (Exception e) {
                }

                try {
                    // The page count is the entry count divided by the page size, rounded up. With
                    // 5 entries and Group_Of_QR 2, 5 % 2 is 1, so 2 + 1 = 3 pages: [A, A], [A, B],
                    // [B]. A Group_Of_QR of 0 throws ArithmeticException, which the catch
                    // swallows, so master_array stays empty and nothing prints.
                    int total_product_in_order = qr_entries.size();
                    int number_of_qr_code_each_page = Integer.parseInt(settings.get_Group_Of_QR());
                    int number_of_pages_to_print;
                    if (total_product_in_order % number_of_qr_code_each_page == 0) {
                        number_of_pages_to_print = (total_product_in_order / number_of_qr_code_each_page);
                    } else {
                        number_of_pages_to_print = (total_product_in_order / number_of_qr_code_each_page) + 1;
                    }
                    for (int i = 0; i < number_of_pages_to_print; i++) {
                        ArrayList arraytemp = new ArrayList<String>();
                        try {
                            // On the last, partly filled page, qr_entries.get throws past the end; the
                            // catch ends the page with the entries added so far.
                            for (int j = 0; j < number_of_qr_code_each_page; j++) {
                                int idx = (i * number_of_qr_code_each_page) + j;
                                arraytemp.add(qr_entries.get(idx));
                            }
                        } catch (Exception e) {

                        }
                        master_array.add(arraytemp);
                    }
                } catch (Exception e) {

                }
                Globals.AppLogWrite("masterarray" + qr_entries);
                for (int i = 0; i < master_array.size(); i++) {
                    page = master_array.get(i);
                    /* Construct the barcode */
                    strBarcode = "";
                    // Entries are joined with a separator after every entry except the last, so
                    // [A, B] becomes "A\r\nB". For type "3" the separator is the literal text
                    // \0D\0A, with backslashes, rather than control characters.
                    for (int j = 0; j < page.size(); j++) {
                        if (j == page.size() - 1) {
                            strBarcode += page.get(j);
                        } else {
                            if(settings.get_Printer_Param_1().equals("3")) {
                                strBarcode += page.get(j) + "\\0D\\0A";
                            }else {
                                strBarcode += page.get(j) + "\r\n";
                            }
                        }
                    }

                    barcodeType = BarcodeType.QR_CODE;
                    try {
                        // Each page goes to the path for the configured type. An exception on one
                        // page is swallowed, and the loop continues with the next page.
                        if (settings.get_Printer_Param_1().equals("1")) {
                            if (rtPrinter == null) {
                                return;
                            }
                            escPrint(strBarcode, orders);
                        } else if (settings.get_Printer_Param_1().equals("2")) {
                            Globals.AppLogWrite("PM8021 Order Detail View  " + strBarcode);
                            Pm8021_Print(strBarcode, orders);
                        }else if (settings.get_Printer_Param_1().equals("3")) {
                            Globals.AppLogWrite("Zebra Printer Order Detail View  " + strBarcode);
                            Zebra_print(strBarcode,1);
                        }

                    } catch (Exception e) {

                    }
                }

                // Clearing master_array afterwards stops a later print from resending these pages,
                // because the list is a field that is kept between prints.
                master_array.clear();
                page.clear();

            } else {
                // This branch prints one QR code holding only the order code, and type "3" uses
                // the order template (pack 2).
                strBarcode = orders.get_Order_Code();
                barcodeType = BarcodeType.QR_CODE;
                try {
                    if (settings.get_Printer_Param_1().equals("1")) {
                        if (rtPrinter == null) {
                            return;
                        }
                        escPrint(strBarcode, orders);
                    } else if (settings.get_Printer_Param_1().equals("2")) {

                        Globals.AppLogWrite("PM8021 Order Detail View else " + strBarcode);
                        Pm8021_Print(strBarcode, orders);
                    }else if (settings.get_Printer_Param_1().equals("3")) {
                        Globals.AppLogWrite("Zebra Printer Order Detail View else " + strBarcode);
                        Zebra_print(strBarcode,2);

                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sends two ESC jobs. The first is the QR code with its text below and three line feeds. The
     * second is the device code, order code, date and user name in bold small font B, followed by
     * feeds. Each job is followed by a 3 s sleep on the calling thread, the print thread of the
     * menu handler: about 6 s per page.
     */
    private void escPrint(String strBarcode, Orders orders) {
        Cmd cmd1 = new EscFactory().create();

        cmd1.append(cmd1.getHeaderCmd());
        //Print barcode
        BarcodeSetting setting = new BarcodeSetting();
        setting.setBarcodeStringPosition(BarcodeStringPosition.BELOW_BARCODE);
        setting.setHeightInDot(72);
        setting.setBarcodeWidth(3);
        setting.setQrcodeDotSize(5);
        try {
            // If the barcode command cannot be built, the error is printed and the job still sends
            // the header and line feeds.
            cmd1.append(cmd1.getBarcodeCmd(barcodeType, setting, strBarcode));
        } catch (SdkException e) {
            e.printStackTrace();
        }
        cmd1.append(cmd1.getLFCRCmd());
        cmd1.append(cmd1.getLFCRCmd());
        cmd1.append(cmd1.getLFCRCmd());
        rtPrinter.writeMsgAsync(cmd1.getAppendCmds());
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //Print order details

        textSetting = new TextSetting();
        textSetting.setEscFontType(ESCFontTypeEnum.FONT_B_9x24);
        textSetting.setAlign(1);
        textSetting.setBold(SettingEnum.Enable);
        textSetting.setIsEscSmallCharactor(SettingEnum.Enable);

        if (rtPrinter != null) {
            cmd1 = new EscFactory().create();
            cmd1.append(cmd1.getHeaderCmd());
            // The charset has to be set before getTextCmd is called, so the text lines are encoded
            // as UTF-8.
            cmd1.setChartsetName(mChartsetName);
            try {
                cmd1.append(cmd1.getTextCmd(textSetting, orders.get_Device_Code()));
                cmd1.append(cmd1.getLFCRCmd());
                cmd1.append(cmd1.getTextCmd(textSetting, orders.get_Order_Code()));
                cmd1.append(cmd1.getLFCRCmd());
                cmd1.append(cmd1.getTextCmd(textSetting, orders.get_Order_Date()));
                cmd1.append(cmd1.getLFCRCmd());
                cmd1.append(cmd1.getTextCmd(textSetting, Globals.user_name));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            cmd1.append(cmd1.getLFCRCmd());
            cmd1.append(cmd1.getLFCRCmd());
            cmd1.append(cmd1.getLFCRCmd());
            cmd1.append(cmd1.getLFCRCmd());
            cmd1.append(cmd1.getLFCRCmd());
            cmd1.append(cmd1.getHeaderCmd());
            cmd1.append(cmd1.getLFCRCmd());
            rtPrinter.writeMsgAsync(cmd1.getAppendCmds());
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        }
    }



    private void Pm8021_Print(String strBarcode,Orders orders){
        try {

            // The last two bytes carry the barcode length as a low byte and a high byte. For a
            // length of 300 they are 300 % 256 = 44 and 300 / 256 = 1.
            byte[] qrBytes = {0x1b, 0x5a, 0x00, 0x01, 0x06, (byte) (strBarcode.length() % 256), (byte) (strBarcode.length() / 256)};
            // When the Bluetooth service is unavailable, the page is only logged and not sent. A
            // null mService throws here, and the catch prints the message.
            if (!mService.isAvailable()) {
                Globals.AppLogWrite("PM8021 ServiceConnection" + mService);
            } else {
                // An empty barcode sends nothing. Otherwise the first command goes out, then the
                // length header, then the barcode text encoded as GBK.
                if (strBarcode.length() > 0) {

                    byte[] cmd = {0x1b, 0x61, 0x01};
                    mService.write(cmd);
                    mService.write(qrBytes);
                    mService.sendMessage(strBarcode, "GBK");
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }


    /**
     * Prints by starting an external template print service with the barcode under the key
     * "Barcode". pack 1, used for QR pages, picks the barcode template, and any other value picks
     * the order template.
     */
    private void Zebra_print(String barcode, int pack) {

        try {
            HashMap<String, String> tvpData;
            Intent intent;
            if (pack==1) {
                Globals.AppLogWrite("Zebra Print Order detail function  " + barcode);
                tvpData = new HashMap<>();
                tvpData.put("Barcode", barcode);
                intent = new Intent();
                intent.setComponent(new ComponentName("com.zebra.printconnect", "com.zebra.printconnect.print.TemplatePrintService"));
                intent.putExtra("com.zebra.printconnect.PrintService.TEMPLATE_FILE_NAME", "qburst_barocde.prn");
                intent.putExtra("com.zebra.printconnect.PrintService.VARIABLE_DATA", tvpData);
                startService(intent);
            } else {
                Globals.AppLogWrite("Zebra Print Order detail function else   " + barcode);
                tvpData = new HashMap<>();
                tvpData.put("Barcode", barcode);
                intent = new Intent();
                intent.setComponent(new ComponentName("com.zebra.printconnect", "com.zebra.printconnect.print.TemplatePrintService"));
                intent.putExtra("com.zebra.printconnect.PrintService.TEMPLATE_FILE_NAME","qburst_order.prn");
                intent.putExtra("com.zebra.printconnect.PrintService.VARIABLE_DATA", tvpData );
                startService(intent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // The binding made in onCreate is released before the database helper closes.
        unbindService(connService);
        db.close();
        super.onDestroy();
    }
}
