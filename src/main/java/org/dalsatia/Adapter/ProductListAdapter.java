/*
 * Builds one list row per product, showing its name and product code, and opens
 * ProductViewActivity with that product's code when a row is tapped. Each getView call inflates a
 * new row instead of reusing currentView.
 */
package org.dalsatia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.dalsatia.Database.Product;
import org.dalsatia.ProductViewActivity;
import org.dalsatia.R;

public class ProductListAdapter extends BaseAdapter {
    ArrayList<Product> data;
    LayoutInflater inflater;
    Context context;
    String result1;
    SQLiteDatabase database;
    Product resultp;
    RecyclerView recyclerView;
    Activity activity;


    public ProductListAdapter(Context context, ArrayList<Product> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View currentView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the layout's own parameters and leaves
        // attaching the row to the list view.
        View listViewItem = inflater.inflate(R.layout.product_list_item, parent, false);
        TextView txt_item_name1 = listViewItem.findViewById(R.id.txt_item_name1);
        TextView txt_item_code1 = listViewItem.findViewById(R.id.txt_item_code1);
        Product product = data.get(i);

        txt_item_name1.setText(product.get_Product_Name());
        txt_item_code1.setText(product.get_Product_Code());
        listViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the product from data when the row is tapped, so data must still hold
                // index i at that time.
                String strProductCode = data.get(i).get_Product_Code();
                Intent intent = new Intent(context, ProductViewActivity.class);
                // The receiving activity must read the product code under the key "product_code".
                intent.putExtra("product_code", strProductCode);
                context.startActivity(intent);
            }
        });
        return listViewItem;
    }
}
