/*
 * Maps one row of the last_order_code table (an id and a code) and runs insert, update, delete and
 * select against a caller-supplied SQLiteDatabase. Setters mirror each field into a shared
 * ContentValues, so insertDevice and updateDevice write what the setters last stored.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class last_order_code {

    private static String tableName = "last_order_code";
    private Database db; //instance of DBHelper
    /**
     * The constructor fills both keys through the setters, so every insert or update sends both
     * columns.
     */
    private ContentValues value; //Class used to store a set of values that the ContentResolver can process.
    /* Columns*/
    private String id;
    private String last_order_code;

    public last_order_code(Context context, String id, String last_order_code) {
        db = new Database(context);
        value = new ContentValues();
        setId(id);
        setLast_order_code(last_order_code);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        value.put("id",id);
    }


    public String getLast_order_code() {
        return last_order_code;
    }

    public void setLast_order_code(String last_order_code) {
        this.last_order_code = last_order_code;
        value.put("last_order_code",last_order_code);

    }


    public long insertDevice(SQLiteDatabase sqlIte) {

        // Returns the new row id, or -1 on failure.
        return (sqlIte.insert(tableName, "id", value));
    }


    public static long delete_Device(Context context, String whereClause, String[] whereArgs, SQLiteDatabase sqlIte) {
        return sqlIte.delete(tableName, whereClause, whereArgs);
    }


    public long updateDevice(String whereClause, String[] whereArgs, SQLiteDatabase sqlIte) throws SQLiteConstraintException {
        // A constraint violation throws SQLiteConstraintException; otherwise returns the number of
        // rows changed.
        return (sqlIte.updateWithOnConflict(tableName, value, whereClause, whereArgs, SQLiteDatabase.CONFLICT_FAIL));
    }


    public static last_order_code getlastOrders(Context context, SQLiteDatabase sqlIte, String condition) {
        // condition is appended right after the table name, so it must be a whole clause such as a
        // WHERE or ORDER BY, or empty.
        String selectQuery = "Select  *  FROM " + tableName + " " + condition;
        last_order_code last_orders = null;

        try {
            Cursor cursor = sqlIte.rawQuery(selectQuery, null);

            // Each row replaces the previous object, so three matching rows yield the third;
            // column 0 is read as id, 1 as the code.
            if (cursor.moveToFirst()) {
                do {
                    last_orders = new last_order_code(context, cursor.getString(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
        }
        // Null when nothing matches or the query throws, since the exception is swallowed.
        return last_orders;
    }


}
