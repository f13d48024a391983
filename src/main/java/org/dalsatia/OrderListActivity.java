/*
 * Lists every saved order, newest first, under a summary line showing the order count and the net
 * total from Order_Header. Back navigation, from the toolbar or the back key, shows a wait dialog
 * and restarts MainActivity as the root of a new task. onCreate opens the database helper, and
 * onDestroy closes it.
 */
package org.dalsatia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.dalsatia.Adapter.OrderListAdapter;
import org.dalsatia.Database.Database;
import org.dalsatia.Database.Orders;
import org.dalsatia.Utils.ExceptionHandler;
import org.dalsatia.Utils.Globals;

public class OrderListActivity extends AppCompatActivity {

    SQLiteDatabase database;
    Database db;
    Orders orders, objOrders;
    ArrayList<Orders> ordersArrayList;
    TextView order_title, txt_order_sum;
    /**
     * order_total starts as "0" and order_count as null. Both are replaced only while the summary
     * query is being read.
     */
    String order_count, order_total = "0";
    ProgressDialog pDialog;
    OrderListAdapter orderListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.orderlist));
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(OrderListActivity.this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pDialog = new ProgressDialog(OrderListActivity.this);
                pDialog.setCancelable(false);
                pDialog.setMessage(getString(R.string.Wait_msg));
                pDialog.show();

                // Unlike the detail screen, there is no delay here. The thread starts
                // MainActivity, dismisses the dialog and finishes.
                final Thread timerThread = new Thread() {
                    public void run() {

                        Intent intent = new Intent(OrderListActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the activities already stacked
                        // in the task, so MainActivity becomes the only screen and back does not
                        // return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        OrderListActivity.this.startActivity(intent);
                        pDialog.dismiss();
                        finish();
                    }
                };
                timerThread.start();
            }
        });

        /*------Select All the Orders------*/
        db = new Database(getApplicationContext());
        database = db.getWritableDatabase();
        this.order_title = findViewById(R.id.order_title);
        this.txt_order_sum = findViewById(R.id.order_sum);

        Cursor cursor = null;
        try {
            // An aggregate without GROUP BY returns exactly one row, so the loop body runs once.
            cursor = database.rawQuery("Select  count(*) ,SUM (Net_Total) FROM Order_Header", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        order_count = cursor.getString(0);
                        // With no orders, SUM gives NULL, so parseDouble throws. The catch then
                        // skips setting the summary text, and getOrderList shows the empty-state
                        // title instead.
                        order_total = Globals.myNumberFormat2Price(Double.parseDouble(cursor.getString(1)), Globals.decimal_place);
                    } while (cursor.moveToNext());
                }
            }
            this.order_title.setVisibility(View.GONE);
            this.txt_order_sum.setText(getString(R.string.order_amnt) + order_count + "    " + getString(R.string.order_total) + order_total);
        } catch (Exception e) {

        } finally {
            if (cursor != null) cursor.close();
        }

        try {
            /*-----Lists------*/
            getOrderList();

        } catch (Exception e) {

        }

    }


    private void getOrderList() {
        // Order_Date is sorted as stored, in descending order, so the newest date comes first when
        // the stored text sorts by time.
        ordersArrayList = Orders.getAllOrders(getApplicationContext(), " Order By Order_Date desc", database);
        ListView ordersList = findViewById(R.id.order_list);

        // With at least one order the list shows and the empty-state title stays hidden. With
        // none, the title shows and the list is hidden.
        if (ordersArrayList.size() > 0) {
            orderListAdapter = new OrderListAdapter(OrderListActivity.this, ordersArrayList, database);
            ordersList.setVisibility(View.GONE);
            ordersList.setVisibility(View.VISIBLE);
            ordersList.setAdapter(orderListAdapter);
            ordersList.setTextFilterEnabled(true);
            orderListAdapter.notifyDataSetChanged();
        } else {
            order_title.setVisibility(View.VISIBLE);
            ordersList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        pDialog = new ProgressDialog(OrderListActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.Wait_msg));
        pDialog.show();

        final Thread timerThread = new Thread() {
            public void run() {

                Intent intent = new Intent(OrderListActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                OrderListActivity.this.startActivity(intent);
                pDialog.dismiss();
                finish();
            }
        };
        timerThread.start();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate. The adapter was given the same database, so
        // nothing should read it after this.
        db.close();
        super.onDestroy();
    }
}
