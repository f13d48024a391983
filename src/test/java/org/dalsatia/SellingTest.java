/*
 * Drives the app's screens in Robolectric against a fresh database with a standalone registration
 * for device D1, the user ann (id 5), and products P1 (barcode 111, price 2.5) and P2 (barcode
 * 222, price 4). Tests move from screen to screen by taking the intent the current activity
 * started and building the next activity from it, so each step also checks which screen opened.
 * Shown texts and queried columns are joined with "|" into one string per row. main() sets the
 * Globals a login would leave before it opens the selling screen.
 */
package org.dalsatia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalsatia.Database.Order_Detail;
import org.dalsatia.Database.Orders;
import org.dalsatia.Utils.Globals;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1-J6 and J18: log in, sell, change cart lines, products, orders, edit an order, about. */
@RunWith(RobolectricTestRunner.class)
public class SellingTest {

    /**
     * This is replaced in setUp, so each test gets its own fresh database.
     */
    SQLiteDatabase db;

    @Before
    public void setUp() {
        db = AppFixture.reset();
        // The device symbol D1 from this row matches the start of the order codes asserted below,
        // such as D1-1 and D1-2.
        AppFixture.registration(db, "standalone");
        AppFixture.user(db, "ann", "pw", "5");
        AppFixture.product(db, "P1", "111", "Apple", "2.5", "kg");
        AppFixture.product(db, "P2", "222", "Pear", "4", "pc");
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] asked = shadowOf(login).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        EditText name = login.findViewById(R.id.edt_user_name), password = login.findViewById(R.id.edt_password);
        click(login, R.id.btn_login);
        // Checks run in order: the name error comes first, then the password error, then the
        // wrong-password toast.
        assertEquals("Enter the user name", name.getError().toString());
        name.setText("ann");
        click(login, R.id.btn_login);
        assertEquals("Enter the password", password.getError().toString());
        password.setText("wrong");
        click(login, R.id.btn_login);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        password.setText("pw");
        click(login, R.id.btn_login);
        open(login, MainActivity.class);
        // A good login leaves the id, the name and the user code "U" + id from the fixture in
        // Globals.
        assertEquals("5|ann|U5", Globals.user_id_login + "|" + Globals.user_name + "|" + Globals.user_id);
    }

    @Test
    public void sellSavesNumberedOrdersAndEmptiesCart() {
        MainActivity main = main();
        // Codes are matched against barcode or product code, and the second 111 adds to the first
        // line, giving Apple qty 2; totals are 2 lines, 3 units, and 2×2.5 + 4 = 9.00.
        add(main, "111", "P2", "111");
        assertEquals("Apple|2|2.50|5.00", cart(main, 0));
        assertEquals("Items: 2|Qty: 3|Total: 9.00", totals(main));
        click(main, R.id.btn_save_order);
        assertEquals(Arrays.asList("D1-1|9.0|U5|N|2|3|5"),
                rows("SELECT Order_Code, Net_Total, User_Code, Is_push, Total_Item, Total_Qauntity, User_Id FROM Order_Header"));
        // Only the format yyyy-MM-dd HH:mm:ss is checked, because the time comes from the clock.
        assertTrue(rows("SELECT Order_Date FROM Order_Header").get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("D1-1|1|P1|Apple|kg|2|2.5|5.0", "D1-1|2|P2|Pear|pc|1|4.0|4.0"),
                rows("SELECT Order_Code, Sr_No, Product_Code, Product_Name, Unit_Name, Qty, Price, Line_Total FROM Order_Detail"));
        assertEquals("Items: 0|Qty: 0|Total: 0.00", totals(main));
        add(main, "222");
        click(main, R.id.btn_save_order);
        // The first order's two detail rows took Ids 1 and 2 in the fresh table, so Id > 2 selects
        // only the second order's line.
        assertEquals(Arrays.asList("D1-2|1|P2"), rows("SELECT Order_Code, Sr_No, Product_Code FROM Order_Detail WHERE Id > 2"));
        assertEquals(Arrays.asList("2"), rows("SELECT last_order_code FROM last_order_code"));
    }

    @Test
    public void sellRefusesEmptyUnknownAndEmptyCart() {
        MainActivity main = main();
        add(main, "");
        assertEquals("Enter a barcode or product code", ((EditText) main.findViewById(R.id.edt_barcode)).getError().toString());
        add(main, "999");
        assertEquals("Product not found", ShadowToast.getTextOfLatestToast());
        click(main, R.id.btn_save_order);
        assertEquals("The cart is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), rows("SELECT Order_Code FROM Order_Header"));
    }

    @Test
    public void longPressChangesQuantityAndPrice() throws Exception {
        MainActivity main = main();
        add(main, "111", "222");
        // Row 0 is Apple at qty 1 and 2.50; one plus on each gives qty 2 at 3.50, a line total of
        // 7.00, and 7 + 4 = 11.00 overall.
        ChangePriceActivity change = change(main, 0);
        click(change, R.id.btn_plus_qty);
        click(change, R.id.btn_plus_price);
        click(change, R.id.btn_save);
        MainActivity back = back(change);
        assertEquals("Apple|2|3.50|7.00", cart(back, 0));
        assertEquals("Items: 2|Qty: 3|Total: 11.00", totals(back));
    }

    @Test
    public void changeKeepsLimitsAndDeleteRenumbers() throws Exception {
        AppFixture.product(db, "P3", "333", "Fig", "1", "pc");
        MainActivity main = main();
        add(main, "111", "222", "333");
        // Row 1 is Pear at qty 1, and minus leaves it at 1; the price is set to 0.50, and minus
        // gives 0.00, not a negative price.
        ChangePriceActivity change = change(main, 1);
        click(change, R.id.btn_minus_qty);
        ((EditText) change.findViewById(R.id.count_price)).setText("0.50");
        click(change, R.id.btn_minus_price);
        assertEquals("0.00|1", texts(change, R.id.count_price, R.id.count_qty));
        EditText qty = change.findViewById(R.id.count_qty);
        qty.setText("");
        // An empty quantity is refused with an error on the field, and the screen stays open.
        click(change, R.id.btn_save);
        assertEquals("Enter a number", qty.getError().toString());
        click(change, R.id.btn_plus_qty);
        // Neither the refused save nor the plus on an empty field has started another screen.
        assertNull(shadowOf(change).peekNextStartedActivity());
        click(change, R.id.btn_delete);
        MainActivity back = back(change);
        // Pear is deleted, and the rest are renumbered 1. and 2.; totals are Apple 2.5 plus Fig 1
        // = 3.50.
        assertEquals(Arrays.asList("1.|Apple", "2.|Fig"), shown(back, R.id.main_list, R.id.txt_item_serialno, R.id.txt_item_name));
        assertEquals("Items: 2|Qty: 2|Total: 3.50", totals(back));
        add(back, "222");
        // An item added after the delete takes the next number, 3.
        assertEquals("3.", texts(row(back, R.id.main_list, 2), R.id.txt_item_serialno));
    }

    @Test
    public void productListAndView() {
        ProductListActivity products = menu(main(), R.id.action_products, ProductListActivity.class);
        assertEquals(Arrays.asList("Apple|P1", "Pear|P2"), shown(products, R.id.product_list, R.id.txt_item_name1, R.id.txt_item_code1));
        row(products, R.id.product_list, 0).performClick();
        // The price is shown with two decimals, so the stored 2.5 appears as 2.50.
        assertEquals("P1|Apple|111|2.50|kg", texts(open(products, ProductViewActivity.class),
                R.id.txt_pro_code, R.id.txt_pro_name, R.id.txt_pro_barcode, R.id.txt_selling_pri, R.id.txt_unit_name));
    }

    @Test
    public void orderListNewestFirstAndDetail() {
        MainActivity main = main();
        OrderListActivity empty = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // This screen is built before any order exists and shows order_title.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.order_title).getVisibility());
        AppFixture.user(db, "bob", "pw", "6");
        // Dates are inserted out of order, so the list order below comes from sorting by date,
        // newest first: D1-2, then D1-3, then D1-1.
        order("D1-1", "2024-01-05 09:00:00", "4.5", "5");
        order("D1-2", "2024-03-01 10:00:00", "8", "6");
        order("D1-3", "2024-02-01 08:00:00", "2", "5");
        new Order_Detail(main, null, "DEV", "D1-2", "1", "P1", "Apple", "kg", "2", "2.5", "5").insertOrder_Detail(db);
        new Order_Detail(main, null, "DEV", "D1-2", "2", "P2", "Pear", "pc", "1", "3", "3").insertOrder_Detail(db);
        OrderListActivity orders = menu(main, R.id.action_orders, OrderListActivity.class);
        assertEquals("Orders: 3    Total: 14.50", texts(orders, R.id.order_sum));
        // getOrders_total returns the count in Id and the sum in Net_Total: 4.5 + 8 + 2 = 14.5.
        Orders total = Orders.getOrders_total(main, db, "");
        assertEquals("3|14.5", total.get_Id() + "|" + total.get_Net_Total());
        // The user column shows the name of the order's user id, so id 6 appears as bob.
        assertEquals(Arrays.asList("D1-2|bob|8.00", "D1-3|ann|2.00", "D1-1|ann|4.50"),
                shown(orders, R.id.order_list, R.id.txt_order_no, R.id.txt_username, R.id.txt_amount));
        row(orders, R.id.order_list, 0).performClick();
        OrderDetailViewActivity detail = open(orders, OrderDetailViewActivity.class);
        assertEquals("D1-2|2024-03-01 10:00:00|2|3|8.00",
                texts(detail, R.id.txt_order_no, R.id.txt_date, R.id.txt_total_item, R.id.txt_qty, R.id.txt_amount));
        // The barcode comes from the stored product, and the price is the line's own 3.00, not
        // Pear's current 4.
        assertEquals(Arrays.asList("Apple|111|2|2.50|5.00", "Pear|222|1|3.00|3.00"),
                shown(detail, R.id.order_detail_list, R.id.txt_name, R.id.txt_barcode, R.id.txt_qty, R.id.txt_price, R.id.txt_ttl_amt));
    }

    @Test
    public void editOrderReplacesItsLines() {
        MainActivity main = main();
        // This saves D1-1 with Apple qty 2 and Pear qty 1, which the edit then reopens in the
        // cart.
        add(main, "111", "111", "222");
        click(main, R.id.btn_save_order);
        OrderDetailViewActivity detail = Robolectric.buildActivity(OrderDetailViewActivity.class,
                new Intent(main, OrderDetailViewActivity.class).putExtra("order_code", "D1-1")).setup().get();
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        MainActivity edit = open(detail, MainActivity.class);
        assertEquals("Apple|2|2.50|5.00", cart(edit, 0));
        add(edit, "222");
        click(edit, R.id.btn_save_order);
        // Saving the edit keeps the code D1-1, and its totals become 5 + 2×4 = 13.0 for 2 lines
        // and 4 units.
        assertEquals(Arrays.asList("D1-1|13.0|2|4"), rows("SELECT Order_Code, Net_Total, Total_Item, Total_Qauntity FROM Order_Header"));
        // The old lines are replaced, not added to, so there are still two rows and Pear now has
        // qty 2.
        assertEquals(Arrays.asList("1|P1|2|5.0", "2|P2|2|8.0"), rows("SELECT Sr_No, Product_Code, Qty, Line_Total FROM Order_Detail"));
        // The counter stays at 1, so an edit uses no new order number.
        assertEquals(Arrays.asList("1"), rows("SELECT last_order_code FROM last_order_code"));
    }

    @Test
    public void aboutShowsVersion() {
        assertEquals("Version 5.28", texts(menu(main(), R.id.action_about, AboutUsActivity.class), R.id.txt_version));
    }

    @Test
    public void settingsAndPrinterScreensOpen() {
        // The permission is granted before the settings screen is built, as in the printing tests;
        // the test checks that both menu items start their screens and that those screens set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = main();
        menu(main, R.id.action_settings, SettingsActivity.class);
        menu(main, R.id.action_printer, PrinterTestActivity.class);
    }

    /** MainActivity with the Globals a login of "ann" leaves. */
    private static MainActivity main() {
        // These are the values a login of ann leaves, which the selling screen reads.
        Globals.user_id_login = "5";
        Globals.user_id = "U5";
        Globals.user_name = "ann";
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void add(MainActivity main, String... codes) {
        // Codes are entered one at a time, so a repeated code adds to the existing cart line.
        for (String code : codes) {
            ((EditText) main.findViewById(R.id.edt_barcode)).setText(code);
            click(main, R.id.btn_add);
        }
    }

    private static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
    }

    /** A long press on a laid-out cart row. */
    private static ChangePriceActivity change(MainActivity main, int position) {
        // getChildAt returns only laid-out rows, so the list is first measured and laid out at 600
        // by 600 pixels.
        ListView list = main.findViewById(R.id.main_list);
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 600, 600);
        list.getChildAt(position).performLongClick();
        return open(main, ChangePriceActivity.class);
    }

    private static <T extends Activity> T menu(Activity from, int item, Class<T> screen) {
        // The menu item must start exactly this screen; open checks that.
        shadowOf(from).clickMenuItem(item);
        return open(from, screen);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // This takes the next started intent off the queue, and the new screen is built from it so
        // its extras, such as order_code, carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** MainActivity, started by a background thread. */
    private static MainActivity back(Activity from) throws Exception {
        // The screen is started from a background thread, so the loop idles the main looper until
        // it appears; peeking leaves the intent for open to take.
        AppFixture.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(from, MainActivity.class);
    }

    private static View row(Activity activity, int list, int i) {
        ListView view = activity.findViewById(list);
        // The row view is built straight from the adapter with no recycled view, so any position
        // works, laid out or not.
        return view.getAdapter().getView(i, null, view);
    }

    private static List<String> shown(Activity activity, int list, int... ids) {
        List<String> rows = new ArrayList<>();
        // This produces one joined string per adapter row, in adapter order.
        for (int i = 0; i < ((ListView) activity.findViewById(list)).getCount(); i++) {
            rows.add(texts(row(activity, list, i), ids));
        }
        return rows;
    }

    private static String cart(MainActivity main, int i) {
        // The parts are name, qty, unit price and line total, as the cart row shows them.
        return texts(row(main, R.id.main_list, i), R.id.txt_item_name, R.id.txt_item_qty, R.id.txt_item_price, R.id.txt_total_price);
    }

    private static String totals(MainActivity main) {
        return texts(main, R.id.txt_total_item, R.id.txt_total_qty, R.id.txt_total_amount);
    }

    private static String texts(Activity activity, int... ids) {
        return texts(activity.getWindow().getDecorView(), ids);
    }

    private static String texts(View view, int... ids) {
        String[] texts = new String[ids.length];
        // Each id must name a TextView inside the view, or this throws and the test fails.
        for (int i = 0; i < ids.length; i++) texts[i] = ((TextView) view.findViewById(ids[i])).getText().toString();
        return String.join("|", texts);
    }

    private void order(String code, String date, String net, String userId) {
        // Every order gets the same fixed counts, 2 items and 3 units, which the detail screen
        // shows for D1-2.
        new Orders(RuntimeEnvironment.getApplication(), null, code, date, "DEV", net, userId, "N", "2", "3", userId).insertOrders(db);
    }

    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                // getString turns SQLite REAL values into text such as "9.0", which is why the
                // asserted totals have that form.
                for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                rows.add(String.join("|", row));
            }
        }
        return rows;
    }
}
