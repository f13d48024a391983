/*
 * Holds one row of the Order_Detail table and moves it in and out of SQLite. Every setter writes
 * both its field and a ContentValues entry, and the constructor calls all ten, so that map always
 * carries every column, Id included. Insert and delete use a database the caller passes and leaves
 * open, while update opens the writable database itself and closes it afterwards. The static
 * readers append the caller's where text to a SELECT * and map columns 0 to 9 by position, in the
 * order onCreate defines them.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Order_Detail {
	private static String tableName ="Order_Detail";
	private String Id;
	private String Device_Code;
	private String Order_Code;
	private String Sr_No;
	private String Product_Code;
	private String Product_Name;
	private String Unit_Name;
	private String Qty;
	private String Price;
	private String Line_Total;
	private Database db;
	/**
	 * Kept in step with the fields by the setters and used as is by insert and update.
	 */
	private ContentValues value;

	public Order_Detail(Context c, String  id,String  device_Code,String  order_Code,String  sr_No,String  product_Code,String  product_Name,String  unit_Name,String qty,String  price,String  line_Total)
	{
		// One helper per object, opened only when updateOrder_Detail runs.
		db = new Database(c);
		value = new ContentValues();
		set_Id(id);
		set_Device_Code(device_Code);
		set_Order_Code(order_Code);
set_Sr_No(sr_No);
set_Product_Code(product_Code);
set_Product_Name(product_Name);
set_Unit_Name(unit_Name);
set_Qty(qty);
set_Price(price);
set_Line_Total(line_Total);
}

public String get_Id() {
                return Id;
}

public void set_Id(String id) {
                Id = id;
                // A null id is stored as a null Id entry, which an insert turns into a new
                // AUTOINCREMENT key.
                value.put("Id", id);
}

public String get_Device_Code() {
                return Device_Code;
}

public void set_Device_Code(String device_Code) {
                Device_Code = device_Code;
                value.put("Device_Code", device_Code);
}

public String get_Order_Code() {
                return Order_Code;
}

public void set_Order_Code(String order_Code) {
                Order_Code = order_Code;
                value.put("Order_Code", order_Code);
}

public String get_Sr_No() {
                return Sr_No;
}

public void set_Sr_No(String sr_No) {
                Sr_No = sr_No;
                value.put("Sr_No", sr_No);
}

public String get_Product_Code() {
                return Product_Code;
}

public void set_Product_Code(String product_Code) {
                Product_Code = product_Code;
                value.put("Product_Code", product_Code);
}

public String get_Product_Name() {
                return Product_Name;
}

public void set_Product_Name(String product_Name) {
                Product_Name = product_Name;
                value.put("Product_Name", product_Name);
}

public String get_Unit_Name() {
                return Unit_Name;
}

public void set_Unit_Name(String unit_Name) {
                Unit_Name = unit_Name;
                value.put("Unit_Name", unit_Name);
}

public String get_Qty() {
                return Qty;
}

public void set_Qty(String qty) {
                Qty = qty;
                value.put("Qty", qty);
}

public String get_Price() {
                return Price;
}

public void set_Price(String price) {
                Price = price;
                value.put("Price", price);
}

public String get_Line_Total() {
                return Line_Total;
}

public void set_Line_Total(String line_Total) {
                Line_Total = line_Total;
                value.put("Line_Total", line_Total);
}


public long insertOrder_Detail(SQLiteDatabase  dbx)
{
	// The "Id" null-column hack never takes effect, since the map always has ten entries. Returns
	// the new row id, or -1 when the insert fails.
	return dbx.insert(tableName, "Id", value);
}

public long updateOrder_Detail(String where, String[] args) throws SQLiteConstraintException{
	SQLiteDatabase database = db.getWritableDatabase();
	// The map includes Id, so matched rows also get this object's Id; CONFLICT_FAIL turns a key
	// clash into a SQLiteConstraintException. Returns the number of rows changed.
	long ret=database.updateWithOnConflict(tableName, value, where, args,SQLiteDatabase.CONFLICT_FAIL);
	database.close();
	return ret;
}

public static long delete_Order_Detail(Context c, String tableName, String whereClause,String[] values,SQLiteDatabase dbx)
{
	// Deletes from the table named by the argument, not from tableName, and returns the number of
	// rows removed.
	return  dbx.delete(tableName,  whereClause, values);
}

// Get single row from Table
public static Order_Detail getOrder_Detail(Context c,SQLiteDatabase dbx,String WhereCondition)
{
	// WhereCondition is pasted in as is, so it must be empty or start with WHERE, as in "WHERE
	// Order_Code='A1'".
	String selectQuery = "Select  *  FROM " + tableName + " "+ WhereCondition;
	Order_Detail Order_DetailObj= null;
	try
	{

		Cursor cursor = dbx.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			// Each pass overwrites the object, so with three matches the third row in cursor order
			// is returned; null comes back when nothing matches or any error is swallowed.
			do {
				Order_DetailObj= new Order_Detail(c, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));

			} while (cursor.moveToNext());
		}
		cursor.close();

	}
	catch(Exception ex)
	{
	}
	return Order_DetailObj;
}

// Get All rows from Table
public static ArrayList<Order_Detail> getAllOrder_Detail(Context c, String whereCondition, SQLiteDatabase dbx)
{

	// Same where rules as getOrder_Detail, but with no try block, so query errors reach the
	// caller, and no match gives an empty list.
	String selectQuery = "Select * FROM " + tableName +" "+ whereCondition;
	ArrayList<Order_Detail> arrayList_Order_Detail = new ArrayList<Order_Detail>();
	Cursor	cursor = dbx.rawQuery(selectQuery, null);

	if (cursor.moveToFirst()) {
		do {
			arrayList_Order_Detail.add(new Order_Detail(c, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9)));

		} while (cursor.moveToNext());
	}

	cursor.close();
	return arrayList_Order_Detail;
}



}
