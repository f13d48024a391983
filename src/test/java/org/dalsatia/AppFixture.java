package org.dalsatia;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import org.dalsatia.Database.Database;
import org.dalsatia.Database.Lite_POS_Device;
import org.dalsatia.Database.Lite_POS_Registration;
import org.dalsatia.Database.Product;
import org.dalsatia.Database.User;
import org.dalsatia.Utils.Globals;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared test data: the rows a first sync would have stored, and a wait for background work. */
public class AppFixture {

    /**
     * The database path and Globals are static and outlive a test in Robolectric's sandbox: back to
     * a fresh start, with the default settings row of a new database.
     */
    public static SQLiteDatabase reset() {
        SQLiteDatabase.deleteDatabase(new File(Database.DATABASE_FILE_PATH, Database.DBNAME));
        Globals.setEmpty();
        Globals.Order_No = "";
        Globals.user_id = "";
        Globals.user_id_login = "";
        Globals.user_name = "";
        Globals.Ip = "";
        Globals.RegisCode = "";
        Globals.device_symbol = "";
        Globals.decimal_place = "2";
        Globals.logo = null;
        Globals.json_statusresponse = "";
        return new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    public static void user(SQLiteDatabase db, String name, String password, String user_id) {
        new User(RuntimeEnvironment.getApplication(), null, "U" + user_id, name, password, "", "", user_id, "1", "", "").insertUser(db);
    }

    public static void product(SQLiteDatabase db, String code, String barcode, String name, String price, String description) {
        new Product(RuntimeEnvironment.getApplication(), null, code, barcode, name, price, description).insertProduct(db);
    }

    /** Registration and device rows of a project ("standalone" or "cloud"), device symbol "D1". */
    public static void registration(SQLiteDatabase db, String project) {
        new Lite_POS_Registration(RuntimeEnvironment.getApplication(), null, "Shop", "Owner", "555", "1", "1", "pw", "",
                "shop@example.com", "Street 1", "7", project, "REG1", "").insertRegistration(db);
        new Lite_POS_Device(RuntimeEnvironment.getApplication(), null, "1", "pos", "DEV1", "Till", "", "D1", "1", "$", "2", "0",
                "11", "L1", "K1", "T1", "IN").insertDevice(db);
    }

    /** Idles the main looper until the condition holds (background threads post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
