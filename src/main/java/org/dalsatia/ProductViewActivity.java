/*
 * Shows one product's code, name, barcode, formatted selling price and description, looked up by
 * the "product_code" intent extra. onCreate opens a readable database and reads the decimal-place
 * setting, then loads the product, fills the text views and closes the database. Both the toolbar
 * back arrow and the back key show a wait dialog for one second on a background thread, then open
 * ProductListActivity and finish.
 */
package org.dalsatia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.dalsatia.Database.Database;
import org.dalsatia.Database.Product;
import org.dalsatia.Database.Settings;
import org.dalsatia.Utils.ExceptionHandler;
import org.dalsatia.Utils.Globals;

public class ProductViewActivity extends AppCompatActivity {

      /**
       * A new dialog is created by each back action.
       */
      ProgressDialog pDialog;
    SQLiteDatabase database;
    TextView txt_pro_code,txt_pro_name,txt_pro_barcode,txt_selling_pri,txt_unit_name;

    String strProduct_code,decimal_check;
    Database db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.productinfo));
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pDialog = new ProgressDialog(ProductViewActivity.this);
                pDialog.setCancelable(false);
                pDialog.setMessage(getString(R.string.Wait_msg));
                pDialog.show();
                Thread t = new Thread()
                {
                    public void run()
                    {
                        try {
                            // The one-second pause keeps the wait dialog visible before
                            // ProductListActivity starts.
                            sleep(1000);
                            Intent intent = new Intent(ProductViewActivity.this,ProductListActivity.class);
                            startActivity(intent);
                            pDialog.dismiss();
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                };t.start();
            }
        });
        // Used only inside onCreate and closed at its end.
        db = new Database(getApplicationContext());
        database = db.getReadableDatabase();
        txt_pro_code=findViewById(R.id.txt_pro_code);
        txt_pro_name=findViewById(R.id.txt_pro_name);
        txt_pro_barcode=findViewById(R.id.txt_pro_barcode);
        txt_selling_pri=findViewById(R.id.txt_selling_pri);
        txt_unit_name=findViewById(R.id.txt_unit_name);
        // Any exception in this block is swallowed. The views not yet filled keep their layout
        // contents.
        try {

            // The decimal-place value read here sets how many decimals the selling price shows.
            Settings settings = Settings.getSettings(getApplicationContext(), database, "");
            decimal_check = settings.get_Decimal_Palce();
            // A missing extra leaves this null. The query then concatenates it as the text null
            // and looks up Product_Code='null' without throwing.
            strProduct_code=getIntent().getStringExtra("product_code");

            // Quotes are doubled so the code cannot break out of the SQL literal
            Product product = Product.getProduct(getApplicationContext(), database, " WHERE Product_Code='" + (strProduct_code == null ? null : strProduct_code.replace("'", "''")) + "'");
            // If no product matches, every text view keeps its layout contents.
            if (product != null) {
                txt_pro_code.setText(product.get_Product_Code());
                txt_pro_name.setText(product.get_Product_Name());
                txt_pro_barcode.setText(product.get_Product_Barcode());
                // The sales price is stored as text and parsed here. A non-numeric value throws
                // NumberFormatException, which leaves the price and description unset while code,
                // name and barcode are already shown.
                String newSellingPrice = Globals.myNumberFormat2Price(Double.parseDouble(product.get_Product_Sales_Price()), decimal_check);
                txt_selling_pri.setText(newSellingPrice);
                txt_unit_name.setText(product.get_Description());

            }
        }catch (Exception e) {
        }
        // Always reached after the lookup, because the catch above swallows every Exception.
        db.close();
    }

    /**
     * Repeats the toolbar's back action. super.onBackPressed is not called, so the finish in the
     * thread is what closes the activity.
     */
    @Override
    public void onBackPressed() {
        pDialog = new ProgressDialog(ProductViewActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.Wait_msg));
        pDialog.show();
        Thread t = new Thread()
        {
            public void run()
            {
                try {
                    sleep(1000);

                    Intent intent = new Intent(ProductViewActivity.this,ProductListActivity.class);
                    startActivity(intent);
                    pDialog.dismiss();
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };t.start();
    }
}
