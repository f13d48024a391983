/*
 * Lets the user view and change the single point-of-sale settings row and run maintenance jobs
 * against the local SQLite database and a license server. onCreate opens the database, loads the
 * settings and registration records, fills the fields and spinners from them, then wires each
 * button. Long jobs show a ProgressDialog, run on a new Thread and post their toasts back through
 * runOnUiThread. Device sync runs device_process, which calls device_on_server and rewrites the
 * device, registration and user tables inside one transaction; clearing transactions runs
 * clear_transaction_server, clear_from_server and clear_tranaction. The pDialog field is shared:
 * each job replaces it before starting, and a worker dismisses whatever dialog the field holds
 * when it finishes.
 */
package org.dalsatia;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.hoin.btsdk.BluetoothService;
import com.itextpdf.text.pdf.codec.Base64;
import com.rt.printerlibrary.printer.RTPrinter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dalsatia.Database.Database;
import org.dalsatia.Database.Lite_POS_Device;
import org.dalsatia.Database.Lite_POS_Registration;
import org.dalsatia.Database.Orders;
import org.dalsatia.Database.Settings;
import org.dalsatia.Database.User;
import org.dalsatia.PM8021_Printer.DeviceListActivity;
import org.dalsatia.Utils.ExceptionHandler;
import org.dalsatia.Utils.Globals;
import org.dalsatia.Utils.JavaEncryption;

