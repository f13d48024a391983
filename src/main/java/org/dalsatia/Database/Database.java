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
    public static final String DATABASE_FILE_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "QueueBusting";
    public static final String DBNAME = "queuebusting.db";
    private static final int version = 26;
    Database db;
    public final int conflictAlgo_Roll = 1;
    public final int conflictAlgo_Fail = 3;
    public final int conflictAlgo_IGNORE = 4;
    public final int conflictAlgo_ABORT = 2;

    public Database(Context context, String DBNAME, int version) {
        super(context, DBNAME, null, version);
    }

    public Database(Context context) {
        super(context, DATABASE_FILE_PATH + File.separator + DBNAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Runs each ';'-separated statement of the script
    private void runInsert(SQLiteDatabase database, String sql) {
        String[] sqls = sql.split(";");
        for (String s : sqls) {
            database.execSQL(s);
        }
    }

    public Cursor getCursor(String query) {
        return this.getReadableDatabase().rawQuery(query, null);
    }

    public static CharSequence getCountryName(String CountryID, Context c) {
        Database db = new Database(c);
        Cursor c1;
        c1 = db.getReadableDatabase().rawQuery(
                "SELECT CountryName From Sys_CountryMaster where  Sys_CountryMaster.CountryID=?",
                new String[] { String.valueOf(CountryID) });
        String Result = "";
        if (c1.moveToFirst()) {
            Result = c1.getString(0);
        }
        c1.close();
        return Result;
    }

    public int executeDML(String sql, SQLiteDatabase database) {
        int result = 0;
        try {

            database.execSQL(sql);
            result = 1;

        } catch (Exception e1) {
            String strError = e1.getMessage() + "";
            result = 0;
        }

        return result;
    }

    public static void DropTable(Context c, String Table) {
        String query = "";
        Database db = new Database(c);
        SQLiteDatabase database = db.getReadableDatabase();
        query = "DROP TABLE IF EXISTS " + Table;
        database.execSQL(query);

    }

    public static void CreateTable(Context c, String query) {
        Database db = new Database(c);
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL(query);
    }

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
            while ((line = buffreader1.readLine()) != null)
                sql += line;
            ins1.close();
            this.runInsert(database, sql);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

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

    public static void deleteDatabase(Context c) {
        try {
            File sd = Environment.getDataDirectory();
            File data = new File(sd,
                    "/data/litepos.pegasus_andorid_1.example.com.litepos/databases/LitePOS.db");
            if (data.exists()) {
                data.delete();
            }
        } catch (Exception ex) {

        }
    }
}
