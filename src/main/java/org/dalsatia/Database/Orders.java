/*
 * Maps rows of the Order_Header table to objects and pushes unsent orders to a remote server over
 * HTTP POST. Each setter writes both its field and a ContentValues map keyed by column name, so
 * insertOrders and updateOrders store whatever the constructor and any later setters left in that
 * map. The static readers build a SELECT by appending a caller-supplied SQL fragment after the
 * table name, then read columns by position 0 to 9, so the table's column order must match the
 * constructor's parameter order. sendOnServer turns each order header and its Order_Detail rows
 * into JSON, posts it, and flags the order as pushed when the server answers "true".
 * getorderfromServer fetches the last order code and stores its suffix locally; both methods
 * report "0", "1" or "2" and leave server text in Globals.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dalsatia.Utils.Globals;

public class Orders {
	/**
	 * Table name shared by the insert, update, delete and Order_Header select helpers below.
	 */
	private static String tableName = "Order_Header";
	
	private String Id;
	private String Order_Code;
	private String Order_Date;
	private String Device_Code;
	private String Net_Total;
	private String User_Code;
	private String Is_push;
	private String Total_Item;
	private String Total_Qauntity;
	private String User_Id;
	
	private Database db;
	/**
	 * Column-to-value map kept in step with the fields by every setter. insertOrders and
	 * updateOrders write this map, so a field changed other than through its setter would not
	 * reach the database.
	 */
	private ContentValues value;
	
	
	
	
	/**
	 * Calls every setter, so the map always holds all ten keys. A null argument is stored as an
	 * explicit null, which means an insert or update writes NULL to that column rather than
	 * leaving it out.
	 */
	public Orders(Context context, String Id, String Order_Code, String Order_Date, String Device_Code,
			String Net_Total, String User_Code, String Is_push, String Total_Item, String Total_Qauntity
			,String User_Id) {
		
		
		 db = new Database(context);
	     value = new ContentValues();
	     
	     set_Id(Id);
	     set_Order_Code(Order_Code);
         set_Order_Date(Order_Date);
		 set_Device_Code(Device_Code);
		 set_Net_Total(Net_Total);
		 set_User_Code(User_Code);
		 set_Is_push(Is_push);
		 set_Total_Item(Total_Item);
		 set_Total_Qauntity(Total_Qauntity);
		 set_User_Id(User_Id);
		
	}

	public String get_Id() {
		return Id;
	}

	public void set_Id(String id) {
		this.Id = id;
		value.put("Id", id);
	}

	public String get_Order_Code() {
		return Order_Code;
	}

	public void set_Order_Code(String order_Code) {
		Order_Code = order_Code;
		 value.put("Order_Code", order_Code);
	}

	public String get_Order_Date() {
		return Order_Date;
	}

	public void set_Order_Date(String order_Date) {
		Order_Date = order_Date;
		 value.put("Order_Date", order_Date);
	}

	public String get_Device_Code() {
		return Device_Code;
	}

	public void set_Device_Code(String device_Code) {
		Device_Code = device_Code;
		 value.put("Device_Code", device_Code);
	}

	public String get_Net_Total() {
		return Net_Total;
	}

	public void set_Net_Total(String net_Total) {
		Net_Total = net_Total;
		 value.put("Net_Total", net_Total);
	}

	public String get_User_Code() {
		return User_Code;
	}

	public void set_User_Code(String user_Code) {
		User_Code = user_Code;
		 value.put("User_Code", user_Code);
	}

	public String get_Is_push() {
		return Is_push;
	}

	public void set_Is_push(String is_push) {
		Is_push = is_push;
		 // SQLite column names are case-insensitive, so this key and the "Is_Push" key written by
		 // sendOnServer refer to the same column.
		 value.put("Is_push", is_push);
	}

	public String get_Total_Item() {
		return Total_Item;
	}

	public void set_Total_Item(String total_Item) {
		Total_Item = total_Item;
		 value.put("Total_Item", total_Item);
	}

	public String get_Total_Qauntity() {
		return Total_Qauntity;
	}

	public void set_Total_Qauntity(String total_Qauntity) {
		Total_Qauntity = total_Qauntity;
		 value.put("Total_Qauntity", total_Qauntity);
	}

	
	
	public String get_User_Id() {
		return User_Id;
	}

	public void set_User_Id(String user_Id) {
		User_Id = user_Id;
		value.put("User_Id", user_Id);
	}


	
	public long insertOrders(SQLiteDatabase db)
	{
		// Returns the new row id, or -1 if the insert fails. "Id" is the null-column hack, which
		// only applies to an empty map, and the constructor always fills all ten keys.
		return db.insert(tableName, "Id", value);
	}
	public long updateOrders(String whereClause, String[] whereArgs, SQLiteDatabase db) 
				throws SQLiteConstraintException
	{
		// Writes all ten mapped columns into every row matched by whereClause/whereArgs.
		// CONFLICT_FAIL stops on a constraint violation. The return value is the number of rows
		// changed, widened to long.
		return db.updateWithOnConflict(tableName, value, whereClause, whereArgs, SQLiteDatabase.CONFLICT_FAIL);
	}	
	public static long delete_Orders(Context context,String UserId,SQLiteDatabase db, String whereClause, String[] whereArgs)
	{
		// Returns the number of rows removed. A null whereClause removes every row in the table.
		long ret=db.delete( tableName, whereClause, whereArgs);
				
		return ret;
	}
	/**
	 * condition is raw SQL placed after the table name, such as a WHERE or ORDER BY clause. The
	 * loop overwrites orders on each row, so the last row returned wins; the result is null if
	 * nothing matches or the query throws.
	 */
	public static Orders getOrders(Context context,SQLiteDatabase db,String condition){
		Orders orders = null;
		String selectQuery="Select  *  FROM "+tableName+" "+condition;
		try
		{
			
			Cursor cursor = db.rawQuery (selectQuery, null);
			
			if (cursor.moveToFirst()) { 
			    do {
			    	// Positions 0 to 9 line up with the constructor's Id through User_Id
			    	// parameters.
			    	orders=new Orders(context,cursor.getString(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), 
							cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), 
							cursor.getString(8),cursor.getString(9));
			    	
			    } while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		catch(Exception ex)
		{
			
		}
		return orders;   
	}
	public static Orders getOrders_username(Context context,SQLiteDatabase db,String condition){
		String selectQuery="Select  user.User_Name FROM Orders orders left join Sys_User user on user.User_Code =orders.User_Code  "+condition;
		try
		{
			
			Cursor cursor = db.rawQuery (selectQuery, null);
			
			if (cursor.moveToFirst()) { 
			    do {
			    } while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		catch(Exception ex)
		{
			
		}
		
		return null;   
	}
	public static Orders getOrders_total(Context context,SQLiteDatabase db,String condition){
		Orders orders = null;
		// An aggregate query without GROUP BY yields exactly one row, so the loop runs once. For
		// example, three matching orders with Net_Total 10, 20 and 5.5 give Id "3" and Net_Total
		// "35.5". With no matches the count is "0" and SUM returns NULL, so Net_Total is null.
		String selectQuery="Select  count(*) ,SUM (Net_Total) FROM "+tableName+" "+condition;
		
		try
		{
			
			Cursor cursor = db.rawQuery (selectQuery, null);
			
			if (cursor.moveToFirst()) { 
			    do {
			    	// The two aggregate columns: the order count as Id, the summed Net_Total.
			    	orders=new Orders(context,cursor.getString(0),null, null, null, 
							cursor.getString(1), null, null, null, 
							null,null);
			    	
			    } while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		catch(Exception ex)
		{
			
		}
		return orders;   
	}
	/**
	 * Same positional mapping as getOrders, but there is no try/catch, so a bad condition throws
	 * to the caller. If nothing matches, the list is empty.
	 */
	public static ArrayList<Orders>getAllOrders(Context context,String condition,SQLiteDatabase db){
		String selectQuery_all = "Select * FROM "+tableName+" "+condition;
		
		ArrayList<Orders> ordersList = new ArrayList<Orders>();
		
      Cursor cursor = db.rawQuery (selectQuery_all, null);
		
		if (cursor.moveToFirst()) { 
		    do {
		    	Orders orders=new Orders(context,cursor.getString(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), 
						cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), 
						cursor.getString(8),cursor.getString(9));
		    	ordersList.add(orders);
		    } while (cursor.moveToNext());
		}
		
		cursor.close();
		 return ordersList;  
	}
	/**
	 * selectQuery must return rows laid out like Order_Header, because column 1 is read as the
	 * order code. Each order is posted in its own request. returnresult is never reset between
	 * rows, so it holds the last outcome that changed it. For example, a success followed by a
	 * "false" response returns "2", and a later row whose flag update matches nothing keeps that
	 * "2".
	 */
	public static String sendOnServer (Context context,SQLiteDatabase db,Database database,String selectQuery,String Device_Code,String Lic_Customer_License_Id,String Sys_Code_1,String Sys_Code_2,String Sys_Code_3,String Sys_Code_4){
	String returnresult="0";
	Cursor cursor = db.rawQuery (selectQuery, null);
	
	
	String selectQuery_order_detail;
	try{
		// Read once, because every row of one cursor has the same columns.
		int order_columns=cursor.getColumnCount();
	
		while(cursor.moveToNext())
		{
			JSONObject orderobj=new JSONObject();
			JSONArray mainobject=new JSONArray();
		    JSONObject objord=new JSONObject();
			JSONArray orderarray=new JSONArray();
		  JSONObject obj=new JSONObject();	
		  
		  // Column 1 is Order_Code in the positional layout the constructor uses; it links the
		  // header to its Order_Detail rows.
		  String Order_Code=cursor.getString(1);
		 
		  
		  for(int i=0;i<order_columns;i++){
			  // Each header column is copied as a string, keyed by its column name.
			  objord.put(cursor.getColumnName(i), cursor.getString(i));
			  
		  }
		  selectQuery_order_detail="SELECT * FROM  Order_Detail Where  Order_Code = ?";
		  // The order code is bound as a parameter, and each matching detail row becomes one
		  // object in orderarray.
		  Cursor cursor_orderdetail = db.rawQuery (selectQuery_order_detail, new String[]{String.valueOf(Order_Code)});
		  
		  try{
			  int detail_columns=cursor_orderdetail.getColumnCount();
			  while(cursor_orderdetail.moveToNext())
				 {
				  JSONObject objitem=new JSONObject(); 		   
				for(int j=0;j<detail_columns;j++)
				{
					objitem.put(cursor_orderdetail.getColumnName(j), cursor_orderdetail.getString(j)); 
				}
				orderarray.put(objitem);
			}
			  
			  cursor_orderdetail.close();  
		  }catch(Exception ex)
			{
			  // If reading details fails, the order is still posted with whatever detail rows were
			  // gathered before the error.
			  cursor_orderdetail.close();
			}
		  objord.put("order_detail", orderarray); 
		  mainobject.put(objord);
		  // Payload shape: {"order":[{header columns..., "order_detail":[{detail columns},
		  // ...]}]}, with one order per request.
		  orderobj.put("order", mainobject);
		 
		  String result_st = send_item_json_on_server(orderobj.toString(),Device_Code,Lic_Customer_License_Id,Sys_Code_1,Sys_Code_2,Sys_Code_3,Sys_Code_4);
		    // A response that is not a JSON object with "status" and "message" makes this parse
		    // throw, which ends the loop. Orders not yet reached stay unsent.
		    JSONObject jobjrf=new JSONObject(result_st);
		  	String status=jobjrf.getString("status");
		  	String message=jobjrf.getString("message");
		  if(status.equals("true")){
					  // The flag update runs in its own transaction. It is committed only when at
					  // least one row matched Order_Code; otherwise endTransaction runs without
					  // setTransactionSuccessful and the update rolls back.
					  db.beginTransaction();
				     
					      // Mark the order as pushed
					      ContentValues pushed = new ContentValues();
					      pushed.put("Is_Push", "Y");
					      int ret_update=db.update(tableName, pushed, "Order_Code = ?", new String[]{Order_Code});
					      
					      if(ret_update>0){
					    	  
					    	  returnresult="1";
					    	  
					    	   db.setTransactionSuccessful();
						         db.endTransaction();
					    	  
					      }else{
					    	  db.endTransaction();  
					      }
				   
		  } 
		  if(status.equals("false")){
			  returnresult="2";
			  // Holds the server's message for the caller to read; a later failure in the same
			  // loop overwrites it.
			  Globals.json_statusresponse=message;  
		  }
		  
		}
		 
	cursor.close();
	}catch(Exception ex){
		// Any exception stops the loop. Orders already flagged as pushed stay flagged because each
		// flag update committed separately.
		ex.getMessage();
		cursor.close();
	}
	
	
	 
	return returnresult;
	                                                  
	}
	/**
	 * The server's "result" is split on '-' and the second piece is kept. For example, "ABC-0042"
	 * becomes "0042", and "A-B-C" keeps only "B". With no '-', s[1] throws, the catch runs and "0"
	 * is returned, because returnstatus is set to "1" only after the split.
	 */
	public static String getorderfromServer (Context context,SQLiteDatabase db,Database database,String Lic_Customer_License_Id,String Device_Code,String Sys_Code_1,String Sys_Code_2,String Sys_Code_3,String Sys_Code_4){
		String returnstatus="0";	
		
		try {
			String result= getOrderCodeFromserver(Lic_Customer_License_Id,Device_Code,Sys_Code_1,Sys_Code_2,Sys_Code_3,Sys_Code_4); 
			
			JSONObject obj1=new JSONObject(result);
			String status=obj1.getString("status");
			String message=obj1.getString("message");
			String order_code=obj1.getString("result");
			if(status.equals("true")){
				String[] s = order_code.split("-");
		        String postfix = s[1];
		        Globals.json_resultresponse=postfix;
				 returnstatus="1";
				 last_order_code la=new last_order_code(context, null, postfix);
				 // Replace the stored last order code with the one from the server
				 database.executeDML("Delete From last_order_code",db);
				 
				// The row is inserted only after the delete above, so the table is left with the
				// single code just received.
				long ret=la.insertDevice(db);
					if(ret>0){
						Globals.json_resultresponse=postfix;
					}
			}
			
			if(status.equals("false")){
				returnstatus="2";
				 Globals.json_statusresponse=message;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnstatus;
	}
	
	private static String send_item_json_on_server(String order_array,String Device_Code,String Lic_Customer_License_Id,String Sys_Code_1,String Sys_Code_2,String Sys_Code_3,String Sys_Code_4) {
	    String result = null;
	 
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Host comes from Globals.Ip. A new client is created for every call and shut down before
		// returning.
		HttpPost httppost = new HttpPost("http://"+Globals.Ip+"/example-lic/index.php/api/orders/data");  

		// Sent as URL-encoded form fields: the JSON under "data", plus the registration code from
		// Globals and the caller's device, licence and Sys_Code values.
		List<NameValuePair> params = new ArrayList<NameValuePair>(8);
	    params.add(new BasicNameValuePair("data",order_array));
	    params.add(new BasicNameValuePair("reg_code", Globals.RegisCode));
	    params.add(new BasicNameValuePair("sys_code_1", Sys_Code_1));
	    params.add(new BasicNameValuePair("sys_code_2", Sys_Code_2));
	    params.add(new BasicNameValuePair("sys_code_3", Sys_Code_3));
	    params.add(new BasicNameValuePair("sys_code_4", Sys_Code_4));
	    params.add(new BasicNameValuePair("device_code", Device_Code));
	    params.add(new BasicNameValuePair("lic_customer_license_id", Lic_Customer_License_Id));
	    
	
	    //Encoding POST data
	    	    try {
	                	httppost.setEntity(new UrlEncodedFormEntity(params));
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }

	    //making POST request.
	    try {
	        // If the request fails with ClientProtocolException or IOException, result stays null
	        // and null is returned.
	        HttpResponse response = httpclient.execute(httppost);
	        
	        HttpEntity entity = response.getEntity();
	         result = EntityUtils.toString(entity);
	        Log.d("response",result);
	        
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();

	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		httpclient.getConnectionManager().shutdown();

		return result;
	}
	/**
	 * Same request pattern as send_item_json_on_server against a different endpoint, without the
	 * "data" field. It returns the raw response body, or null if the request fails.
	 */
	private static String getOrderCodeFromserver(String Lic_Customer_License_Id,String Device_Code,String Sys_Code_1,String Sys_Code_2,String Sys_Code_3,String Sys_Code_4) {
	    String result = null;
	 
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://"+Globals.Ip+"/example-lic/index.php/api/Orders/get_last_order_code");  

		List<NameValuePair> params = new ArrayList<NameValuePair>(8);
	    params.add(new BasicNameValuePair("reg_code", Globals.RegisCode));
	    params.add(new BasicNameValuePair("lic_customer_license_id",Lic_Customer_License_Id));
	    params.add(new BasicNameValuePair("device_code",Device_Code));
	    params.add(new BasicNameValuePair("sys_code_1", Sys_Code_1));
	    params.add(new BasicNameValuePair("sys_code_2", Sys_Code_2));
	    params.add(new BasicNameValuePair("sys_code_3", Sys_Code_3));
	    params.add(new BasicNameValuePair("sys_code_4", Sys_Code_4));
	  
	
	    //Encoding POST data
	    	    try {
	                	httppost.setEntity(new UrlEncodedFormEntity(params));
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }

	    //making POST request.
	    try {
	        HttpResponse response = httpclient.execute(httppost);
	        
	        HttpEntity entity = response.getEntity();
	         result = EntityUtils.toString(entity);
	        Log.d("response",result);
	        
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();

	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		httpclient.getConnectionManager().shutdown();

		return result;
	}
	}
