/*
 * Runs the sales screen. Globals.cart holds the lines, and TotalItem, TotalQty and TotalItemPrice
 * hold the running totals; every method here must change the cart and those totals in step.
 * onCreate loads settings, registration and device symbol into Globals. It then keeps the cart
 * after a price change, loads an order for editing, or just shows the cart. add_product finds a
 * product by barcode or code and either raises a matching line's quantity or appends a new line.
 * save_order writes the order header and one detail row per line inside a single transaction, then
 * clears the cart.
 */
package org.dalsatia;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.dalsatia.Adapter.MainListAdapter;
import org.dalsatia.Database.Database;
import org.dalsatia.Database.Lite_POS_Device;
import org.dalsatia.Database.Lite_POS_Registration;
import org.dalsatia.Database.Order_Detail;
import org.dalsatia.Database.Orders;
import org.dalsatia.Database.Product;
import org.dalsatia.Database.Settings;
import org.dalsatia.Database.ShoppingCart;
import org.dalsatia.Database.last_order_code;
import org.dalsatia.Utils.ExceptionHandler;
import org.dalsatia.Utils.Globals;

/**
 * The sales screen: products are added to Globals.cart by barcode or code, and the cart is saved
 * as an order. An order opened with "Edit" from OrderDetailViewActivity is saved back under its
 * own code (Globals.IsOrderFound "Y", Globals.Order_No).
 */
public class MainActivity extends AppCompatActivity {

    Database db;
    SQLiteDatabase database;
    EditText edt_barcode;
    Button btn_add, btn_save_order;
    ListView main_list;
    TextView txt_total_item, txt_total_qty, txt_total_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        db = new Database(getApplicationContext());
        // One writable handle serves every query and the save transaction for the activity's
        // lifetime.
        database = db.getWritableDatabase();
        edt_barcode = findViewById(R.id.edt_barcode);
        btn_add = findViewById(R.id.btn_add);
        btn_save_order = findViewById(R.id.btn_save_order);
        main_list = findViewById(R.id.main_list);
        txt_total_item = findViewById(R.id.txt_total_item);
        txt_total_qty = findViewById(R.id.txt_total_qty);
        txt_total_amount = findViewById(R.id.txt_total_amount);

        Settings settings = Settings.getSettings(getApplicationContext(), database, "");
        if (settings != null) {
            Globals.Ip = settings.get_Ip();
            Globals.decimal_place = settings.get_Decimal_Palce();
            Globals.currency_symbol = settings.get_Currency_Symbol();
            Globals.scale = settings.get_Scale();
        }
        // An empty condition reads the whole table, and getRegistration returns the last row read;
        // the same holds for getDevice below.
        Lite_POS_Registration registration = Lite_POS_Registration.getRegistration(getApplicationContext(), database, db, "");
        if (registration != null) {
            Globals.RegisCode = registration.getRegistration_Code();
            Globals.Company_Id = registration.getCompany_Id();
        }
        Lite_POS_Device device = Lite_POS_Device.getDevice(getApplicationContext(), "", database);
        if (device != null) {
            Globals.device_symbol = device.getDevice_Symbol();
        }

