/*
 * Lets the user edit the quantity and unit price of one line in the shared cart list Globals.cart,
 * or remove that line, and then return to MainActivity. The line is picked by the "arr_position"
 * extra and read into the two fields; the plus and minus buttons adjust the field text only, and
 * nothing is written until Save or Delete. Save updates the item and Globals.TotalQty and passes
 * the old and new line totals to MainActivity. Delete subtracts the line from the running totals,
 * removes it and renumbers the rest. Both run on a background thread behind a non-cancelable
 * progress dialog.
 */
package org.dalsatia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.dalsatia.Database.Database;
import org.dalsatia.Database.ShoppingCart;
import org.dalsatia.Utils.Globals;

public class ChangePriceActivity extends AppCompatActivity {

    EditText count_price, count_qty;
    Button btn_plus_qty, btn_minus_qty, btn_plus_price, btn_minus_price, btn_save, btn_delete;
    Database db;
    SQLiteDatabase database;
    int position;
    String item_code, orderCode;
    ShoppingCart shoppingCart;
    String line_total_bf;
    /**
     * Overwritten in onCreate by the "opr" extra, then handed back to MainActivity as "opr1" so it
     * keeps the operation it was in.
     */
    String operation = "Edit";

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_change_price);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Price Change");
        db = new Database(getApplicationContext());
        database = db.getWritableDatabase();

        // go back to the main activity when the toolbar back button is pressed
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePriceActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Intent intent = getIntent();
        Globals.load_form_cart = "1"; // to load data on main activity

        // The position arrives as a string, so a missing or non-numeric extra makes parseInt throw
        // here before the screen is built.
        position = Integer.parseInt(intent.getStringExtra("arr_position")); // get position
        item_code = intent.getStringExtra("item_code"); // get item code
        operation = intent.getStringExtra("opr"); // get current operation on main activity

        orderCode = intent.getStringExtra("odr_code");
        if (orderCode == null) orderCode = "";

        // ArrayList.get returns the stored object, so shoppingCart and Globals.cart.get(position)
        // are the same item, and any setter called on one shows through the other.
        shoppingCart = Globals.cart.get(position);

        count_price = findViewById(R.id.count_price);

        count_qty = findViewById(R.id.count_qty);
        btn_plus_qty = findViewById(R.id.btn_plus_qty);
        btn_minus_qty = findViewById(R.id.btn_minus_qty);
        btn_minus_price = findViewById(R.id.btn_minus_price);
        btn_plus_price = findViewById(R.id.btn_plus_price);
        btn_save = findViewById(R.id.btn_save);
        btn_delete = findViewById(R.id.btn_delete);

        double price = Double.parseDouble(shoppingCart.getSales_Price());
        // The stored price string is re-rendered with Globals.decimal_place digits so the field
        // starts in the same format that the price buttons write back.
        String sPrice = Globals.myNumberFormat2Price(price, Globals.decimal_place);

        count_price.setText(sPrice);
        count_qty.setText(shoppingCart.getQuantity());

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToCart();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog progressDialog = new ProgressDialog(ChangePriceActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.Wait_msg));
                progressDialog.show();

                new Thread() {
                    @Override
                    public void run() {

                        // The item's line total and quantity are read from shoppingCart, which
                        // still holds the removed item, so the running totals drop by exactly what
                        // that line contributed.
                        Globals.TotalItemPrice -= Double.parseDouble(shoppingCart.getLine_Total());
                        Globals.TotalItem -= 1;
                        Globals.TotalQty -= Integer.parseInt(shoppingCart.getQuantity());

                        // remove data from arraylist
                        Globals.cart.remove(position);
                        ArrayList<ShoppingCart> cart = Globals.cart;
                        // After a removal the remaining lines are renumbered from 1 with no gap;
                        // for example, removing the second of three items relabels the old third
                        // item as "2".
                        for (int i = 0; i < cart.size(); i++) {

                            Globals.SRNO = i + 1; // to add serial no. in Main Activity
                            cart.get(i).setSRNO("" + (i + 1)); //to add serial number in arraylist
                        }

                        // next serial number to hand out
                        Globals.SRNO = cart.size() + 1;
                        Globals.cart = cart;

                        Intent intent = new Intent(ChangePriceActivity.this, MainActivity.class);
                        intent.putExtra("opr1", operation);
                        intent.putExtra("order_code1", orderCode);
                        startActivity(intent);
                        progressDialog.dismiss();
                        finish();
                    }
                }.start();

            }
        });

        // for increment in qty
        btn_plus_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNumber(count_qty)) return;
                int qty = Integer.parseInt(count_qty.getText().toString());
                count_qty.setText("" + (qty + 1));
            }
        });

        // for decrement in qty
        btn_minus_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNumber(count_qty)) return;
                int qty = Integer.parseInt(count_qty.getText().toString());
                // The quantity never goes below 1: at 1 (or at 0 or a negative typed value) a
                // press sets it to "1".
                if ((qty - 1) <= 0) {
                    count_qty.setText("1");
                } else {
                    count_qty.setText("" + (qty - 1));
                }
            }
        });
        // for decrement in price
        btn_minus_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNumber(count_price)) return;
                double price = Double.parseDouble(count_price.getText().toString());
                price = price - 1;
                String setCount = Globals.myNumberFormat2Price(price, Globals.decimal_place);
                // A press at a price under 1 clamps to zero; for example, 0.5 becomes -0.5, which
                // is below 0, so the field shows 0 in the current decimal format.
                if (price < 0) {
                    count_price.setText(Globals.myNumberFormat2Price(0, Globals.decimal_place));
                } else {
                    count_price.setText(setCount);
                }
            }
        });

        // for increment in price
        btn_plus_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNumber(count_price)) return;
                double price = Double.parseDouble(count_price.getText().toString());
                price = price + 1;

                count_price.setText(Globals.myNumberFormat2Price(price, Globals.decimal_place));
            }
        });

    }

    // function to add data on arraylist cart
    public void AddToCart() {
        // Both fields are checked first so the parsing on the background thread cannot hit
        // malformed text; a failed check only marks the field and nothing is saved.
        if (!isNumber(count_qty) || !isNumber(count_price)) return;

        final ProgressDialog progressDialog = new ProgressDialog(ChangePriceActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.Wait_msg));
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {

                ArrayList<ShoppingCart> cart = Globals.cart;
                // update the total quantity with the changed quantity
                Globals.TotalQty = Globals.TotalQty - Integer.parseInt(shoppingCart.getQuantity()) + Integer.parseInt(count_qty.getText().toString());

                //save data into array
                cart.get(position).setSales_Price(count_price.getText().toString());
                // Parsing and re-stringifying stores a normalized whole number, so "007" is stored
                // as "7".
                cart.get(position).setQuantity("" + Integer.parseInt(count_qty.getText().toString()));

                // The old total is captured before it is overwritten; MainActivity receives it
                // with the new one as "line_total_bf" and "line_total_af", presumably to adjust
                // its grand total by the difference.
                line_total_bf = "" + cart.get(position).getLine_Total();
                // The line total is stored as the Java double string of quantity times price, so 2
                // and 4.5 give "9.0", unformatted by decimal_place.
                cart.get(position).setLine_Total("" + Double.parseDouble(count_qty.getText().toString()) * Double.parseDouble(count_price.getText().toString()));


                Globals.cart = cart;

                Intent intent = new Intent(ChangePriceActivity.this, MainActivity.class);
                intent.putExtra("line_total_af", cart.get(position).getLine_Total());
                intent.putExtra("line_total_bf", line_total_bf);
                intent.putExtra("opr1", operation);
                intent.putExtra("order_code1", orderCode);
                startActivity(intent);
                progressDialog.dismiss();
                finish();

            }
        }.start();
    }

    // Whether the quantity holds a whole number, or the price a number; if not, its error is set.
    private boolean isNumber(EditText field) {
        try {
            // The quantity field is identified by reference and must be a whole number; any other
            // field only needs to parse as a double, so "2.5" fails for quantity but passes for
            // price.
            if (field == count_qty) Integer.parseInt(field.getText().toString());
            else Double.parseDouble(field.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            field.setError(getString(R.string.numbererror));
            return false;
        }
    }

    // to go back on Main Activity when back is pressed
    @Override
    public void onBackPressed() {

        // Unlike Save and Delete, this returns without the "opr1" and "order_code1" extras and
        // leaves the cart untouched.
        Intent intent = new Intent(ChangePriceActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The helper is closed here because onCreate opened the writable database for the
        // activity's whole lifetime.
        db.close();
        super.onDestroy();
    }
}
