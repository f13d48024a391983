/*
 * Builds one list row per order-detail line, showing product name, barcode, quantity, unit price
 * and line total. For each row it opens a Database helper, looks up the matching Product by
 * product code to get its barcode, then closes the helper. When no product matches, the row shows
 * the product code in the barcode slot. Amounts are formatted with the global decimal-place
 * setting.
 */
package org.dalsatia.Adapter;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalsatia.Database.Database;
import org.dalsatia.Database.Order_Detail;
import org.dalsatia.Database.Product;
import org.dalsatia.R;
import org.dalsatia.Utils.Globals;

public class OrderDetailListAdapter extends BaseAdapter {
    ArrayList<Order_Detail> data;
    Context context;
    LayoutInflater inflater;
    /**
     * Reassigned on every getView, so these two fields only ever hold the helper and connection of
     * the most recent row.
     */
    Database db ;
    SQLiteDatabase database;
    String result1;
    String decimal_check;
    String qty_decimal_check;

    public OrderDetailListAdapter(Context context, ArrayList<Order_Detail> data) {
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
    public View getView(int i, View currentView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listViewItem = inflater.inflate(R.layout.order_detail_list_item, parent, false);
        final Order_Detail order_detail = data.get(i);

        // The database is opened on every getView, once for each row bound, and closed after the
        // product lookup.
        db = new Database(context);
        database = db.getWritableDatabase();
        try {
            decimal_check= Globals.decimal_place;
        }
        catch (Exception ex)
        {
            decimal_check="1";
        }
        TextView txt_name = listViewItem.findViewById(R.id.txt_name);
        TextView txt_barcode= listViewItem.findViewById(R.id.txt_barcode);
        TextView txt_qty = listViewItem.findViewById(R.id.txt_qty);
        TextView txt_ttl_amt = listViewItem.findViewById(R.id.txt_ttl_amt);
        TextView txt_price = listViewItem.findViewById(R.id.txt_price);


        txt_name.setText(order_detail.get_Product_Name());
        // The product code is quoted with sqlEscapeString before being appended, so a code such as
        // O'K becomes 'O''K' inside the WHERE clause.
        Product product = Product.getProduct(context,database," WHERE Product_Code ="+DatabaseUtils.sqlEscapeString(String.valueOf(order_detail.get_Product_Code())));
        // Closed straight after the lookup, since the remaining steps only set text and need no
        // database.
        db.close();
        // A null product means no row matched the code, so the raw product code stands in for the
        // barcode.
        if(product == null)
        {
            txt_barcode.setText(order_detail.get_Product_Code());
        }
        else
        {
            txt_barcode.setText(product.get_Product_Barcode());
        }

        txt_qty.setText(order_detail.get_Qty());
        // Double.parseDouble throws on a null or non-numeric amount string, which would fail
        // binding this row.
        txt_ttl_amt.setText(Globals.myNumberFormat2Price(Double.parseDouble(order_detail.get_Line_Total()), decimal_check));
        txt_price.setText(Globals.myNumberFormat2Price(Double.parseDouble(order_detail.get_Price()), decimal_check));

        return listViewItem;
    }
}
