/*
 * Maps rows of the Sys_Settings table, which has sixteen columns, to objects. Each setter keeps
 * its field and a ContentValues map in step, and insertSettings and updateSettings write that map.
 * getSettings appends a raw SQL condition to SELECT * and reads columns by position 0 to 15, so
 * the table's column order must match the constructor's parameter order exactly.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class Settings {
	/**
	 * Table name used by the insert, update, delete and select helpers in this class.
	 */
	private static String tableName = "Sys_Settings";
	
	private String Id;
	private String Ip;
	private String Device_Symbol;
	private String Currency_Symbol;
	private String Decimal_Palce;
	private String Screen_Selection;
	private String Order_Method;
	private String Is_Cloud;
	private String Printer_Name;
	private String Printer_Param_1;
	private String Printer_Param_2;
	private String Group_Of_QR;
	private String Printer_Style;
	private String Company_Logo;
	private String Scale;
	private String Qr_Code;
	
	private Database db;
	/**
	 * Column-to-value map kept current by every setter. insertSettings and updateSettings write
	 * exactly these sixteen keys.
	 */
	private ContentValues value;
	
	
	/**
	 * Calls all sixteen setters in column order, so the map always holds every key. A null
	 * argument is written as NULL rather than being left out of an insert or update.
	 */
	public Settings(Context context,String Id,String Ip,String Device_Symbol,String Currency_Symbol,String Decimal_Palce,String Screen_Selection,
			String Order_Method,String Is_Cloud,String Printer_Name,String Printer_Param_1,String Printer_Param_2,
			String Group_Of_QR,String Printer_Style,String Company_Logo,String Scale,String Qr_Code) {
		db = new Database(context);
	     value = new ContentValues();
	     
	     set_Id(Id);
	     set_Ip(Ip);
	     set_Device_Symbol(Device_Symbol);
		 set_Currency_Symbol(Currency_Symbol);
		 set_Decimal_Palce(Decimal_Palce);
		 set_Screen_Selection(Screen_Selection);
		 set_Order_Method(Order_Method);
		 set_Is_Cloud(Is_Cloud);
		 set_Printer_Name(Printer_Name);
		 set_Printer_Param_1(Printer_Param_1);
		 set_Printer_Param_2(Printer_Param_2);
		 set_Group_Of_QR(Group_Of_QR);
		 set_Printer_Style(Printer_Style);
		 set_Company_Logo(Company_Logo);
		 set_Scale(Scale);
		 set_Qr_Code(Qr_Code);
		 
	}
	public String get_Id() {
		return Id;
	}
	public void set_Id(String id) {
		Id = id;
		value.put("Id", id);
	}
	public String get_Ip() {
		return Ip;
	}
	public void set_Ip(String ip) {
		Ip = ip;
		value.put("Ip", ip);
	}
	public String get_Device_Symbol() {
		return Device_Symbol;
	}
	public void set_Device_Symbol(String device_Symbol) {
		Device_Symbol = device_Symbol;
		 value.put("Device_Symbol", device_Symbol);
	}
	public String get_Currency_Symbol() {
		return Currency_Symbol;
	}
	public void set_Currency_Symbol(String currency_Symbol) {
		Currency_Symbol = currency_Symbol;
		 value.put("Currency_Symbol", currency_Symbol);
	}
	public String get_Decimal_Palce() {
		return Decimal_Palce;
	}
	public void set_Decimal_Palce(String decimal_Palce) {
		Decimal_Palce = decimal_Palce;
		 value.put("Decimal_Palce", decimal_Palce);
	}
	public String get_Screen_Selection() {
		return Screen_Selection;
	}
	public void set_Screen_Selection(String screen_Selection) {
		Screen_Selection = screen_Selection;
		 value.put("Screen_Selection", screen_Selection);
	}
	public String get_Order_Method() {
		return Order_Method;
	}
	public void set_Order_Method(String order_Method) {
		Order_Method = order_Method;
		 value.put("Order_Method", order_Method);
	}
	public String get_Is_Cloud() {
		return Is_Cloud;
	}
	public void set_Is_Cloud(String is_Cloud) {
		Is_Cloud = is_Cloud;
		 value.put("Is_Cloud", is_Cloud);
	}
	public String get_Printer_Name() {
		return Printer_Name;
	}
	public void set_Printer_Name(String printer_Name) {
		Printer_Name = printer_Name;
		 value.put("Printer_Name", printer_Name);
	}
	public String get_Printer_Param_1() {
		return Printer_Param_1;
	}
	public void set_Printer_Param_1(String printer_Param_1) {
		Printer_Param_1 = printer_Param_1;
		 value.put("Printer_Param_1", printer_Param_1);
	}
	public String get_Printer_Param_2() {
		return Printer_Param_2;
	}
	public void set_Printer_Param_2(String printer_Param_2) {
		Printer_Param_2 = printer_Param_2;
		 value.put("Printer_Param_2", printer_Param_2);
	}
	public String get_Group_Of_QR() {
		return Group_Of_QR;
	}
	public void set_Group_Of_QR(String group_Of_QR) {
		Group_Of_QR = group_Of_QR;
		 value.put("Group_Of_QR", group_Of_QR);
	}
	public String get_Printer_Style() {
		return Printer_Style;
	}
	public void set_Printer_Style(String printer_Style) {
		Printer_Style = printer_Style;
		 value.put("Printer_Style", printer_Style);
	}
	public String get_Company_Logo() {
		return Company_Logo;
	}
	public void set_Company_Logo(String company_Logo) {
		Company_Logo = company_Logo;
		 value.put("Company_Logo", company_Logo);
	}
	public String get_Scale() {
		return Scale;
	}
	public void set_Scale(String scale) {
		Scale = scale;
		 value.put("Scale", scale);
	}
	public String get_Qr_Code() {
		return Qr_Code;
	}
	public void set_Qr_Code(String qr_Code) {
		Qr_Code = qr_Code;
		 value.put("Qr_Code", qr_Code);
	}
	
	
	
	
	
	public long insertSettings(SQLiteDatabase db)
	{
		// Returns the new row id, or -1 on failure. "Id" is the null-column hack, which never
		// applies here because the map is never empty.
		return db.insert(tableName, "Id", value);
	}
	public long updateSettings(String whereClause, String[] whereArgs, SQLiteDatabase db) 
				throws SQLiteConstraintException
	{
		// Overwrites all sixteen mapped columns in every matching row, so build the object from a
		// full current row before updating. Returns the number of rows changed; CONFLICT_FAIL
		// stops on a constraint violation.
		return db.updateWithOnConflict(tableName, value, whereClause, whereArgs, SQLiteDatabase.CONFLICT_FAIL);
	}	
	public static long delete_settings(Context context,String UserId,SQLiteDatabase db, String whereClause, String[] whereArgs)
	{
		// Returns the number of rows deleted. A null whereClause deletes every row in the table.
		long ret=db.delete( tableName, whereClause, whereArgs);
				
		return ret;
	}
	/**
	 * condition is raw SQL placed after the table name, such as a WHERE clause. Each row
	 * overwrites settings, so when several rows match, the last one returned is used. The result
	 * is null if no row matches or the query throws.
	 */
	public static Settings getSettings(Context context,SQLiteDatabase db,String condition){
		Settings settings = null;
		String selectQuery="Select  *  FROM "+tableName+" "+condition;
		try
		{
			
			Cursor cursor = db.rawQuery (selectQuery, null);
			
			if (cursor.moveToFirst()) { 
			    do {
			    	// Positions 0 to 15 must line up with the constructor's Id through Qr_Code
			    	// parameters. A column added or reordered in the table would shift every value
			    	// after it.
			    	settings=new Settings(context,cursor.getString(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), 
							cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
							cursor.getString(8), cursor.getString(9),cursor.getString(10),cursor.getString(11),
							cursor.getString(12),cursor.getString(13),cursor.getString(14),cursor.getString(15));
			    } while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		catch(Exception ex)
		{
			
		}
		return settings;   
	}
}
