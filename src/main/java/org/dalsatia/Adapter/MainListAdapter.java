/*
 * Builds one list row per shopping-cart entry, showing serial number, name, barcode, quantity,
 * unit price and line total. Both amounts are formatted through Globals.myNumberFormat2Price with
 * the global decimal-place setting. A long press on a row opens ChangePriceActivity, with the row
 * position and product code among its extras.
 */
package org.dalsatia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalsatia.ChangePriceActivity;
import org.dalsatia.Database.ShoppingCart;
import org.dalsatia.R;
import org.dalsatia.Utils.Globals;

public class MainListAdapter extends BaseAdapter {
    /**
     * Backing list: getCount returns its size and getView reads it by row position.
     */
    ArrayList<ShoppingCart> data;
    LayoutInflater layoutInflater;
    String strOrderCode1;
    Context context;
    String operation;
    String decimal_check;
    public MainListAdapter(Context context, ArrayList<ShoppingCart> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * No item or stable id is exposed; rows reach their data only through the data list in
     * getView.
     */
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

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and currentView is never reused.
        View listViewItem = layoutInflater.inflate(R.layout.main_list_item, parent, false);
        final ShoppingCart cart = data.get(i);
       // If reading the global setting throws, the string "1" is used as the decimal setting
       // instead.
       try {
           decimal_check= Globals.decimal_place;
       }
       catch (Exception ex)
       {
           decimal_check="1";
       }
        TextView txt_price = listViewItem.findViewById(R.id.txt_item_price);
        TextView txt_serialno = listViewItem.findViewById(R.id.txt_item_serialno);
        TextView txt_ttl_amt = listViewItem.findViewById(R.id.txt_total_price);
        TextView txt_item_barcode = listViewItem.findViewById(R.id.txt_item_barcode);
        TextView txt_item_name = listViewItem.findViewById(R.id.txt_item_name);
        TextView txt_item_qty = listViewItem.findViewById(R.id.txt_item_qty);
        txt_item_name.setText(cart.getProduct_Name());
        txt_item_barcode.setText(cart.getProduct_Barcode());
        txt_item_qty.setText(cart.getQuantity());
        // The serial number gets a trailing dot, so 3 is shown as "3.".
        txt_serialno.setText(cart.getSRNO()+".");

        // Double.parseDouble throws on a null or non-numeric price string, which would fail
        // binding this row.
        txt_price.setText(Globals.myNumberFormat2Price(Double.parseDouble(cart.getSales_Price()),decimal_check));
        txt_ttl_amt.setText(Globals.myNumberFormat2Price(Double.parseDouble(cart.getLine_Total()),decimal_check));

        listViewItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String item_code = cart.getProduct_Code();
                Intent intent1 = new Intent(context, ChangePriceActivity.class);
                // The position is sent as text, for example row 4 as "4", so the receiving screen
                // reads it back as a string.
                intent1.putExtra("arr_position", "" + i);
                intent1.putExtra("item_code", item_code);
                intent1.putExtra("opr", operation);
                intent1.putExtra("odr_code", strOrderCode1);
                context.startActivity(intent1);


                // Returning false leaves the long press unconsumed, so the view may still deliver
                // a click when the press ends.
                return false;
            }
        });

        return listViewItem;
    }
}
