/*
 * Defines and opens the app's SQLite store, a file named queuebusting.db in a QueueBusting folder
 * on external storage. The static helpers and drop methods each build a fresh one-argument
 * instance, run their work and close it. onCreate builds every table and one default settings row
 * when the file is first created, and onUpgrade leaves an existing file unchanged. drop and drop1
 * run a bundled SQL script statement by statement, while deleteDatabase removes the file itself.
 */
package org.dalsatia.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.dalsatia.R;

public class Database extends SQLiteOpenHelper {
    Cursor cursor;
    Context context;
    SQLiteDatabase database;
    SQLiteDatabase writeDb;
    /**
     * An absolute helper name is used as given, so the file sits here, not in the app's private
     * database directory; deleteDatabase builds the same path.
     */
    public static final String DATABASE_FILE_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "QueueBusting";
    public static final String DBNAME = "queuebusting.db";
    /**
     * Raising this makes the helper call onUpgrade, which is empty, so existing files keep their
     * old tables.
     */
    private static final int version = 26;
    Database db;
    public final int conflictAlgo_Roll = SQLiteDatabase.CONFLICT_ROLLBACK;
    public final int conflictAlgo_Fail = SQLiteDatabase.CONFLICT_FAIL;
    public final int conflictAlgo_IGNORE = SQLiteDatabase.CONFLICT_IGNORE;
    public final int conflictAlgo_ABORT = SQLiteDatabase.CONFLICT_ABORT;

    /**
     * A plain name given here resolves into the app's own database directory, not
     * DATABASE_FILE_PATH.
     */
    public Database(Context context, String DBNAME, int version) {
        super(context, DBNAME, null, version);
    }

    public Database(Context context) {
        super(context, DATABASE_FILE_PATH + File.separator + DBNAME, null, version);
    }

    /**
     * Runs only when the helper opens a file with no schema yet, so a column added here reaches
     * only new or deleted files.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are in the order the data classes read them by position (cursor.getString(i)).
        db.execSQL("CREATE TABLE Order_Header (Id INTEGER PRIMARY KEY AUTOINCREMENT, Order_Code TEXT, Order_Date TEXT, "
                + "Device_Code TEXT, Net_Total TEXT, User_Code TEXT, Is_push TEXT, Total_Item TEXT, Total_Qauntity TEXT, "
                + "User_Id TEXT)");
        db.execSQL("CREATE TABLE Order_Detail (Id INTEGER PRIMARY KEY AUTOINCREMENT, Device_Code TEXT, Order_Code TEXT, "
                + "Sr_No TEXT, Product_Code TEXT, Product_Name TEXT, Unit_Name TEXT, Qty TEXT, Price TEXT, Line_Total TEXT)");
        // The same table and indexes that SettingsActivity's clear-products button recreates.
        db.execSQL("CREATE TABLE [Sys_Product]([Id] INTEGER PRIMARY KEY AUTOINCREMENT,[Product_Code] VARCHAR(50),[Product_Barcode] VARCHAR(50),[Product_Name] VARCHAR(50),[Product_Sales_Price] DECIMAL(18, 6),[Description] VARCHAR(200),UNIQUE([Product_Code],[Product_Barcode]) ON CONFLICT FAIL)");
        db.execSQL("CREATE INDEX IX_ProductCode ON Sys_Product(Product_Code)");
        db.execSQL("CREATE INDEX IX_ProductBarcode ON Sys_Product (Product_Barcode)");
        db.execSQL("CREATE INDEX IX_Product_Name ON Sys_Product (Product_Name)");
        db.execSQL("CREATE TABLE Sys_Settings (Id INTEGER PRIMARY KEY AUTOINCREMENT, Ip TEXT, Device_Symbol TEXT, "
                + "Currency_Symbol TEXT, Decimal_Palce TEXT, Screen_Selection TEXT, Order_Method TEXT, Is_Cloud TEXT, "
                + "Printer_Name TEXT, Printer_Param_1 TEXT, Printer_Param_2 TEXT, Group_Of_QR TEXT, Printer_Style TEXT, "
                + "Company_Logo TEXT, Scale TEXT, Qr_Code TEXT)");
        db.execSQL("CREATE TABLE last_order_code (id INTEGER PRIMARY KEY AUTOINCREMENT, last_order_code TEXT)");
        db.execSQL("CREATE TABLE Sys_User (Id INTEGER PRIMARY KEY AUTOINCREMENT, User_Code TEXT, User_Name TEXT, "
                + "User_Password TEXT, Email TEXT, Mobile_No TEXT, user_id TEXT, Is_Active TEXT, Modified_By TEXT, "
                + "Modified_Date TEXT)");
        db.execSQL("CREATE TABLE Lite_POS_Device (Id INTEGER PRIMARY KEY AUTOINCREMENT, Device_Id TEXT, App_Type TEXT, "
                + "Device_Code TEXT, Device_Name TEXT, Expiry_Date TEXT, Device_Symbol TEXT, Location_Id TEXT, "
                + "Currency_Symbol TEXT, Decimal_Place TEXT, Currency_Place TEXT, Lic_Customer_License_Id TEXT, "
                + "Lic_Code TEXT, License_Key TEXT, License_Type TEXT, Status TEXT)");
        db.execSQL("CREATE TABLE Lite_POS_Registration (Id INTEGER PRIMARY KEY AUTOINCREMENT, Company_Name TEXT, "
                + "Contact_Person TEXT, Mobile_No TEXT, Country_Id TEXT, Zone_Id TEXT, Password TEXT, Reserved_1 TEXT, "
                + "Email TEXT, Address TEXT, Company_Id TEXT, Project_Id TEXT, Registration_Code TEXT, Reserved_2 TEXT)");
        // With no key, loading a country twice leaves two rows, and getCountryName returns
        // whichever comes first.
        db.execSQL("CREATE TABLE Sys_CountryMaster (CountryID TEXT, CountryName TEXT)");

        // The one settings row; Id is left to the database.
        db.execSQL("INSERT INTO Sys_Settings (Ip, Device_Symbol, Currency_Symbol, Decimal_Palce, Screen_Selection, "
                + "Order_Method, Is_Cloud, Printer_Name, Printer_Param_1, Printer_Param_2, Group_Of_QR, Printer_Style, "
                + "Company_Logo, Scale, Qr_Code) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { "", "", "", "2", "0", "0", "false", "", "0", "", "1", "0", "", "", "0" });
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Runs each ';'-separated statement of the script
    private void runInsert(SQLiteDatabase database, String sql) {
        // A plain text split: "DROP TABLE A;DROP TABLE B" gives two execSQL calls, and a ';'
        // inside a quoted literal would cut a statement in two.
        String[] sqls = sql.split(";");
        for (String s : sqls) {
            database.execSQL(s);
        }
    }

    /**
     * The cursor and the database stay open, and the caller closes the cursor.
     */
    public Cursor getCursor(String query) {
        return this.getReadableDatabase().rawQuery(query, null);
    }

