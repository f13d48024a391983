/*
 * Maps a Sys_User row onto a ContentValues for insertUser, and rebuilds users by column position
 * in getUser. User_Password is the only value also kept in a field with a getter.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class User {
	private static String tableName = "Sys_User";

	private String User_Password;

	private Database db;
	private ContentValues value;

	/**
	 * The parameter order must match the ten Sys_User columns that getUser reads by index 0 to 9.
	 */
	public User(Context context,String Id,String User_Code,String User_Name,String User_Password,String Email,
			String Mobile_No,String user_id,String Is_Active,String Modified_By,String Modified_Date) {
		db = new Database(context);
	     value = new ContentValues();

	     set_Id(Id);
	     set_User_Code(User_Code);
	     set_User_Name(User_Name);
		 set_User_Password(User_Password);
		 set_Email(Email);
		 set_Mobile_No(Mobile_No);
		 set_user_id(user_id);
		 set_Is_Active(Is_Active);
		 set_Modified_By(Modified_By);
		 set_Modified_Date(Modified_Date);
	}
	public void set_Id(String id) {
		value.put("Id", id);
	}
	public void set_User_Code(String user_Code) {
		 value.put("User_Code", user_Code);
	}
	public void set_User_Name(String user_Name) {
		 value.put("User_Name", user_Name);
	}
	public String get_User_Password() {
		return User_Password;
	}
	/**
	 * Sets the field and the ContentValues together, so get_User_Password reflects what insertUser
	 * would write.
	 */
	public void set_User_Password(String user_Password) {
		User_Password = user_Password;
		 value.put("User_Password", user_Password);
	}
	public void set_Email(String email) {
		 value.put("Email", email);
	}
	public void set_Mobile_No(String mobile_No) {
		 value.put("Mobile_No", mobile_No);
	}
	public void set_user_id(String user_id) {
		 value.put("user_id", user_id);
	}
	public void set_Is_Active(String is_Active) {
		 value.put("Is_Active", is_Active);
	}
	public void set_Modified_By(String modified_By) {
		 value.put("Modified_By", modified_By);
	}
	public void set_Modified_Date(String modified_Date) {
		 value.put("Modified_Date", modified_Date);
	}

	public long insertUser(SQLiteDatabase db)
	{
		// The ContentValues always holds ten keys, so the "Id" null-column argument never takes
		// effect.
		return db.insert(tableName, "Id", value);
	}
	/**
	 * A null whereClause deletes every user; the return value is the count removed.
	 */
	public static long delete_User(Context context,String whereClause, String[] whereArgs,SQLiteDatabase db)
	{
		long ret=db.delete( tableName, whereClause, whereArgs);

		return ret;
	}
	public static User getUser(Context context,SQLiteDatabase db,String condition){
		User user = null;
		// The condition is appended unbound, so it must be a complete clause such as a WHERE or be
		// empty.
		String selectQuery="Select  *  FROM "+tableName+" "+condition;
		try
		{

			Cursor cursor = db.rawQuery (selectQuery, null);

			if (cursor.moveToFirst()) {
			    // The last row read replaces any earlier one, so a condition matching several
			    // users yields the final one.
			    do {
			    	user=new User(context,cursor.getString(0),cursor.getString(1), cursor.getString(2), cursor.getString(3),
							cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
							cursor.getString(8), cursor.getString(9));
			    } while (cursor.moveToNext());
			}

			cursor.close();
		}
		catch(Exception ex)
		{

		}
		// Null when nothing matched or the query threw.
		return user;
	}
}
