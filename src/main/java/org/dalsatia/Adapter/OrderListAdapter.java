/*
 * Builds one list row per order header, showing the order code, net total, the name of the user on
 * the order, and the order date. The SQLiteDatabase passed to the constructor is shared by all
 * rows and is queried once per getView to find the user name by joining Order_Header to Sys_User,
 * so the caller must keep it open while the list is shown. Tapping a row opens
 * OrderDetailViewActivity with that order's code.
 */
package org.dalsatia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalsatia.Database.Orders;
import org.dalsatia.OrderDetailViewActivity;
import org.dalsatia.R;
import org.dalsatia.Utils.Globals;

public class OrderListAdapter extends BaseAdapter {
    ArrayList<Orders> data;
    Context context;
    LayoutInflater inflater;
    String result1;
    /**
     * Owned by the caller: this adapter queries it but never closes it.
     */
    SQLiteDatabase db;

    public OrderListAdapter(Context context, ArrayList<Orders> data, SQLiteDatabase db) {
        this.context = context;
        this.data = data;
        this.db = db;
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
    public View getView(final int position, View currentView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listViewItem = inflater.inflate(R.layout.order_list_item, parent, false);
        Orders orders = data.get(position);
        String userName = "";
        // The left join keeps the order even when no user matches, in which case User_Name comes
        // back null and the row shows no name.
        String query = "Select  user.User_Name " +
                "FROM Order_Header orders " +
                "left join Sys_User user on user.user_id =orders.User_Id " +
                "WHERE orders.Order_Code=?";
        // Any query failure is swallowed, leaving userName as "" so the row still binds.
        try {
            Cursor c = db.rawQuery(query, new String[]{orders.get_Order_Code()});
            if (c.moveToFirst()) {
                // If several rows match, the loop keeps the last name read.
                do {
                    userName = c.getString(0);
                } while (c.moveToNext());
            }
            c.close();
        }
        catch (Exception ex)
        {
        }
        TextView txt_order_no = listViewItem.findViewById(R.id.txt_order_no);
        TextView txt_amount = listViewItem.findViewById(R.id.txt_amount);
        TextView txt_username = listViewItem.findViewById(R.id.txt_username);
        TextView txt_date = listViewItem.findViewById(R.id.txt_date);
        txt_order_no.setText(orders.get_Order_Code());
        // Reads Globals.decimal_place directly, without the "1" fallback the other adapters use.
        txt_amount.setText(Globals.myNumberFormat2Price(Double.parseDouble(orders.get_Net_Total()), Globals.decimal_place));
        txt_username.setText(userName);
        txt_date.setText(orders.get_Order_Date());

        listViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read from data when the row is tapped, so data must still hold that
                // position at that moment.
                String strOrderCode = data.get(position).get_Order_Code();
                Intent intent = new Intent(context, OrderDetailViewActivity.class);
                intent.putExtra("order_code", strOrderCode);
                context.startActivity(intent);
            }
        });
        return listViewItem;
    }
}