        // ChangePriceActivity sets load_form_cart to "1": the cart is shown as it is, with the
        // changed line's total applied to the running amount.
        Intent intent = getIntent();
        if (Globals.load_form_cart.equals("1")) {
            // Reset before use, so a later onCreate does not apply the same price change twice.
            Globals.load_form_cart = "0";
            String line_total_af = intent.getStringExtra("line_total_af");
            String line_total_bf = intent.getStringExtra("line_total_bf");
            if (line_total_af != null && line_total_bf != null) {
                // Applies only the difference. A line that went from 10.00 to 12.50 adds 2.50 to
                // the total, leaving the other lines' sums untouched.
                Globals.TotalItemPrice += Double.parseDouble(line_total_af) - Double.parseDouble(line_total_bf);
            }
        } else if ("Edit".equals(intent.getStringExtra("opr1")) && Globals.IsOrderFound.equals("Y")) {
            // Needs both the "Edit" extra and IsOrderFound "Y"; without the flag, a plain launch
            // with stale extras would not reload an order.
            load_order(intent.getStringExtra("order_code1"));
        }

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_product(edt_barcode.getText().toString().trim());
            }
        });
        btn_save_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_order();
            }
        });
        // Runs after every branch, so the list and totals always show the current Globals state.
        show_cart();
    }

    // Puts the order's lines in the cart; saving then replaces that order
    private void load_order(String order_code) {
        // IsOrderFound and Order_No are set after setEmpty, so they survive it and mark the cart
        // as the stored order that save_order will replace.
        Globals.setEmpty();
        Globals.IsOrderFound = "Y";
        Globals.Order_No = order_code;
        // The LEFT JOIN keeps lines whose product was deleted, and IFNULL falls back to the
        // product code when there is no barcode. ORDER BY d.Id restores the original line order.
        Cursor cursor = database.rawQuery("SELECT d.Product_Code, d.Product_Name, IFNULL(p.Product_Barcode, d.Product_Code), d.Qty, d.Price, d.Line_Total, d.Unit_Name"
                + " FROM Order_Detail d LEFT JOIN Sys_Product p ON p.Product_Code = d.Product_Code WHERE d.Order_Code = ? ORDER BY d.Id", new String[]{order_code});
        while (cursor.moveToNext()) {
            // Lines are renumbered from Globals.SRNO, not given their stored serial numbers. The
            // stored price and line total are kept as they are.
            Globals.cart.add(new ShoppingCart(this, "" + Globals.SRNO, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), "1", cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            Globals.SRNO++;
            Globals.TotalItem++;
            // Qty must parse as an integer; a stored value like "1.5" throws NumberFormatException
            // here.
            Globals.TotalQty += Integer.parseInt(cursor.getString(3));
            // Sums the stored line totals, so lines whose price was changed keep their saved
            // amounts.
            Globals.TotalItemPrice += Double.parseDouble(cursor.getString(5));
        }
        cursor.close();
    }

    private void add_product(String code) {
        if (code.equals("")) {
            edt_barcode.setError(getString(R.string.barcodeerror));
            return;
        }
        Product product = null;
        // Matches either the barcode or the code. If several products match, only the first row is
        // used.
        Cursor cursor = database.rawQuery("SELECT * FROM Sys_Product WHERE Product_Barcode = ? OR Product_Code = ?", new String[]{code, code});
        if (cursor.moveToFirst()) {
            // The first six Sys_User-style positional columns fill the Product constructor in
            // table order.
            product = new Product(this, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        }
        cursor.close();
        if (product == null) {
            Globals.showToast(getApplicationContext(), getString(R.string.productnotfound), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
            return;
        }
        double price = Double.parseDouble(product.get_Product_Sales_Price());
        ShoppingCart line = null;
        // The loop has no break, so if the cart somehow holds two lines for one code, the later
        // line is the one increased.
        for (ShoppingCart cart : Globals.cart) {
            if (cart.getProduct_Code().equals(product.get_Product_Code())) {
                line = cart;
            }
        }
        if (line == null) {
            // A new line starts at quantity 1, with both unit price and line total equal to the
            // product's current sales price.
            Globals.cart.add(new ShoppingCart(this, "" + Globals.SRNO, product.get_Product_Code(), product.get_Product_Name(), product.get_Product_Barcode(), "1", "1", "" + price, "" + price, product.get_Description()));
            Globals.SRNO++;
            Globals.TotalItem++;
        } else {
            // An existing line's total is recomputed from its own sales price, which may differ
            // from the product price after a price change. For example, 2 × 3.50 = 7.0 becomes 3 ×
            // 3.50 = 10.5, and the running total then rises by 3.50.
            int qty = Integer.parseInt(line.getQuantity()) + 1;
            line.setQuantity("" + qty);
            line.setLine_Total("" + qty * Double.parseDouble(line.getSales_Price()));
            price = Double.parseDouble(line.getSales_Price());
        }
        // TotalQty grows on both paths, but TotalItem counts only new lines.
        Globals.TotalQty++;
        Globals.TotalItemPrice += price;
        edt_barcode.setText("");
        show_cart();
    }

    private void save_order() {
        if (Globals.cart.size() == 0) {
            Globals.showToast(getApplicationContext(), getString(R.string.emptycart), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
            return;
        }
        String order_code;
        // The header, details and counter commit together; an exception inside skips
        // setTransactionSuccessful, so endTransaction rolls them all back.
        database.beginTransaction();
        try {
            // On the edit path the old header and details are deleted and reinserted under the
            // same code, so the order keeps its number.
            if (Globals.IsOrderFound.equals("Y") && !Globals.Order_No.equals("")) {
                order_code = Globals.Order_No;
                Orders.delete_Orders(this, null, database, "Order_Code = ?", new String[]{order_code});
                Order_Detail.delete_Order_Detail(this, "Order_Detail", "Order_Code = ?", new String[]{order_code}, database);
            } else {
                last_order_code last = last_order_code.getlastOrders(this, database, "");
                // Takes the next number after the stored one, or 1 when none is stored. With a
                // stored 41 and device symbol "A", the code becomes "A-42".
                int n = last == null ? 1 : Integer.parseInt(last.getLast_order_code()) + 1;
                order_code = Globals.device_symbol + "-" + n;
                // The counter table is emptied and then given one row, so it only ever holds the
                // latest number.
                last_order_code.delete_Device(this, null, null, database);
                new last_order_code(this, null, "" + n).insertDevice(database);
            }
            // Uses the device's local time, with English digits whatever the device locale.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            // The header totals come straight from the Globals running values, which must
            // therefore match the cart being saved.
            new Orders(this, null, order_code, date, Globals.Device_Code, "" + Globals.TotalItemPrice, Globals.user_id, "N",
                    "" + Globals.TotalItem, "" + Globals.TotalQty, Globals.user_id_login).insertOrders(database);
            for (ShoppingCart cart : Globals.cart) {
                // One detail row per cart line, carrying that line's SRNO as its serial number.
                new Order_Detail(this, null, Globals.Device_Code, order_code, cart.getSRNO(), cart.getProduct_Code(), cart.getProduct_Name(),
                        cart.getPro_Unit_Name(), cart.getQuantity(), cart.getSales_Price(), cart.getLine_Total()).insertOrder_Detail(database);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        Globals.setEmpty();
        // Clearing Order_No is enough to make the next save number a new order, because the edit
        // check needs a non-empty Order_No.
        Globals.Order_No = "";
        show_cart();
        Globals.showToast(getApplicationContext(), getString(R.string.ordersaved) + order_code, Globals.txtSize, "#ffffff", "#4ec536", "short", Globals.gravity, 0, 0);
    }

    private void show_cart() {
        // A new adapter is built on every call, so the list always reflects Globals.cart as it
        // stands.
        main_list.setAdapter(new MainListAdapter(this, Globals.cart));
        txt_total_item.setText(getString(R.string.items) + Globals.TotalItem);
        txt_total_qty.setText(getString(R.string.quantity) + Globals.TotalQty);
        // Rounded to the decimal places loaded from settings, with the currency symbol placed in
        // front.
        txt_total_amount.setText(getString(R.string.order_total) + Globals.currency_symbol + Globals.myNumberFormat2Price(Globals.TotalItemPrice, Globals.decimal_place));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays null for any item not listed, which hands the event to the superclass.
        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.action_products:
                screen = ProductListActivity.class;
                break;
            case R.id.action_orders:
                screen = OrderListActivity.class;
                break;
            case R.id.action_settings:
                screen = SettingsActivity.class;
                break;
            case R.id.action_printer:
                screen = PrinterTestActivity.class;
                break;
            case R.id.action_about:
                screen = AboutUsActivity.class;
                break;
        }
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        // MainActivity is not finished, so these screens open on top of it.
        startActivity(new Intent(this, screen));
        return true;
    }
}
