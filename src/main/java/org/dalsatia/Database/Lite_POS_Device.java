/*
 * Maps one row of the Lite_POS_Device table onto a ContentValues. Each setter puts its value under
 * a column name. insertDevice and updateDevice then write that whole set at once, and getDevice
 * rebuilds an object from a query result by column position. Only Device_Symbol and
 * Lic_customer_license_id are also kept in fields with getters, so they are the only values a
 * caller can read back. The constructor must create the ContentValues before it calls any setter,
 * because every setter writes into it.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class Lite_POS_Device {

    private static String tableName = "Lite_POS_Device";
    private Database db;
    /**
     * Holds all sixteen column values, Id included, so every insert or update writes every column.
     * Calling a setter again replaces that key's earlier value.
     */
    private ContentValues value;
    /* Columns*/
    private String Device_Symbol;
    /**
     * Stored in the ContentValues under "Lic_Customer_License_Id". SQLite matches column names
     * without regard to case, so the key still reaches the column in whichever case the schema
     * spells it.
     */
    private String Lic_customer_license_id;

    /**
     * Routes each argument through its setter, so the ContentValues and the two mirrored fields
     * are filled from one place. The parameter order here must match the table's column order that
     * getDevice reads by index.
     */
    public Lite_POS_Device(Context context, String Id, String Device_Id, String App_Type, String Device_Code,
                           String Device_Name, String Expiry_Date, String Device_Symbol, String Location_Id,
                           String Currency_Symbol, String Decimal_Place, String Currency_Place,
                           String Lic_customer_license_id, String Lic_Code, String License_Key,
                           String License_Type, String Status) {
        db = new Database(context);
        value = new ContentValues();
        setId(Id);
        setDevice_Id(Device_Id);
        setApp_Type(App_Type);
        setDevice_Code(Device_Code);
        setDevice_Name(Device_Name);
        setExpiry_Date(Expiry_Date);
        setDevice_Symbol(Device_Symbol);
        setLocation_Id(Location_Id);
        setCurrency_Symbol(Currency_Symbol);
        setDecimal_Place(Decimal_Place);
        setCurrency_Place(Currency_Place);
        setLic_customer_license_id(Lic_customer_license_id);
        setLic_Code(Lic_Code);
        setLicense_Key(License_Key);
        setLicense_Type(License_Type);
        setStatus(Status);
    }

    public void setId(String id) {
        value.put("Id", id);
    }

    public void setDevice_Id(String device_Id) {
        value.put("Device_Id", device_Id);
    }

    public void setApp_Type(String app_Type) {
        value.put("App_Type", app_Type);
    }

    public void setDevice_Code(String device_Code) {
        value.put("Device_Code", device_Code);
    }

    public void setDevice_Name(String device_Name) {
        value.put("Device_Name", device_Name);
    }

    public void setExpiry_Date(String expiry_Date) {
        value.put("Expiry_Date", expiry_Date);
    }

    public String getDevice_Symbol() {
        return Device_Symbol;
    }

    public void setDevice_Symbol(String device_Symbol) {
        this.Device_Symbol = device_Symbol;
        value.put("Device_Symbol", device_Symbol);
    }

    public void setLocation_Id(String location_Id) {
        value.put("Location_Id", location_Id);
    }

    public void setCurrency_Symbol(String currency_Symbol) {
        value.put("Currency_Symbol", currency_Symbol);
    }

    public void setDecimal_Place(String decimal_Place) {
        value.put("Decimal_Place", decimal_Place);
    }

    public void setCurrency_Place(String currency_Place) {
        value.put("Currency_Place", currency_Place);
    }

    public String getLic_customer_license_id() {
        return Lic_customer_license_id;
    }

    public void setLic_customer_license_id(String lic_customer_license_id) {
        this.Lic_customer_license_id = lic_customer_license_id;
        value.put("Lic_Customer_License_Id", lic_customer_license_id);
    }

    public void setLic_Code(String lic_Code) {
        value.put("Lic_Code", lic_Code);
    }

    public void setLicense_Key(String license_Key) {
        value.put("License_Key", license_Key);
    }

    public void setLicense_Type(String license_Type) {
        value.put("License_Type", license_Type);
    }

    public void setStatus(String status) {
        value.put("Status", status);
    }

    /**
     * Because the ContentValues is never empty, the "Id" null-column argument never comes into
     * play. A null Id is written as an explicit NULL like any other column.
     */
    public long insertDevice(SQLiteDatabase sqlIte) {
        // Returns the new row id, or -1 on error.
        return (sqlIte.insert(tableName, "Id", value));
    }

    /**
     * Deletes the rows that match whereClause, with each ? bound from whereArgs, and returns how
     * many rows were removed. A null whereClause removes every row of the table.
     */
    public static long delete_Device(Context context, String whereClause, String[] whereArgs, SQLiteDatabase sqlIte) {
        return sqlIte.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Writes all sixteen columns, including Id, to every matching row and returns the number of
     * rows changed. Under CONFLICT_FAIL a constraint violation throws SQLiteConstraintException,
     * and rows this statement already changed keep their new values.
     */
    public long updateDevice(String whereClause, String[] whereArgs, SQLiteDatabase sqlIte) throws SQLiteConstraintException {
        return (sqlIte.updateWithOnConflict(tableName, value, whereClause, whereArgs, SQLiteDatabase.CONFLICT_FAIL));
    }

    public static Lite_POS_Device getDevice(Context context, String condition, SQLiteDatabase sqlIte) {
        // condition is appended right after the table name: a whole WHERE or ORDER BY clause, or empty.
        String selectQuery = "Select  *  FROM " + tableName + " " + condition;
        // Stays null when the table is empty or the query throws.
        Lite_POS_Device device = null;

        try {
            // The condition text goes straight into the SQL with no bound arguments, so any value
            // in it must already be quoted by the caller.
            Cursor cursor = sqlIte.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                // Each row replaces the previous object, so the last row returned wins. With three
                // rows the result holds the third one, unless the condition orders or limits the
                // rows.
                do {
                    // Columns 0 to 15 fill the constructor strictly by position, so the table must
                    // keep its columns in this parameter order.
                    device = new Lite_POS_Device(context, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                            cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
                            cursor.getString(15));
                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
        }
        // The catch swallows every error, so a bad condition and an empty table both come back as
        // null.
        return device;
    }

}
