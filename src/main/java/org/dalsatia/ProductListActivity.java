/*
 * Shows all products from a read-only database handle in a ListView. Both the toolbar arrow and
 * the Back key go through onBackPressed, which starts MainActivity and finishes this screen.
 */
package org.dalsatia;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.dalsatia.Adapter.ProductListAdapter;
import org.dalsatia.Database.Database;
import org.dalsatia.Database.Product;
import org.dalsatia.Utils.ExceptionHandler;

/**
 * Lists every product; a tap opens ProductViewActivity. Back returns to MainActivity.
 */
public class ProductListActivity extends AppCompatActivity {

    Database db;
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.products));
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        db = new Database(getApplicationContext());
        database = db.getReadableDatabase();
        ListView product_list = findViewById(R.id.product_list);
        // An empty condition asks getAllProduct for the whole table.
        product_list.setAdapter(new ProductListAdapter(this, Product.getAllProduct(getApplicationContext(), "", database)));
    }

    /**
     * Starts a new MainActivity instead of just finishing. Its onCreate reloads settings,
     * registration and device into Globals and shows the current Globals.cart, so items added
     * before leaving are kept.
     */
    @Override
    public void onBackPressed() {
        // No extras are passed. Without "Edit", MainActivity does not reload an order, and unless
        // load_form_cart is "1" it applies no price change.
        startActivity(new Intent(ProductListActivity.this, MainActivity.class));
        finish();
    }
}
