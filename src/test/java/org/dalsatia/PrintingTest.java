package org.dalsatia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.hoin.btsdk.BluetoothService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.dalsatia.Database.Order_Detail;
import org.dalsatia.Database.Orders;
import org.dalsatia.Database.Settings;
import org.dalsatia.PM8021_Printer.DeviceListActivity;
import org.dalsatia.Utils.Globals;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7, J8, J17: printing an order, the printer screen and the available printers of Settings. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    private static final String ZEBRA = "com.zebra.printconnect.PrintService.";
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = AppFixture.reset();
        clearPrinters();
    }

    @After
    public void clearPrinters() {
        PrinterTestActivity.rtPrinter = null;
        SettingsActivity.mService = null;
        SettingsActivity.con_dev = null;
    }

    @Test
    public void printerScreenPicksConnectsPrintsAndDisconnects() throws Exception {
        pair("00:11:22:33:44:55", "RT-P");
        PrinterTestActivity left = Robolectric.buildActivity(PrinterTestActivity.class).setup().destroy().get();
        PrinterTestActivity screen = Robolectric.buildActivity(PrinterTestActivity.class).setup().get();
        screen.findViewById(R.id.btn_connect).performClick();
        assertEquals("Please Choose A Device", ShadowToast.getTextOfLatestToast());

        connect(screen, "RT-P [00:11:22:33:44:55]");
        assertEquals("RT-P [00:11:22:33:44:55]Connect Success", ShadowToast.getTextOfLatestToast());
        // a screen already left hears nothing of it
        assertEquals(screen.getString(R.string.please_connect), ((Button) left.findViewById(R.id.btn_show_device)).getText().toString());
        screen.findViewById(R.id.btn_test).performClick();
        assertTrue(sent().contains("1P0Test Print Successful"));

        screen.findViewById(R.id.btn_desconnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RT-P [00:11:22:33:44:55]Disconnect", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.please_connect), ((Button) screen.findViewById(R.id.btn_show_device)).getText().toString());
        assertFalse(socket().isConnected());
    }

    @Test
    public void availablePrintersOpensThePrinterOfTheChosenType() throws Exception {
        pair("66:77:88:99:AA:BB", "PM");
        AppFixture.registration(db, "standalone");
        AppFixture.user(db, "clerk", "pw", "1");
        Globals.user_id_login = "1";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner type = settings.findViewById(R.id.sp_print);

        type.setSelection(2);
        settings.findViewById(R.id.btn_availableprinters).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), forResult.intent.getComponent().getClassName());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, forResult.intent).setup().get();
        ListView devices = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(devices).clickFirstItemContainingText("PM [66:77:88:99:AA:BB]");
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("66:77:88:99:AA:BB", picked.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
        shadowOf(settings).receiveResult(forResult.intent, Activity.RESULT_OK, picked);
        assertEquals("66:77:88:99:AA:BB", SettingsActivity.con_dev.getAddress());
        assertTrue(SettingsActivity.mService.isAvailable());

        type.setSelection(1);
        settings.findViewById(R.id.btn_availableprinters).performClick();
        assertEquals(PrinterTestActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void printOrderSendsTheOrderCodeQrToTheBluetoothPrinter() throws Exception {
        pair("00:11:22:33:44:55", "RT-P");
        connect(Robolectric.buildActivity(PrinterTestActivity.class).setup().get(), "RT-P [00:11:22:33:44:55]");
        order();
        setting("1", "0", "1");
        Globals.user_name = "clerk";

        OrderDetailViewActivity detail = detail();
        long start = System.currentTimeMillis();
        shadowOf(detail).clickMenuItem(R.id.action_Print);
        // the printer's waits are not the screen's
        assertTrue(System.currentTimeMillis() - start < 2000);
        String bytes = sent(s -> s.contains("clerk"));
        assertTrue(bytes, bytes.contains("1P0D1-1"));
    }

    @Test
    public void printWithoutAPrinterAsksForOne() throws Exception {
        order();
        OrderDetailViewActivity detail = detail();
        shadowOf(detail).clickMenuItem(R.id.action_Print);
        AppFixture.waitFor(() -> "Choose a printer in Settings first".equals(ShadowToast.getTextOfLatestToast()));

        setting("1", "0", "1");
        detail = detail();
        assertEquals(PrinterTestActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    /** One entry per unit (the barcode, or the code of a product no longer stored), Group_Of_QR a page. */
    @Test
    public void multipleQrStylePrintsPagesOnThePm8021() throws Exception {
        BluetoothDevice device = pair("66:77:88:99:AA:BB", "PM");
        SettingsActivity.mService = new BluetoothService();
        SettingsActivity.mService.connect(device);
        order();
        setting("2", "1", "2");

        shadowOf(detail()).clickMenuItem(R.id.action_Print);
        assertEquals("\u001ba\u0001\u001bZ\u0000\u0001\u0006\u0006\u0000B1\r\nB1"
                + "\u001ba\u0001\u001bZ\u0000\u0001\u0006\u0002\u0000P2", sent(s -> s.endsWith("P2")));
    }

    @Test
    public void zebraPrintStartsPrintConnectWithTheTemplateOfTheStyle() throws Exception {
        order();
        setting("3", "1", "2");
        OrderDetailViewActivity detail = detail();
        shadowOf(detail).clearStartedServices();
        shadowOf(detail).clickMenuItem(R.id.action_Print);
        OrderDetailViewActivity first = detail;
        AppFixture.waitFor(() -> shadowOf(first).getAllStartedServices().size() == 2);
        assertZebra(shadowOf(detail).getNextStartedService(), "qburst_barocde.prn", "B1\\0D\\0AB1");
        assertZebra(shadowOf(detail).getNextStartedService(), "qburst_barocde.prn", "P2");
        assertNull(shadowOf(detail).getNextStartedService());

        setting("3", "0", "2");
        detail = detail();
        shadowOf(detail).clearStartedServices();
        shadowOf(detail).clickMenuItem(R.id.action_Print);
        OrderDetailViewActivity second = detail;
        AppFixture.waitFor(() -> shadowOf(second).peekNextStartedService() != null);
        assertZebra(shadowOf(detail).getNextStartedService(), "qburst_order.prn", "D1-1");
    }

    private static void assertZebra(Intent intent, String template, String barcode) {
        assertEquals("com.zebra.printconnect.print.TemplatePrintService", intent.getComponent().getClassName());
        assertEquals(template, intent.getStringExtra(ZEBRA + "TEMPLATE_FILE_NAME"));
        assertEquals(barcode, ((HashMap<?, ?>) intent.getSerializableExtra(ZEBRA + "VARIABLE_DATA")).get("Barcode"));
    }

    private static BluetoothDevice pair(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** Picks the paired device in the screen's dialog and connects it, as J8 does. */
    private static void connect(PrinterTestActivity screen, String label) {
        screen.findViewById(R.id.btn_show_device).performClick();
        screen.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).clickFirstItemContainingText(label);
        assertEquals(label, ((Button) screen.findViewById(R.id.btn_show_device)).getText().toString());
        screen.findViewById(R.id.btn_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The socket the app's RFCOMM connections share in a test. */
    private static android.bluetooth.BluetoothSocket socket() throws Exception {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:01")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** What the socket gets until it holds what is awaited (the print runs on its own thread). */
    private static String sent(java.util.function.Predicate<String> awaited) throws Exception {
        StringBuilder bytes = new StringBuilder();
        AppFixture.waitFor(() -> awaited.test(bytes.append(sent()).toString()));
        return bytes.toString();
    }

    private static String sent() throws Exception {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        int n = sink.read(bytes);
        return new String(bytes, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
    }

    /** Order D1-1: 2 units of P1 (barcode B1) and 1 of P2, a product no longer stored. */
    private void order() {
        AppFixture.product(db, "P1", "B1", "Tea", "2", "cup");
        new Orders(RuntimeEnvironment.getApplication(), null, "D1-1", "2024-01-02 10:00:00", "DEV1", "7", "U1", "N", "2", "3", "1").insertOrders(db);
        new Order_Detail(RuntimeEnvironment.getApplication(), null, "DEV1", "D1-1", "1", "P1", "Tea", "cup", "2", "2", "4").insertOrder_Detail(db);
        new Order_Detail(RuntimeEnvironment.getApplication(), null, "DEV1", "D1-1", "2", "P2", "Cake", "piece", "1", "3", "3").insertOrder_Detail(db);
    }

    private void setting(String printer, String style, String group) {
        Settings settings = Settings.getSettings(RuntimeEnvironment.getApplication(), db, "");
        settings.set_Printer_Param_1(printer);
        settings.set_Printer_Style(style);
        settings.set_Group_Of_QR(group);
        settings.updateSettings("Id=?", new String[]{settings.get_Id()}, db);
    }

    private static OrderDetailViewActivity detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailViewActivity.class).putExtra("order_code", "D1-1");
        return Robolectric.buildActivity(OrderDetailViewActivity.class, intent).setup().get();
    }
}