    /**
     * The ID is bound, not concatenated; a null ID becomes the text "null" through String.valueOf.
     * Returns an empty string when no row matches.
     */
    public static CharSequence getCountryName(String CountryID, Context c) {
        Database db = new Database(c);
        Cursor c1 = db.getReadableDatabase().rawQuery(
                "SELECT CountryName From Sys_CountryMaster where  Sys_CountryMaster.CountryID=?",
                new String[] { String.valueOf(CountryID) });
        String Result = "";
        if (c1.moveToFirst()) {
            Result = c1.getString(0);
        }
        c1.close();
        db.close();
        return Result;
    }

    /**
     * Any exception is swallowed and reported only as 0, and the given database is neither opened
     * nor closed here.
     */
    public int executeDML(String sql, SQLiteDatabase database) {
        int result = 0;
        try {

            database.execSQL(sql);
            result = 1;

        } catch (Exception e1) {
            result = 0;
        }

        return result;
    }

    /**
     * The table name is concatenated because SQLite cannot bind identifiers; IF EXISTS makes a
     * missing table a no-op.
     */
    public static void DropTable(Context c, String Table) {
        Database db = new Database(c);
        SQLiteDatabase database = db.getReadableDatabase();
        String query = "DROP TABLE IF EXISTS " + Table;
        database.execSQL(query);
        db.close();

    }

    public static void CreateTable(Context c, String query) {
        Database db = new Database(c);
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL(query);
        db.close();
    }

    /**
     * Returns false on any read or SQL error and true once every statement of the script has run.
     */
    public boolean drop(Context context) {
        Database db = new Database(context);
        SQLiteDatabase database = db.getWritableDatabase();

        InputStream ins1 = context.getResources().openRawResource(
                R.raw.drop_db);
        BufferedReader buffreader1 = new BufferedReader(new InputStreamReader(
                ins1));
        try {
            String line = "";
            String sql = "";
            // Lines are joined with nothing between them, so "DROP TABLE" followed by "X" becomes
            // "DROP TABLEX"; statements must end in ';' rather than rely on line breaks.
            while ((line = buffreader1.readLine()) != null)
                sql += line;
            ins1.close();
            this.runInsert(database, sql);
        } catch (Exception e) {
            return false;
        }
        db.close();
        return true;
    }

    /**
     * Same as drop but runs the drop_db1 script, and also closes the connection after closing its
     * helper.
     */
    public boolean drop1(Context context) {
        Database db = new Database(context);
        SQLiteDatabase database = db.getWritableDatabase();
        InputStream ins1 = context.getResources().openRawResource(
                R.raw.drop_db1);
        BufferedReader buffreader1 = new BufferedReader(new InputStreamReader(
                ins1));
        String sql = "";
        try {
            String line = "";
            while ((line = buffreader1.readLine()) != null)
                sql = sql + line;
            ins1.close();
            this.runInsert(database, sql);
        } catch (Exception e) {
            return false;
        }
        db.close();
        database.close();
        return true;
    }

    /**
     * Errors are caught and delete()'s result is discarded, so a failed delete goes unreported.
     */
    public static void deleteDatabase(Context c) {
        try {
            File data = new File(DATABASE_FILE_PATH, DBNAME);
            if (data.exists()) {
                data.delete();
            }
        } catch (Exception ex) {

        }
    }
}
