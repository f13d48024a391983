/*
 * Drives SettingsActivity under Robolectric against a CloudServer started on a free loopback port
 * for each test, and checks its buttons through toasts, dialog state and rows read back from the
 * shared SQLiteDatabase. setUp resets the database, points both Globals.download_Ip and the stored
 * Sys_Settings Ip at the server, adds user anna (password secret, id 5) and grants the phone-state
 * permission. Each test calls start with a project kind so that MainActivity loads the Globals,
 * then builds a fresh SettingsActivity, clicks views by id and waits for the expected toast. The
 * rows helper flattens query results into one '|'-joined string, so whole tables can be compared
 * before and after an action.
 */
package org.dalsatia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.dalsatia.Utils.Globals;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs (J9-J16) against the cloud server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The two arrays are paired by index: j9 fills FIELDS[i] and sets SPINNERS[i] in one loop, and
     * screen reads them back in this order, so reordering either array changes every expected
     * string.
     */
    private static final int[] FIELDS = {R.id.edt_ip, R.id.edt_nqrCode, R.id.edt_crrcny_sybl, R.id.edt_decimal_place, R.id.edt_scale};
    private static final int[] SPINNERS = {R.id.sp_print, R.id.sp_print_style, R.id.sp_order_method, R.id.sp_screen_selection, R.id.spn_qr};

    /**
     * Its root is the folder the server serves downloads from, so j15 puts .prn templates there
     * with files.newFile.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private SQLiteDatabase db;
    private HttpServer server;
    private String ip;

    @Before
    public void setUp() throws Exception {
        db = AppFixture.reset();
        // Port 0 lets the OS pick a free port, which is read back on the next line, so runs never
        // clash on a fixed port.
        server = cloud.CloudServer.start(0, files.getRoot());
        ip = "127.0.0.1:" + server.getAddress().getPort();
        // Both the global download address and the stored Ip column must name this server, because
        // start makes MainActivity reload the Globals from storage.
        Globals.download_Ip = ip;
        db.execSQL("UPDATE Sys_Settings SET Ip = ?", new Object[]{ip});
        AppFixture.user(db, "anna", "secret", "5");
        // Must match the id given to AppFixture.user on the line above.
        Globals.user_id_login = "5";
        // Granted by default; j9_saveIpChangesTheIpAlone denies it to show that the screen still
        // works without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void j9_saveSettingStoresTheScreenShowsItAgainAndMainActivityLoadsIt() throws Exception {
        start("cloud");
        SettingsActivity s = settings();
        File png = new File(s.getCacheDir(), "logo.png");
        // A real 4x3 PNG gives the picker result below a file URI that can be decoded into a
        // bitmap.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        click(s, R.id.img_logo_add);
        // Answers the intent the logo button started with RESULT_OK and the file URI, as an image
        // picker would.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The encoding of the bitmap the screen now shows becomes the expected Company_Logo value.
        String picked = SettingsActivity.BitmapToString(logo(s));
        String[] values = {"10.0.0.9:81", "4", "€", "3", "5"};
        // sp_print gets position 3 and the other spinners position 1, so the stored
        // Printer_Param_1 reads 3 and the rest read 1.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) s.findViewById(FIELDS[i])).setText(values[i]);
            ((Spinner) s.findViewById(SPINNERS[i])).setSelection(i == 0 ? 3 : 1);
        }
        ((CheckBox) s.findViewById(R.id.is_cloud)).setChecked(true);
        click(s, R.id.btn_save_setting);
        toast("Saved successfully");

        assertEquals("10.0.0.9:81|€|3|1|1|true|3|4|1|5|1|" + picked + "|", rows("SELECT Ip, Currency_Symbol, Decimal_Palce,"
                + " Screen_Selection, Order_Method, Is_Cloud, Printer_Param_1, Group_Of_QR, Printer_Style, Scale, Qr_Code, Company_Logo FROM Sys_Settings"));
        // screen lists the cloud box, the five fields, then the five spinner positions, so a fresh
        // screen must show true, the typed values, and then 3 followed by four 1s.
        assertEquals("true|10.0.0.9:81|4|€|3|5|3|1|1|1|1", screen(settings()));

        // A new MainActivity reloads the Globals from the saved row, which the next line checks.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("3|10.0.0.9:81|€", Globals.decimal_place + "|" + Globals.Ip + "|" + Globals.currency_symbol);
    }

    @Test
    public void j9_saveIpChangesTheIpAlone() {
        start("cloud");
        // the screen works without the phone state permission
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SettingsActivity s = settings();
        // A dump of the whole table, so any column other than Ip that changes fails the last
        // assertion.
        String before = rows("SELECT * FROM Sys_Settings");
        ((EditText) s.findViewById(R.id.edt_ip)).setText(" 10.1.1.1:90 ");
        click(s, R.id.btn_save);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("10.1.1.1:90", Globals.Ip);
        // Only the address may differ: the old dump with the old address replaced must equal the
        // new dump.
        assertEquals(before.replace(ip, "10.1.1.1:90"), rows("SELECT * FROM Sys_Settings"));
    }

    @Test
    public void j9_saveSettingKeepsTheStoredRowWhenTheInsertFailsAndNeedsNoRow() throws Exception {
        start("cloud");
        String before = rows("SELECT * FROM Sys_Settings");
        // The trigger aborts every insert into Sys_Settings, so the full save fails; the test
        // expects "Not saved", the latest dialog closed and the table unchanged.
        db.execSQL("CREATE TRIGGER refuse BEFORE INSERT ON Sys_Settings BEGIN SELECT RAISE(ABORT, 'refused'); END");
        click(settings(), R.id.btn_save_setting);
        toast("Not saved");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, rows("SELECT * FROM Sys_Settings"));

        db.execSQL("DROP TRIGGER refuse");
        // With the trigger gone and no row left, the IP-only save must report "Not saved", while
        // the full save still creates exactly one row.
        db.execSQL("DELETE FROM Sys_Settings");
        SettingsActivity s = settings();
        click(s, R.id.btn_save);
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        click(s, R.id.btn_save_setting);
        toast("Saved successfully");
        assertEquals("1|", rows("SELECT count(*) FROM Sys_Settings"));
    }

    @Test
    public void j10_clearTransactionsOnStandaloneAsksThePasswordAndKeepsProducts() throws Exception {
        start("standalone");
        sell();
        SettingsActivity s = settings();
        // An empty password sets an error on the dialog's field; clear returns the dialog so it
        // can be inspected.
        assertNotNull(((EditText) clear(s, "").findViewById(R.id.edt_pass)).getError());
        clear(s, "nope");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the single sold order in place.
        assertEquals("1|", rows("SELECT count(*) FROM Order_Header"));
        clear(s, "secret");
        toast("Transactions cleared");
        // After the right password the orders, details and last code are gone, but the one product
        // remains.
        assertEquals("0|0|0|1|", rows("SELECT (SELECT count(*) FROM Order_Header), (SELECT count(*) FROM Order_Detail),"
                + " (SELECT count(*) FROM last_order_code), (SELECT count(*) FROM Sys_Product)"));
    }

    @Test
    public void j10_clearTransactionsOnCloudAlsoDropsTheServersOrders() throws Exception {
        start("cloud");
        sell();
        // Files D1-7 on the server under this device, so lastOnServer reporting status false
        // afterwards shows that the clear also emptied the server.
        keepOnServer("D1-7");
        clear(settings(), "secret");
        toast("Transaction Clear Successful");
        assertEquals("false", lastOnServer().getString("status"));
        assertEquals("0|0|", rows("SELECT (SELECT count(*) FROM Order_Header), (SELECT count(*) FROM last_order_code)"));
    }

    @Test
    public void j11_clearProductsRecreatesAnEmptyTable() throws Exception {
        start("standalone");
        AppFixture.product(db, "P1", "111", "Tea", "2.5", "cup");
        SettingsActivity s = settings();
        // a standalone project has no server buttons
        assertEquals(View.GONE, s.findViewById(R.id.btn_push_order).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.btn_sync).getVisibility());
        click(s, R.id.btn_clearproduct);
        toast("Products cleared");
        // The table is emptied, and the next two lines show it still accepts product P1 with all
        // its columns.
        assertEquals("0|", rows("SELECT count(*) FROM Sys_Product"));
        AppFixture.product(db, "P1", "111", "Tea", "2.5", "cup");
        assertEquals("P1|Tea|", rows("SELECT Product_Code, Product_Name FROM Sys_Product"));
    }

    @Test
    public void j12_pushOrdersSendsTheUnpushedOnesAndMarksThem() throws Exception {
        start("cloud");
        SettingsActivity s = settings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_push_order).getVisibility());
        // With no orders at all, a push reports "No data found".
        click(s, R.id.btn_push_order);
        toast("No data found");

        sell();
        sell();
        // Two sales make D1-1 and D1-2; after the push the server's last code for this device is
        // D1-2 and both rows are marked Y.
        click(s, R.id.btn_push_order);
        toast("Orders sent to the server");
        assertEquals("D1-2", lastOnServer().getString("result"));
        assertEquals("D1-1|Y|D1-2|Y|", rows("SELECT Order_Code, Is_push FROM Order_Header ORDER BY Id"));
    }

    @Test
    public void j13_lastOrderCodeComesFromTheServerOnlyWithoutLocalOrders() throws Exception {
        start("cloud");
        SettingsActivity s = settings();
        click(s, R.id.btn_lastordercode);
        toast("No order found");
        // The server holds nothing for this device, so nothing is stored and rows gives the empty
        // string.
        assertEquals("", rows("SELECT last_order_code FROM last_order_code"));

        keepOnServer("D1-41");
        click(s, R.id.btn_lastordercode);
        toast("Data downloaded");
        // Only the number after "D1-" is stored; the next sale then takes 41 + 1 and becomes
        // D1-42.
        assertEquals("41|", rows("SELECT last_order_code FROM last_order_code"));
        sell();
        assertEquals("D1-42|", rows("SELECT Order_Code FROM Order_Header"));

        // a local order exists now: the server is not asked
        keepOnServer("D1-90");
        // With a local order present the test expects "Server error" and the stored 42 kept,
        // although the server now holds D1-90.
        click(s, R.id.btn_lastordercode);
        toast("Server error");
        assertEquals("42|", rows("SELECT last_order_code FROM last_order_code"));
    }

    @Test
    public void j14_syncRefusedByTheLicenceServerShowsItsMessageAndStoresNothing() throws Exception {
        start("cloud");
        SettingsActivity s = settings();
        String tables = "SELECT * FROM Lite_POS_Registration, Lite_POS_Device, Sys_User";
        String before = rows(tables);
        click(s, R.id.btn_sync);
        // The server's register call always refuses; the test waits until its message has been
        // shown and "Server error" is the latest toast.
        AppFixture.waitFor(() -> ShadowToast.showedToast("This stand-in licence server refuses device registration")
                && "Server error".equals(ShadowToast.getTextOfLatestToast()));
        // The registration, device and user tables must stay as they were, and no activity may be
        // started.
        assertEquals(before, rows(tables));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void unreachableServerLeavesTheDataAndClosesTheWait() throws Exception {
        start("cloud");
        // Points the app away from this test's server, so every call fails to connect.
        Globals.Ip = "127.0.0.1:1";
        SettingsActivity s = settings();
        click(s, R.id.btn_lastordercode);
        toast("Server error");
        // Without the reset, the earlier "Server error" would already satisfy the next wait.
        ShadowToast.reset();
        click(s, R.id.btn_sync);
        toast("Server error");

        sell();
        // sell built a new MainActivity, which reloaded Globals.Ip from storage, so the bad
        // address is set again.
        Globals.Ip = "127.0.0.1:1";
        click(s, R.id.btn_push_order);
        toast("No data found");
        clear(s, "secret");
        // Waits until the clear's dialog closes, then expects the unpushed D1-1 order, its detail
        // row and last code 1 to be kept.
        AppFixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("D1-1|N|1|1|", rows("SELECT Order_Code, Is_push, (SELECT count(*) FROM Order_Detail),"
                + " (SELECT last_order_code FROM last_order_code) FROM Order_Header"));
    }

    @Test
    public void j15_downloadTemplatesStoresBothFilesAndSkipsMissingOnes() throws Exception {
        start("standalone");
        File folder = new File(Environment.getExternalStorageDirectory(), "DalsaTia");
        File barcode = new File(folder, "qburst_barocde.prn");
        File order = new File(folder, "qburst_order.prn");
        // Both templates are deleted first, so files left by an earlier run cannot pass the
        // checks.
        barcode.delete();
        order.delete();
        // Only the order template is served at first: a template missing on the server is not
        // created, yet the toast still says "Files downloaded".
        Files.writeString(files.newFile("qburst_order.prn").toPath(), "^XA\n^FN1^FS\n^XZ\n");
        SettingsActivity s = settings();
        click(s, R.id.btn_downloadprn);
        toast("Files downloaded");
        assertFalse(barcode.exists());
        assertEquals("^XA\n^FN1^FS\n^XZ\n", Files.readString(order.toPath()));

        // Once the barcode template is served, a second download (after a toast reset) writes it
        // too.
        Files.writeString(files.newFile("qburst_barocde.prn").toPath(), "^XA\n^FDbarcode^FS\n^XZ\n");
        ShadowToast.reset();
        click(s, R.id.btn_downloadprn);
        toast("Files downloaded");
        assertEquals("^XA\n^FDbarcode^FS\n^XZ\n", Files.readString(barcode.toPath()));
    }

    @Test
    public void j16_zebraPrinterShowsBrowseAppWhichOpensTheStore() {
        start("standalone");
        SettingsActivity s = settings();
        ((Spinner) s.findViewById(R.id.sp_print)).setSelection(3);
        // Runs the main looper so the spinner's selection is handled before lay_zebra's visibility
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.lay_zebra).getVisibility());
        click(s, R.id.btn_browseapp);
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("id=com.zebra.printconnect"));
    }

    // ---- helpers

    /** The project's registration, then the app's start screen, which loads the Globals from storage. */
    private void start(String project) {
        // The registration must be stored before MainActivity starts, because that screen loads
        // the Globals from storage.
        AppFixture.registration(db, project);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private SettingsActivity settings() {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist before clicks.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** One tea sold on the main screen. */
    private void sell() {
        // The product is added only once, so repeated sales reuse P1 and each sale adds exactly
        // one order.
        if (rows("SELECT count(*) FROM Sys_Product").equals("0|")) {
            AppFixture.product(db, "P1", "111", "Tea", "2.5", "cup");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edt_barcode)).setText("111");
        click(main, R.id.btn_add);
        click(main, R.id.btn_save_order);
    }

    /** Clear transactions with this password; the password dialog. */
    private static Dialog clear(SettingsActivity s, String password) {
        click(s, R.id.btn_clear);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pass)).setText(password);
        click(dialog, R.id.btn_ok);
        return dialog;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /**
     * Succeeds as soon as the latest toast equals text, so an identical earlier toast must be
     * cleared with ShadowToast.reset first.
     */
    private static void toast(String text) throws Exception {
        AppFixture.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The is_cloud box, the fields and the spinners' positions. */
    private static String screen(Activity a) {
        // Concatenating with "" turns the boolean into "true" or "false", the first token of
        // screen's result.
        String out = "" + ((CheckBox) a.findViewById(R.id.is_cloud)).isChecked();
        for (int id : FIELDS) {
            out += "|" + ((EditText) a.findViewById(id)).getText();
        }
        for (int id : SPINNERS) {
            out += "|" + ((Spinner) a.findViewById(id)).getSelectedItemPosition();
        }
        return out;
    }

    private static Bitmap logo(Activity a) {
        // The cast fails unless the view shows a BitmapDrawable, as it does after a logo is
        // picked.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_logo)).getDrawable()).getBitmap();
    }

    /** Every row's columns, '|'-separated. */
    private String rows(String sql) {
        // No rows give "", one count row gives e.g. "1|", and a null column appears as "null".
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    out.append(c.getString(i)).append('|');
                }
            }
        }
        return out.toString();
    }

    private void keepOnServer(String orderCode) throws IOException {
        // Posts one order with this code, which the server files under REG1 and the current device
        // code.
        call("orders/data", "data", "{\"order\":[{\"Order_Code\":\"" + orderCode + "\"}]}");
    }

    private JSONObject lastOnServer() throws Exception {
        // The server lowercases the call path, so this mixed-case name reaches the same call.
        return new JSONObject(call("Orders/get_last_order_code"));
    }

    /** Posts reg_code, device_code and the given pairs to the stand-in's API, as the app does. */
    private String call(String api, String... pairs) throws IOException {
        // Orders filed here use REG1 and the current Globals.Device_Code, the keys the server's
        // lookups match on.
        String form = "reg_code=REG1&device_code=" + URLEncoder.encode(Globals.Device_Code, StandardCharsets.UTF_8);
        // pairs alternates name and value; only values are URL-encoded, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            form += "&" + pairs[i] + "=" + URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8);
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + ip + "/index.php/api/" + api).openConnection();
        // Enabling output makes the connection send a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request; a 404 from the server throws an IOException.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