/**
 * The spinner adapters below are built as raw ArrayAdapter types, so unchecked warnings are
 * suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public class SettingsActivity extends AppCompatActivity {

    /**
     * Writable handle opened once in onCreate and shared by every worker thread and helper here,
     * except clear_tranaction, which opens its own handle.
     */
    SQLiteDatabase database;
    Database db;
    /**
     * File names fetched by the download button; the list is rebuilt on each click before the
     * worker thread reads it.
     */
    ArrayList<String> arrayListGetFile;
    EditText edt_ip, edt_wifi_ip, edt_nqrCode, edt_crrcny_sybl, edt_decimal_place, edt_scale;
    Spinner sp_print, sp_print_style, sp_order_method, sp_screen_selection, sp_qr;
    /**
     * user is reassigned for each server user row inserted by device_process; user1 is the
     * logged-in user, whose stored password gates the clear-transactions job.
     */
    User user, user1;
    /**
     * The stored Settings row, or null when the table is empty; the save-settings worker replaces
     * it with the row it has just inserted.
     */
    Settings settings;
    Uri uri;
    Button btn_clear, btn_sync, btn_push_order, btn_lastordercode, btn_clearproduct, btn_save_setting, btn_downloadfiles, btn_browseapp;
    private TableRow wifi_set;
    Bitmap bitmap;
    JavaEncryption javaEncryption;
    /**
     * lpd holds the device record rebuilt from the server during sync; liteposdevice is the stored
     * device read in onCreate and supplies the license customer id and the order-fetch arguments.
     */
    Lite_POS_Device lpd, liteposdevice;
    ImageView img_logo, img_logo_add;
    /**
     * Shared by every job: each click assigns a new dialog here, and each worker dismisses
     * whatever this field holds at the moment it finishes.
     */
    ProgressDialog pDialog;
    /**
     * Project id from the stored registration: "standalone" hides the server controls in onCreate,
     * and "cloud" makes the clear job truncate on the server before clearing locally.
     */
    String ck_project_type;
    Lite_POS_Registration lite_pos_registration;
    /**
     * Raw spinner positions captured by the save-settings button; pri_pos is stored as-is, as the
     * printer parameter that setPrinterType reads back.
     */
    private int pri_pos;
    String chk_is_cloud;
    private int pri_style;
    private int qty;
    /**
     * String forms of the spinner positions and text fields, filled on the UI thread by the
     * save-settings button and then read by its worker thread.
     */
    String strIP, strPri_slection, strNQR, strPri_style, strOrder_method, strQrCode;
    String strSQL;
    String serial_no;
    String android_id;
    /**
     * Concatenation of serial_no and android_id, built in onCreate and sent with sync, order-fetch
     * and push requests; for example serial "ABC" and id "f00" give "ABCf00".
     */
    String myKey;
    String imei_no;
    /**
     * Set in onCreate only when a device row exists, so it stays null without one; push sends it
     * as the license id and the truncate request sends it as device_code.
     */
    String licensecustomerid;
    private int order_method;
    String device_id;
    Button btn_available_printers;
    CheckBox is_cloud;
    /**
     * ll and ll_is_cloud hold the server-address and cloud controls hidden for standalone
     * projects; ll_zebra and linearLayout_printqr are toggled by the two printer spinners.
     */
    LinearLayout ll, ll_zebra, linearLayout_printqr, ll_is_cloud;
    int qr_select;
    /**
     * Copied from PrinterTestActivity's static printer when the available-printers button is
     * pressed with the second printer type selected.
     */
    RTPrinter rtPrinter = null;
    /**
     * Passed into the Settings row built on save; nothing in this class assigns it, so that row
     * gets an empty string.
     */
    String wifi_ip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views below must be found before the settings are applied to them, and the Settings
        // and registration reads need the database opened first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.settings));
        // Installed for the whole process, not only for this screen, so crashes on the worker
        // threads started here also reach ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        javaEncryption = new JavaEncryption();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        // The toolbar back arrow does the same as onBackPressed: it shows a wait dialog and then
        // opens MainActivity instead of returning to whatever screen came before.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(SettingsActivity.this);
                pDialog.setCancelable(false);
                pDialog.setMessage(getString(R.string.Wait_msg));
                pDialog.show();
                // Starting MainActivity and finishing happen on a plain thread; the dialog is
                // dismissed only after both calls.
                Thread t = new Thread()
                {
                    public void run()
                    {
                        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        pDialog.dismiss();
                        finish();
                    }
                };
                t.start();
            }
        });

        db = new Database(getApplicationContext());
        database = db.getWritableDatabase();
        ll = findViewById(R.id.ll);
        ll_is_cloud = findViewById(R.id.ll_is_cloud);
        ll_zebra = findViewById(R.id.lay_zebra);
        edt_ip = findViewById(R.id.edt_ip);
        edt_wifi_ip = findViewById(R.id.edt_wifi_ip);
        edt_nqrCode = findViewById(R.id.edt_nqrCode);
        edt_crrcny_sybl = findViewById(R.id.edt_crrcny_sybl);
        edt_decimal_place = findViewById(R.id.edt_decimal_place);
        edt_scale = findViewById(R.id.edt_scale);
        btn_save = findViewById(R.id.btn_save);
        img_logo = findViewById(R.id.img_logo);
        img_logo_add = findViewById(R.id.img_logo_add);
        wifi_set = findViewById(R.id.wifi_set_row);
        btn_save_setting = findViewById(R.id.btn_save_setting);
        btn_push_order = findViewById(R.id.btn_push_order);
        btn_sync = findViewById(R.id.btn_sync);
        btn_clear = findViewById(R.id.btn_clear);
        btn_clearproduct = findViewById(R.id.btn_clearproduct);
        btn_lastordercode = findViewById(R.id.btn_lastordercode);
        btn_available_printers = findViewById(R.id.btn_availableprinters);
        sp_print = findViewById(R.id.sp_print);
        sp_print_style = findViewById(R.id.sp_print_style);
        sp_order_method = findViewById(R.id.sp_order_method);
        sp_screen_selection = findViewById(R.id.sp_screen_selection);
        sp_qr = findViewById(R.id.spn_qr);
        is_cloud = findViewById(R.id.is_cloud);
        btn_downloadfiles = findViewById(R.id.btn_downloadprn);
        btn_browseapp = findViewById(R.id.btn_browseapp);
        linearLayout_printqr = findViewById(R.id.ll1_printingqr);
        // An empty where clause asks Settings for its stored row; null means none has been saved
        // yet, and the form is then left blank with spinners at their first entries.
        settings = Settings.getSettings(this, database, "");
        lite_pos_registration = Lite_POS_Registration.getRegistration(getApplicationContext(), database, db, "");
        // Read here without a null check, so a registration record must already exist before this
        // screen opens.
        ck_project_type = lite_pos_registration.getproject_id();
        serial_no = Build.SERIAL;
        android_id = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
        // myKey joins the hardware serial and the Android id with no separator; the server
        // receives it as sys_code_4 next to both parts.
        myKey = serial_no + android_id;
        TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone state permission, as from Q on, the device id is the Android id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // From Android Q the phone-state identifier is no longer handed to ordinary apps, so
            // the Android id is used even when the permission is granted.
            device_id = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
        } else {
            if (tm.getDeviceId() != null) {
                device_id = tm.getDeviceId();
            } else {
                device_id = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
            }
        }

        // With no stored settings every field keeps its layout default; the spinner helpers below
        // also skip setting a position.
        if (settings != null) {
            // Standalone projects never talk to the server, so the server IP row, the cloud
            // checkbox, push and sync are hidden and their values are not loaded.
            if (lite_pos_registration.getproject_id().equals("standalone")) {
                ll.setVisibility(View.GONE);
                ll_is_cloud.setVisibility(View.GONE);
                btn_push_order.setVisibility(View.GONE);
                btn_sync.setVisibility(View.GONE);
            } else {
                // The cloud flag is stored as the text "true" or "false", matching what the save
                // button writes.
                if (settings.get_Is_Cloud().equals("true")) {
                    is_cloud.setChecked(true);
                }
                edt_ip.setText(settings.get_Ip());
            }
            edt_nqrCode.setText(settings.get_Group_Of_QR());
            edt_crrcny_sybl.setText(settings.get_Currency_Symbol());
            edt_decimal_place.setText(settings.get_Decimal_Palce());
            edt_scale.setText(settings.get_Scale());
            // The logo is stored as Base64 text; StringToBitMap returns null for text that fails
            // to decode, which clears the image rather than throwing.
            try {
                Bitmap bitmap = StringToBitMap(settings.get_Company_Logo());
                img_logo.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        liteposdevice = Lite_POS_Device.getDevice(getApplicationContext(), "", database);
        if (liteposdevice != null) {
            try {
                // The license id is read inside a try so that a failing device record leaves
                // licensecustomerid null instead of aborting onCreate.
                licensecustomerid = liteposdevice.getLic_customer_license_id();
            } catch (Exception e) {
            }
        }
        // Each helper builds its adapter from a string-array resource and applies the stored index
        // before the listeners below are attached.
        setPrinterType(settings);
        setPrintStyle(settings);
        setOrderMethod(settings);
        setScreenSelection(settings);
        setQRScannerType(settings);
        sp_print.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The extra ll_zebra section appears only while the selected label equals that
                // exact literal, so renaming the array entry would hide it for good.
                if (sp_print.getSelectedItem().toString().equals("Zebra Printer")) {
                    ll_zebra.setVisibility(View.VISIBLE);
                } else {
                    ll_zebra.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_print_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The group-of-QR field is shown only for the print style whose label equals this
                // literal; other styles hide it but keep its text, which is still saved.
                if (sp_print_style.getSelectedItem().toString().equals("Multiple QR Code Print")) {
                    linearLayout_printqr.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_printqr.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_downloadfiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked once at click time; a connection lost during the downloads is not
                // re-checked, and each failure only shows up as a logged exception.
                if (isNetworkStatusAvialable(getApplicationContext())) {
                    arrayListGetFile = new ArrayList<String>();
                    arrayListGetFile.add("qburst_barocde.prn");
                    arrayListGetFile.add("qburst_order.prn");
                    pDialog = new ProgressDialog(SettingsActivity.this);
                    pDialog.setCancelable(false);
                    pDialog.setMessage(getString(R.string.DownloadServerData));
                    pDialog.show();
                    Thread t = new Thread()
                    {
                        public void run()
                        {
                            // Files are fetched one after another; an exception for one file is
                            // printed and the loop moves on to the next.
                            for (int i = 0; i < arrayListGetFile.size(); i++) {
                                try {
                                    // Each URL is built from Globals.download_Ip plus a fixed
                                    // folder and the file name from the list.
                                    String Link = "http://" + Globals.download_Ip + "/upload/demo_files/" + arrayListGetFile.get(i);
                                    DownloadFileFromURL(Link, arrayListGetFile.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The success toast is posted after the loop whatever happened to each
                            // file, since DownloadFileFromURL logs its own errors instead of
                            // throwing.
                            pDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.FilesDownloadSucc, Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    };
                    t.start();
                } else {
                    Toast.makeText(getApplicationContext(), SettingsActivity.this.getResources().getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_browseapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a store listing with ACTION_VIEW; any exception, such as no app able to
                // handle the link, is swallowed and nothing is shown.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zebra.printconnect&hl=en_IN"));
                    SettingsActivity.this.startActivity(i);
                } catch (Exception e) {

                }
            }
        });

        // Looked up once in onCreate by Globals.user_id_login, so the password check below uses
        // the password stored at the time this screen opened.
        user1 = User.getUser(getApplicationContext(), database, "where user_id='" + Globals.user_id_login + "'");
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the server truncate and the local clear sit behind this network check, even
                // for projects that only clear locally.
                if (isNetworkStatusAvialable(getApplicationContext())) {
                    final Dialog listDialog2 = new Dialog(SettingsActivity.this);
                    LayoutInflater inflater = (LayoutInflater) SettingsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mb1 = inflater.inflate(R.layout.password_dialog, null, false);
                    listDialog2.setContentView(mb1);
                    listDialog2.setCancelable(true);
                    final EditText edt_pass = listDialog2.findViewById(R.id.edt_pass);
                    final Button btn_ok = listDialog2.findViewById(R.id.btn_ok);
                    listDialog2.show();
                    Window window2 = listDialog2.getWindow();
                    // Stretches the password dialog to the full window width; the height wraps its
                    // content.
                    window2.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    edt_pass.setText("");
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Emptiness is tested on trimmed text but the comparison below uses
                            // the untrimmed text, so "  " is rejected as empty while " abc" must
                            // match a stored password that has the same leading space.
                            if (edt_pass.getText().toString().trim().equals("")) {
                                edt_pass.setError(SettingsActivity.this.getString(R.string.passworderror));
                            } else {
                                edt_pass.setError(null);
                                // A wrong password clears the field and keeps the dialog open for
                                // another try; only a match closes it and starts the job.
                                if (edt_pass.getText().toString().equals(user1.get_User_Password())) {
                                    listDialog2.dismiss();
                                    pDialog = new ProgressDialog(SettingsActivity.this);
                                    pDialog.setTitle("");
                                    pDialog.setMessage(getString(R.string.Wait_msg));
                                    pDialog.setCancelable(false);
                                    pDialog.show();
                                    Thread t = new Thread()
                                    {
                                        public void run()
                                        {
                                            // Cloud projects must first have the server truncate
                                            // their orders, and the local clear runs only if the
                                            // server answers with status "true"; every other
                                            // project clears the local tables straight away.
                                            if (ck_project_type.equals("cloud")) {
                                                clear_transaction_server();
                                            } else {
                                                clear_tranaction();
                                                pDialog.dismiss();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Globals.showToast(getApplicationContext(), getString(R.string.clear_device_succ), Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    t.start();
                                } else {
                                    Globals.showToast(getApplicationContext(), getString(R.string.wrongpassword), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                    edt_pass.setText("");
                                }
                            }
                        }
                    });
                } else {
                    Globals.showToast(getApplicationContext(), SettingsActivity.this.getResources().getString(R.string.nointernet), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                }
            }
        });
        //operation for sync data start
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkStatusAvialable(getApplicationContext())) {
                    pDialog = new ProgressDialog(SettingsActivity.this);
                    pDialog.setTitle("");
                    pDialog.setMessage(getString(R.string.Wait_msg));
                    pDialog.setCancelable(false);
                    pDialog.show();
                    Thread t = new Thread()
                    {
                        public void run()
                        {
                            try {
                                // device_process returns "1" when the server data was stored, "0",
                                // "2" or "3" otherwise; every value but "1" shows the server-error
                                // toast here.
                                String resp = device_process();
                                pDialog.dismiss();
                                // After a successful sync the stored users have been replaced, so
                                // the user is sent to LoginActivity to sign in again.
                                if (resp.equals("1")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            Globals.showToast(getApplicationContext(), getString(R.string.sync_download), Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Globals.showToast(getApplicationContext(), getString(R.string.srvr_error), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception in device_process only closes the dialog; no toast
                                // is shown.
                                pDialog.dismiss();
                            }

                        }
                    };
                    t.start();
                } else {
                    Globals.showToast(getApplicationContext(), SettingsActivity.this.getResources().getString(R.string.nointernet), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                }
            }
        });

        btn_lastordercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkStatusAvialable(getApplicationContext())) {
                    pDialog = new ProgressDialog(SettingsActivity.this);
                    pDialog.setTitle("");
                    pDialog.setMessage(getString(R.string.Wait_msg));
                    pDialog.setCancelable(false);
                    pDialog.show();
                    Thread t = new Thread()
                    {
                        public void run()
                        {
                            String resp = "";
                            // Orders are sorted by Id descending with LIMIT 1, so this fetches the
                            // newest local order or null when the table is empty.
                            Orders ordr = Orders.getOrders(getApplicationContext(), database, "  order By Id Desc LIMIT 1");
                            // Orders are pulled from the server only when no local order exists;
                            // with any local order resp stays empty and the server-error toast is
                            // shown.
                            if (ordr == null) {
                                resp = Orders.getorderfromServer(getApplicationContext(), database, db, liteposdevice.getLic_customer_license_id(), Globals.Device_Code, serial_no, "3", android_id, myKey);
                            } else {
                                resp = "";
                            }
                            pDialog.dismiss();
                            if (resp.equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Globals.showToast(getApplicationContext(), getString(R.string.sync_download), Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
                                    }
                                });
                            } else if (resp.equals("2")) {
                                // "2" means the server replied with a status message, which the
                                // order helpers leave in Globals.json_statusresponse for this
                                // handler to show.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Globals.json_statusresponse.isEmpty()) {
                                            Globals.showToast(getApplicationContext(), getString(R.string.nodatafound), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                        } else {
                                            // For "Device Not Found" every device row with status
                                            // IN is switched to Out; when at least one row
                                            // changed, the user is sent to LoginActivity, and the
                                            // message toast follows either way.
                                            if (Globals.json_statusresponse.equals("Device Not Found")) {
                                                Lite_POS_Device device = Lite_POS_Device.getDevice(getApplicationContext(), "", database);
                                                device.setStatus("Out");
                                                long id = device.updateDevice("Status=?", new String[]{"IN"}, database);
                                                if (id > 0) {
                                                    Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                            Globals.showToast(getApplicationContext(), Globals.json_statusresponse, Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Globals.showToast(getApplicationContext(), getString(R.string.srvr_error), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                    }
                                });
                            }
                        }
                    };
                    t.start();
                } else {
                    Globals.showToast(getApplicationContext(), SettingsActivity.this.getResources().getString(R.string.nointernet), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                }
            }
        });
        //operation for sync data ends

        //operation for clear product
        btn_clearproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This job needs no network, so unlike the other buttons it has no connectivity
                // check.
                pDialog = new ProgressDialog(SettingsActivity.this);
                pDialog.setTitle("");
                pDialog.setMessage(getString(R.string.Wait_msg));
                pDialog.setCancelable(false);
                pDialog.show();
                Thread t = new Thread()
                {
                    public void run()
                    {
                        // Indexes are dropped along with the table so that the CREATE INDEX
                        // statements below can reuse their names without clashing.
                        String query = "DROP TABLE IF EXISTS Sys_Product";
                        db.executeDML(query, database);
                        query = "DROP INDEX IF EXISTS IX_ProductCode";
                        db.executeDML(query, database);
                        query = "DROP INDEX IF EXISTS IX_ProductBarcode";
                        db.executeDML(query, database);
                        query = "DROP INDEX IF EXISTS IX_Product_Name";
                        db.executeDML(query, database);
                        // Recreating the table empties it; the UNIQUE pair of code and barcode
                        // uses ON CONFLICT FAIL, so an insert repeating an existing pair is
                        // refused.
                        query = "CREATE TABLE [Sys_Product]([Id] INTEGER PRIMARY KEY AUTOINCREMENT,[Product_Code] VARCHAR(50),[Product_Barcode] VARCHAR(50),[Product_Name] VARCHAR(50),[Product_Sales_Price] DECIMAL(18, 6),[Description] VARCHAR(200),UNIQUE([Product_Code],[Product_Barcode]) ON CONFLICT FAIL)";
                        int i = db.executeDML(query, database);
                        query = "CREATE INDEX IX_ProductCode ON Sys_Product(Product_Code)";
                        db.executeDML(query, database);
                        query = "CREATE INDEX IX_ProductBarcode ON Sys_Product (Product_Barcode)";
                        db.executeDML(query, database);
                        query = "CREATE INDEX IX_Product_Name ON Sys_Product (Product_Name)";
                        db.executeDML(query, database);
                        pDialog.dismiss();
                        // Success is judged only from the CREATE TABLE result; the results of the
                        // drop and index statements are ignored.
                        if (i > 0) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Globals.showToast(getApplicationContext(), getString(R.string.product_deletesucc), Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Globals.showToast(getApplicationContext(), SettingsActivity.this.getResources().getString(R.string.somethingwrong), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                }
                            });
                        }
                    }
                    ;
                };
                t.start();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The small save button updates only the server IP of the existing settings row;
                // everything else is saved by btn_save_setting.
                String ip = edt_ip.getText().toString().trim();
                save_settings(ip);
            }
        });

        btn_available_printers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 1 opens PrinterTestActivity when no printer or printer interface is set
                // up, position 2 opens Bluetooth device discovery for a result, and any other
                // position does nothing.
                if (sp_print.getSelectedItemPosition() == 1) {
                    // The printer lives in a static field of PrinterTestActivity, so a connection
                    // made there is still visible after that activity has closed.
                    rtPrinter = PrinterTestActivity.rtPrinter;
                    try {
                        if (rtPrinter == null) {
                            Intent intent = new Intent(SettingsActivity.this, PrinterTestActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            if (rtPrinter.printerInterface == null) {
                                Intent intent = new Intent(SettingsActivity.this, PrinterTestActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while checking the printer is treated like a missing
                        // printer and leads to the same screen.
                        Intent intent = new Intent(SettingsActivity.this, PrinterTestActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else if (sp_print.getSelectedItemPosition() == 2) {
                    try {
                        // The chosen device address comes back in onActivityResult under
                        // REQUEST_CONNECT_DEVICE.
                        Intent openPrintListIntent = new Intent(getApplicationContext(), DeviceListActivity.class);
                        startActivityForResult(openPrintListIntent, REQUEST_CONNECT_DEVICE);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        });

        btn_save_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All UI values are read on the UI thread before the worker starts; the currency,
                // decimal-place, QR-group and scale fields are still read again inside the worker.
                strIP = edt_ip.getText().toString().trim();
                strNQR = edt_nqrCode.getText().toString().trim();
                if (is_cloud.isChecked()) {
                    chk_is_cloud = "true";
                } else {
                    chk_is_cloud = "false";
                }
                pri_pos = sp_print.getSelectedItemPosition();
                pri_style = sp_print_style.getSelectedItemPosition();
                // Positions 0 to 3 map to the same digit; a higher position keeps the field's
                // previous value, which is null on the first save, and the order-method mapping
                // below works the same way.
                if (pri_style == 0) {
                    strPri_style = "0";
                } else if (pri_style == 1) {
                    strPri_style = "1";
                } else if (pri_style == 2) {
                    strPri_style = "2";
                } else if (pri_style == 3) {
                    strPri_style = "3";
                }
                order_method = sp_order_method.getSelectedItemPosition();
                if (order_method == 0) {
                    strOrder_method = "0";
                } else if (order_method == 1) {
                    strOrder_method = "1";
                } else if (order_method == 2) {
                    strOrder_method = "2";
                } else if (order_method == 3) {
                    strOrder_method = "3";
                }
                // Screen selection collapses to two values: position 0 gives "0", any other
                // position gives "1".
                if (sp_screen_selection.getSelectedItemPosition() == 0) {
                    strPri_slection = "0";
                } else {
                    strPri_slection = "1";
                }
                // Only positions 0 and 1 set strQrCode; any other position leaves its previous
                // value.
                qr_select = sp_qr.getSelectedItemPosition();
                if (qr_select == 0) {
                    strQrCode = "0";
                } else if (qr_select == 1) {
                    strQrCode = "1";
                }

                String logo;
                // Without a newly picked logo the stored logo is saved again, or an empty string
                // when no settings row exists; a new logo is encoded to Base64 PNG text.
                if (Globals.logo == null)
                    logo = settings == null ? "" : settings.get_Company_Logo();
                else
                    logo = BitmapToString(Globals.logo);

                Globals.cameraFlag = false;
                pDialog = new ProgressDialog(SettingsActivity.this);
                pDialog.setCancelable(false);
                pDialog.setMessage(getString(R.string.Wait_msg));
                pDialog.show();

                Thread t = new Thread() {
                    public void run() {
                        try {
                            // The worker sleeps two seconds with the wait dialog up before it
                            // touches the database.
                            sleep(2000);
                            database.beginTransaction();
                            // Delete and insert run in one transaction, so the table always ends
                            // with either the old row or the new one, never with none.
                            Settings.delete_settings(SettingsActivity.this, "Settings", database, "", new String[0]);
                            // The empty strings and wifi_ip fill Settings columns that this screen
                            // does not edit, so saving here resets whatever they held before.
                            settings = new Settings(SettingsActivity.this, null, strIP, "", edt_crrcny_sybl.getText().toString(), edt_decimal_place.getText().toString(), strPri_slection, strOrder_method, chk_is_cloud, "", String.valueOf(pri_pos), wifi_ip, edt_nqrCode.getText().toString(), strPri_style, logo, edt_scale.getText().toString(), strQrCode);
                            long insertcheck = settings.insertSettings(database);
                            // Without setTransactionSuccessful the endTransaction call rolls back,
                            // which restores the deleted row when the insert reports no id.
                            if (insertcheck > 0) {
                                database.setTransactionSuccessful();
                                database.endTransaction();
                                pDialog.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Globals.showToast(getApplicationContext(), getString(R.string.savesuccesfull), Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
                                        // Going back after a save runs this class's onBackPressed,
                                        // which opens MainActivity.
                                        onBackPressed();
                                    }
                                });
                            } else {
                                database.endTransaction();
                                pDialog.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Globals.showToast(getApplicationContext(), getString(R.string.notsaved), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            // A RuntimeException from the delete or insert rolls the transaction
                            // back and closes the dialog without any toast.
                            database.endTransaction();
                            pDialog.dismiss();
                        }
                    }
                };
                t.start();
            }
        });

        btn_push_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkStatusAvialable(getApplicationContext())) {
                    pDialog = new ProgressDialog(SettingsActivity.this);
                    pDialog.setTitle("");
                    pDialog.setMessage("Wait....");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    Thread t = new Thread()
                    {
                        public void run()
                        {
                            // Only order headers whose is_push flag is 'N' are sent, together with
                            // the device code, license id and device identifiers.
                            String resp = Orders.sendOnServer(getApplicationContext(), database, db, "Select * From Order_Header WHERE is_push = 'N'", Globals.Device_Code, licensecustomerid, serial_no, "3", android_id, myKey);
                            pDialog.dismiss();
                            if (resp.equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Globals.showToast(getApplicationContext(), getString(R.string.datapost), Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
                                    }
                                });
                            } else if (resp.equals("2")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Globals.json_statusresponse.isEmpty()) {
                                            Globals.showToast(getApplicationContext(), getString(R.string.nodatafound), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                        } else {
                                            // Same device check as in the order-fetch job: the
                                            // device is marked Out and the user goes to
                                            // LoginActivity when a row was updated.
                                            if (Globals.json_statusresponse.equals("Device Not Found")) {
                                                Lite_POS_Device device = Lite_POS_Device.getDevice(getApplicationContext(), "", database);
                                                device.setStatus("Out");
                                                long id = device.updateDevice("Status=?", new String[]{"IN"}, database);
                                                if (id > 0) {
                                                    Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                            Globals.showToast(getApplicationContext(), Globals.json_statusresponse, Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                        }
                                    }
                                });
                            } else {
                                // Any result other than "1" or "2" is reported as no data found,
                                // not as a server error.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Globals.showToast(getApplicationContext(), getString(R.string.nodatafound), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                                    }
                                });
                            }
                        }
                    };
                    t.start();
                } else {
                    Globals.showToast(getApplicationContext(), SettingsActivity.this.getResources().getString(R.string.nointernet), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
                }
            }
        });
        img_logo_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back in onActivityResult under PICK_IMAGE_REQUEST and is
                // kept in Globals.logo until the settings are saved.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
    }

    private void setQRScannerType(Settings settings) {
        String[] qrSelections = getResources().getStringArray(R.array.qr_selection);
        ArrayAdapter qrSelectionAdapter = new ArrayAdapter(this, R.layout.items_spinner, qrSelections);
        sp_qr.setAdapter(qrSelectionAdapter);
        if (settings != null) {
            // The stored QR value must be a decimal index within the qr_selection array; for
            // example "1" selects the second entry.
            sp_qr.setSelection(Integer.parseInt(settings.get_Qr_Code()));
        }
    }

    private void setScreenSelection(Settings setting) {
        String[] screenSelections = getResources().getStringArray(R.array.screen_selection);
        ArrayAdapter screenSelectionAdapter = new ArrayAdapter(this, R.layout.items_spinner, screenSelections);
        sp_screen_selection.setAdapter(screenSelectionAdapter);
        if (setting != null) {
            // The stored screen selection is used directly as the spinner index, so it must be a
            // valid position in the screen_selection array.
            sp_screen_selection.setSelection(Integer.parseInt(setting.get_Screen_Selection()));
        }
    }

    private void setOrderMethod(Settings setting) {
        String[] orderMethods = getResources().getStringArray(R.array.order_method);
        ArrayAdapter orderMethodAdapter = new ArrayAdapter(this, R.layout.items_spinner, orderMethods);
        sp_order_method.setAdapter(orderMethodAdapter);
        if (setting != null) {
            // Order method is stored as the index strings "0" to "3" by the save button and read
            // back here as the spinner index.
            sp_order_method.setSelection(Integer.parseInt(setting.get_Order_Method()));
        }
    }

    private void setPrinterType(Settings setting) {
        String[] printerTypes = getResources().getStringArray(R.array.Printer_Type);
        ArrayAdapter printerTypeAdapter = new ArrayAdapter(this, R.layout.items_spinner, printerTypes);
        sp_print.setAdapter(printerTypeAdapter);
        if (setting != null) {
            // The printer parameter holds the printer-type spinner position saved as pri_pos, so
            // "2" reselects the third printer type.
            sp_print.setSelection(Integer.parseInt(setting.get_Printer_Param_1()));
        }
        // Notifies the spinner after the selection is set, so it redraws from the adapter's
        // current data.
        printerTypeAdapter.notifyDataSetChanged();
    }

    private void setPrintStyle(Settings setting) {
        String[] printStyles = getResources().getStringArray(R.array.print_style);
        ArrayAdapter printStyleAdapter = new ArrayAdapter(this, R.layout.items_spinner, printStyles);
        sp_print_style.setAdapter(printStyleAdapter);
        if (setting != null) {
            // Print style is saved as "0" to "3" by the save button and restored here by index.
            sp_print_style.setSelection(Integer.parseInt(setting.get_Printer_Style()));
        }
        printStyleAdapter.notifyDataSetChanged();
    }

    private void save_settings(String ip) {
        database.beginTransaction();
        // The row is read again inside the transaction rather than taken from the settings field,
        // so edits made elsewhere since onCreate are kept.
        Settings settings = Settings.getSettings(getApplicationContext(), database, "");
        long id = 0;
        // With no stored row id stays 0 and the not-saved toast is shown; this path never creates
        // a settings row.
        if (settings != null) {
            settings.set_Ip(ip);
            id = settings.updateSettings("Id=?", new String[]{settings.get_Id()}, database);
        }
        // Globals.Ip is updated only after the update has succeeded, so requests built from it
        // keep the old address when the save fails.
        if (id > 0) {
            Globals.Ip = settings.get_Ip();
            database.setTransactionSuccessful();
            database.endTransaction();
            Globals.showToast(getApplicationContext(), getString(R.string.savesuccesfull), Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
        } else {
            // Ending without marking success rolls back, which here covers only the transaction
            // begun above.
            database.endTransaction();
            Globals.showToast(getApplicationContext(), getString(R.string.notsaved), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
        }
    }

    Button btn_save;

    /**
     * Same value as REQUEST_CONNECT_DEVICE; onActivityResult tells the two apart by whether the
     * result carries a data URI.
     */
    private int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are 1, so a result carrying a data URI is always handled as a picked
        // image; the Bluetooth branch runs only for results without one.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uri = data.getData();
            try {
                // The full-size bitmap is shown at once, but it reaches storage only when the
                // save-settings button encodes Globals.logo.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                img_logo.setImageBitmap(bitmap);
                Globals.logo = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == RESULT_OK && data != null) {
            // The address comes from DeviceListActivity's result extra, and getRemoteDevice builds
            // a device object for it through the default Bluetooth adapter.
            con_dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
            // A new BluetoothService is created on each selection; it is kept in a static field,
            // so it outlives this activity instance.
            mService = new BluetoothService();
            mService.connect(con_dev);
        }
    }

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    private boolean isNetworkStatusAvialable(Context context) {
        // The context argument is not consulted; the system service is looked up through
        // getBaseContext.
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; a missing
            // manager or no active network gives false.
            if (netInfos != null) return netInfos.isConnected();
        }
        return false;
    }
    // bitmap and Base64 string conversion

    public static String BitmapToString(Bitmap userImage1) {
        // Converts the logo into PNG bytes and then into Base64 text; it returns null for a null
        // bitmap or when memory runs out, and an empty string cannot come back from a successful
        // encode.
        String encodedImage = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            userImage1.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeBytes(b, Base64.ENCODE);
        } catch (NullPointerException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
        return encodedImage;
    }

    /**
     * Reverses BitmapToString: Base64 text to bytes to a Bitmap, returning null on any exception;
     * BitmapFactory also yields null when the bytes are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.NO_OPTIONS);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Static, so the selected device and its service stay reachable from other classes after this
     * screen finishes.
     */
    public static BluetoothDevice con_dev;
    public static BluetoothService mService;

    //Device Registration
    private String device_process() {
        // Returns "0" for no response, an unsuccessful status or a failed insert, "1" when the
        // data was stored and committed, "2" when the response or its status field is not valid
        // JSON, and "3" when the server lists no users.
        String resp = device_on_server();
        String stsmsg = "0";
        long insertcheck = 0;
        // A null response means the HTTP call failed, so nothing is touched and "0" is returned.
        if (resp != null) {
            // Device, registration and user tables are replaced inside one transaction that is
            // committed only when stsmsg ends as "1".
            database.beginTransaction();
            try {
                JSONObject jsonObj = new JSONObject(resp);
                // A response missing status or message throws here and is answered with "2" by the
                // outer catch.
                String status = jsonObj.getString("status");
                final String strMessage = jsonObj.getString("message");
                if (status.equals("true")) {
                    try {
                        JSONObject json_result = jsonObj.getJSONObject("result");
                        // optJSONObject gives null when the key is absent; the getString call on
                        // that null then throws and is caught as an exception, leaving "0".
                        JSONObject json_device = json_result.optJSONObject("device");
                        // All device rows are deleted before the new one is inserted, so at most
                        // one device row results from a sync.
                        Lite_POS_Device.delete_Device(getApplicationContext(), null, null, database);
                        // The expiry date is encrypted with JavaEncryption before storage; the
                        // device starts with status IN, the value the device-not-found handlers
                        // look for.
                        lpd = new Lite_POS_Device(getApplicationContext(), null, json_device.getString("device_id"), json_device.getString("app_type"), json_device.getString("device_code"),
                                json_device.getString("device_name"), javaEncryption.encrypt(json_device.getString("expiry_date"), "12345678"), json_device.getString("device_symbol"),
                                "1", json_device.getString("currency_symbol"), json_device.getString("decimal_place"), String.valueOf(json_device.getString("currency_place")),
                                json_device.getString("lic_customer_license_id"), json_device.getString("lic_code"), json_device.getString("license_key"), json_device.getString("license_type"), "IN");
                        insertcheck = lpd.insertDevice(database);
                        // stsmsg becomes "1" once any insert succeeds and stays "1" even if a
                        // later insert fails; only an exception or an empty user list resets it.
                        if (insertcheck > 0) {
                            stsmsg = "1";
                        }
                        JSONObject json_Company = json_result.optJSONObject("company");
                        // Globals.Company_Id is set before commit, so it keeps the server value
                        // even when the transaction is later rolled back.
                        Globals.Company_Id = json_Company.getString("company_id");
                        String registration_code = json_Company.getString("registration_code");
                        String company_name = json_Company.getString("company_name");
                        String contact_person = json_Company.getString("contact_person");
                        String email = json_Company.getString("email");
                        String country_id = json_Company.getString("country_id");
                        String zone_id = json_Company.getString("zone_id");
                        String phone = json_Company.getString("phone");
                        String password = json_Company.getString("password");
                        String address = json_Company.getString("address");
                        String project_id = json_Company.getString("project_id");
                        // The registration is replaced in the same way as the device row, and the
                        // lite_pos_registration field now points at the new record.
                        Lite_POS_Registration.delete_Registration(getApplicationContext(), "Lite_POS_Registration", null, null, database);
                        lite_pos_registration = new Lite_POS_Registration(getApplicationContext(), null, company_name, contact_person, phone, country_id, zone_id, password, "", email, address, Globals.Company_Id, project_id, registration_code, "");
                        insertcheck = lite_pos_registration.insertRegistration(database);
                        if (insertcheck > 0) {
                            Globals.RegisCode = lite_pos_registration.getRegistration_Code();
                            // Old users are deleted only after the new registration is stored, so
                            // a failed registration insert leaves the old users alongside the
                            // server's new users.
                            User.delete_User(getApplicationContext(), null, null, database);
                            stsmsg = "1";
                        }
                        JSONArray json_user_array = json_result.getJSONArray("company_user");
                        // An empty user array sets "3", which causes a rollback, so a sync with no
                        // users keeps all the old device, registration and user data.
                        if (json_user_array.length() > 0) {
                            for (int l = 0; l < json_user_array.length(); l++) {
                                JSONObject json_user_details = json_user_array.getJSONObject(l);
                                // Each user keeps the server's user id, active flag and
                                // modification fields; the password is stored as the server sent
                                // it.
                                user = new User(getApplicationContext(), null, "", json_user_details.getString("name"), json_user_details.getString("password"), json_user_details.getString("email"), "", json_user_details.getString("user_id"), json_user_details.getString("is_active"), json_user_details.getString("modified_by"), json_user_details.getString("modified_date"));
                                insertcheck = user.insertUser(database);
                                if (insertcheck > 0) {
                                    stsmsg = "1";
                                }
                            }
                        } else {
                            stsmsg = "3";
                        }
                    } catch (JSONException e) {
                        // incomplete device data: nothing of it is kept
                        stsmsg = "0";
                    } catch (Exception e) {
                        e.printStackTrace();
                        stsmsg = "0";
                    }
                } else if (status.equals("false")) {
                    // A false status is shown as the server's message; stsmsg stays "0", so the
                    // transaction is rolled back below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                    pDialog.dismiss();
                }
            } catch (JSONException e) {
                // This catch ends the transaction itself and returns early, so the commit and
                // rollback code below is skipped.
                database.endTransaction();
                pDialog.dismiss();
                return "2";
            }
            // Ending a transaction without setTransactionSuccessful rolls it back, so only a "1"
            // result keeps the deleted and inserted rows.
            if (stsmsg.equals("1")) {
                database.setTransactionSuccessful();
                database.endTransaction();
                return stsmsg;
            } else {
                database.endTransaction();
                return stsmsg;
            }
        } else {
            // The sync click handler treats "0" like every other non-"1" answer and shows the
            // server-error toast.
            return "0";
        }
    }

    /**
     * Posts the registration email, device code, registration code and the three device
     * identifiers plus a fixed "3" as form fields, and returns the raw response body or null when
     * the request fails.
     */
    private String device_on_server() {
        String result = null;
        // Making HTTP request
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The host comes from Globals.Ip, which save_settings updates, so a changed server address
        // takes effect on the next sync without reloading this screen.
        HttpPost httpPost = new HttpPost("http://" + Globals.Ip + "/qburst-lic/index.php/api/device/register");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
        nameValuePairs.add(new BasicNameValuePair("email", lite_pos_registration.getEmail()));
        nameValuePairs.add(new BasicNameValuePair("device_code", Globals.Device_Code));
        nameValuePairs.add(new BasicNameValuePair("reg_code", Globals.RegisCode));
        nameValuePairs.add(new BasicNameValuePair("sys_code_1", serial_no));
        nameValuePairs.add(new BasicNameValuePair("sys_code_2", "3"));
        nameValuePairs.add(new BasicNameValuePair("sys_code_3", android_id));
        nameValuePairs.add(new BasicNameValuePair("sys_code_4", myKey));

        try {
            // If encoding fails the post is still sent, but without a form body.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Protocol and IO failures are printed and leave result null, which device_process
            // turns into "0".
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // return JSON String
        return result;
    }

    /**
     * Rebuilds the local transaction tables by running every statement in the drop_db raw
     * resource; read and SQL errors are swallowed, so callers cannot tell whether it worked.
     */
    private void clear_tranaction() {
        try {
            // Uses its own Database helper and writable handle instead of the activity's shared
            // fields.
            Database db = new Database(getApplicationContext());
            SQLiteDatabase database = db.getWritableDatabase();
            InputStream in_s = getResources().openRawResource(R.raw.drop_db);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in_s));
            String line;
            String queries = "";
            try {
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without a separator, so each statement in the resource must
                    // end its lines at places where no space is needed, and statements must be
                    // separated by semicolons.
                    queries += line;
                }
                in_s.close();
                // The whole resource is read before anything runs, so an IOException while reading
                // leaves the database unchanged.
                runInsert(database, queries);
            } catch (IOException e) {
            }
        } catch (Exception e) {
        }
    }

    private void runInsert(SQLiteDatabase database, String query) {
        // split drops trailing empty strings, so "DROP A;DROP B;" yields two statements; an empty
        // piece between two semicolons would still be passed to execSQL.
        String[] queries = query.split(";");
        for (String q : queries) {
            // Statements run one by one without a transaction; the first failure stops the loop
            // and leaves the earlier statements applied.
            database.execSQL(q);
        }
    }

    /**
     * Runs on the clear job's worker thread; every path dismisses pDialog, but only the successful
     * server reply leads to a local clear and a toast.
     */
    private void clear_transaction_server() {
        String resp_from_server = clear_from_server();
        try {
            // A null or non-JSON response fails to parse and ends in the catch, which only closes
            // the dialog.
            JSONObject jsonObj = new JSONObject(resp_from_server);
            String status = jsonObj.getString("status");
            if (status.equals("true")) {
                clear_tranaction();
                pDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Globals.showToast(getApplicationContext(), "Transaction Clear Successful", Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
                    }
                });
            } else {
                // A status other than "true" leaves the local tables untouched and shows no
                // message.
                pDialog.dismiss();
            }
        } catch (Exception e) {
            pDialog.dismiss();
        }
    }

    /**
     * Posts the company id, the license customer id under the name device_code, and the
     * registration code to the truncate endpoint; returns the response body or null on failure.
     */
    private String clear_from_server() {
        String result = null;
        // Making HTTP request
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://" + Globals.Ip + "/qburst-lic/index.php/api/orders/truncate");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
        nameValuePairs.add(new BasicNameValuePair("company_id", Globals.Company_Id));
        // licensecustomerid is null when no device row was found in onCreate, and the field is
        // then sent with that value.
        nameValuePairs.add(new BasicNameValuePair("device_code", licensecustomerid));
        nameValuePairs.add(new BasicNameValuePair("reg_code", Globals.RegisCode));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // return JSON String
        return result;
    }

    @Override
    public void onBackPressed() {
        // The back press is replaced entirely: super is not called, and it always leads to
        // MainActivity.
        pDialog = new ProgressDialog(SettingsActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.Wait_msg));
        pDialog.show();
        // Starting MainActivity and finishing happen on a new thread, and the dialog is dismissed
        // after those calls.
        Thread t = new Thread() {
            public void run() {
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                pDialog.dismiss();
                finish();
            }
        };
        t.start();
    }

    /**
     * Fetches one file with an HTTP POST and writes its body as text into a folder on external
     * storage; any exception is logged and the method returns normally.
     */
    public void DownloadFileFromURL(String imageurl, String name) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The download uses POST, not GET, on the given URL.
            HttpPost httpPost = new HttpPost(imageurl);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            int status = response.getStatusLine().getStatusCode();
            // Only 404 and 500 are treated as failures; any other status, including other errors,
            // has its body written to the file.
            if (status != 404 && status != 500) {
                // The folder is created on first use, and an existing file with the same name is
                // overwritten.
                File file = new File(Environment.getExternalStorageDirectory(), "/DalsaTia");
                if (!file.exists()) file.mkdirs();
                File file2 = new File(file, name);
                FileOutputStream fOut = new FileOutputStream(file2);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                InputStream is = entity.getContent();
                StringBuilder sb = new StringBuilder();
                byte data[] = new byte[1024];
                int bytesRead = 0;
                // Each chunk of up to 1024 bytes is turned into text with the platform default
                // charset before it is appended.
                while ((bytesRead = is.read(data)) > 0) {
                    sb.append(new String(data, 0, bytesRead));
                }
                // The whole body is buffered in memory and written in one call through the writer,
                // which also uses the default charset.
                myOutWriter.write(sb.toString());
                myOutWriter.flush();
                myOutWriter.close();

            }

        } catch (Exception e) {
            // Failures are only logged, so the download button's success toast appears even when
            // this file was not saved.
            Log.e("log_tag", "Error saving string " + e.toString());
        }
    }
}
