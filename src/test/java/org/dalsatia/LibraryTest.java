/*
 * Checks the database layer and helper functions against a fresh install: the default settings
 * row, raw statements, country lookups, dropping and creating tables, the two clearing calls,
 * deleting the file, cash rounding, price formatting and encryption. Each test starts from
 * AppFixture.reset, so no rows or Globals carry over from an earlier test. The static Database
 * helpers get only a context, yet they see rows written through the test's db handle, so both
 * reach the same file.
 */
package org.dalsatia;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Locale;

import org.dalsatia.Database.Database;
import org.dalsatia.Database.Settings;
import org.dalsatia.Utils.Globals;
import org.dalsatia.Utils.JavaEncryption;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J19: the library calls, and the database a fresh install starts from. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * These are the tables fillEveryTable fills and drop1ClearsEveryTable expects to find empty.
     */
    private static final String[] TABLES = { "Order_Header", "Order_Detail", "Sys_Product", "Sys_Settings", "last_order_code",
            "Sys_User", "Lite_POS_Device", "Lite_POS_Registration", "Sys_CountryMaster" };

    private final Context context = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // reset deletes the file and opens a new one, so db starts with only the default settings
        // row.
        db = AppFixture.reset();
    }

    @Test
    public void freshDatabaseHasOneDefaultSettingsRow() {
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Sys_Settings"));
        // getSettings with "" returns that single row; the defaults below are what a first launch
        // uses, e.g. two decimal places and no printer.
        Settings s = Settings.getSettings(context, db, "");
        assertEquals("2", s.get_Decimal_Palce());
        assertEquals("0", s.get_Printer_Param_1());
        assertEquals("0", s.get_Printer_Style());
        assertEquals("1", s.get_Group_Of_QR());
        assertEquals("false", s.get_Is_Cloud());
        assertEquals("0", s.get_Order_Method());
        assertEquals("0", s.get_Screen_Selection());
        assertEquals("0", s.get_Qr_Code());
        assertEquals("", s.get_Ip());
        assertEquals("", s.get_Printer_Name());
    }

    @Test
    public void countryNameAndExecuteDml() {
        Database database = new Database(context);
        assertEquals(1, database.executeDML("INSERT INTO Sys_CountryMaster (CountryID, CountryName) VALUES ('91', 'India')", db));
        // executeDML reports failure as 0, here for a missing table, and does not throw, so the
        // test goes on.
        assertEquals(0, database.executeDML("INSERT INTO No_Such_Table VALUES (1)", db));
        assertEquals("India", Database.getCountryName("91", context).toString());
        // An unknown ID gives an empty name, not null, since toString is called on the result.
        assertEquals("", Database.getCountryName("92", context).toString());
    }

    @Test
    public void dropTableThenCreateTable() {
        Database.DropTable(context, "Sys_CountryMaster");
        // A table is listed in sqlite_master only while it exists, so a count of 0 proves the
        // drop.
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = ?",
                new String[] { "Sys_CountryMaster" }));
        Database.CreateTable(context, "CREATE TABLE Sys_CountryMaster (CountryID TEXT, CountryName TEXT)");
        db.execSQL("INSERT INTO Sys_CountryMaster (CountryID, CountryName) VALUES (?, ?)", new Object[] { "1", "Oman" });
        assertEquals("Oman", Database.getCountryName("1", context).toString());
    }

    @Test
    public void dropClearsOrdersButKeepsProducts() {
        // The table is filled first, so each zero count below shows that the call removed rows.
        fillEveryTable();
        // drop empties the orders and the order counter and leaves product, settings and user rows
        // in place.
        assertTrue(new Database(context).drop(context));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Order_Header"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Order_Detail"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "last_order_code"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Sys_Product"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Sys_Settings"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Sys_User"));
    }

    @Test
    public void drop1ClearsEveryTable() {
        fillEveryTable();
        // drop1 goes further and also empties settings, users, registration, device and country
        // rows.
        assertTrue(new Database(context).drop1(context));
        for (String table : TABLES) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        }
    }

    @Test
    public void deleteDatabaseRemovesTheAppsDatabaseFile() {
        File file = new File(Database.DATABASE_FILE_PATH, Database.DBNAME);
        assertTrue(file.exists());
        Database.deleteDatabase(context);
        assertFalse(file.exists());
    }

    /**
     * The string argument sets which digit is rounded: "2" works on the hundredths and "3" on the
     * thousandths.
     */
    @Test
    public void denominationRoundsByItsBranch() {
        // a = 5: to the nearest 5 in the last digit (down, to 5, up)
        assertEquals(1.20, Globals.Denomination(1.22, 5, "2"), 1e-9);
        assertEquals(1.25, Globals.Denomination(1.24, 5, "2"), 1e-9);
        assertEquals(1.30, Globals.Denomination(1.28, 5, "2"), 1e-9);
        assertEquals(1.220, Globals.Denomination(1.222, 5, "3"), 1e-9);
        assertEquals(1.225, Globals.Denomination(1.226, 5, "3"), 1e-9);
        assertEquals(1.230, Globals.Denomination(1.229, 5, "3"), 1e-9);
        // a = 1: to the whole number
        assertEquals(3.00, Globals.Denomination(3.30, 1, "2"), 1e-9);
        assertEquals(4.00, Globals.Denomination(3.70, 1, "2"), 1e-9);
        assertEquals(3.000, Globals.Denomination(3.300, 1, "3"), 1e-9);
        assertEquals(4.000, Globals.Denomination(3.700, 1, "3"), 1e-9);
        // 3.49 and 3.499 go down to 3 while 3.70 goes up to 4, so the whole-number split lies
        // between them.
        assertEquals(3.00, Globals.Denomination(3.49, 1, "2"), 1e-9);
        assertEquals(3.000, Globals.Denomination(3.499, 1, "3"), 1e-9);
        // a = 0: the last digit to 0, down below 5, up from 5
        assertEquals(1.20, Globals.Denomination(1.24, 0, "2"), 1e-9);
        assertEquals(1.30, Globals.Denomination(1.25, 0, "2"), 1e-9);
        assertEquals(1.30, Globals.Denomination(1.27, 0, "2"), 1e-9);
        // In three places, 1.224 has a last digit of 4 and goes to 1.220, while 1.226 goes to
        // 1.230.
        assertEquals(1.220, Globals.Denomination(1.224, 0, "3"), 1e-9);
        assertEquals(1.230, Globals.Denomination(1.226, 0, "3"), 1e-9);
    }

    @Test
    public void priceFormatHasFixedDecimalsNoGroupingAndEnglishDigits() {
        // The old locale is saved and restored in finally, because the default locale is global to
        // the JVM and later tests would see it.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ar", "EG"));
            // The result has no grouping separators and a fixed number of places; 0.12549 to three
            // places is 0.125 because the fourth digit is 4.
            assertEquals("1234567.50", Globals.myNumberFormat2Price(1234567.5, "2"));
            assertEquals("12.000", Globals.myNumberFormat2Price(12, "3"));
            assertEquals("0.125", Globals.myNumberFormat2Price(0.12549, "3"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void encryptionRoundTripsOnlyWithTheSameKey() throws Exception {
        JavaEncryption crypto = new JavaEncryption();
        // The plaintext has a non-ASCII letter, so the round trip also checks character encoding.
        String secret = crypto.encrypt("REG1|pässword", "key-of-the-shop");
        assertNotEquals("REG1|pässword", secret);
        assertEquals("REG1|pässword", crypto.decrypt(secret, "key-of-the-shop"));
        String other;
        // With the wrong key, decrypt may throw or return other text; either way other ends up
        // different from the plaintext.
        try {
            other = crypto.decrypt(secret, "another-key-1234");
        } catch (Exception wrongKey) {
            other = null;
        }
        assertNotEquals("REG1|pässword", other);
    }

    /**
     * Fills each table in TABLES through the fixture helpers and plain SQL, then asserts that none
     * is empty; registration adds both the registration row and the device row.
     */
    private void fillEveryTable() {
        AppFixture.user(db, "clerk", "pw", "5");
        AppFixture.product(db, "P1", "111", "Tea", "1.50", "cup");
        AppFixture.registration(db, "standalone");
        db.execSQL("INSERT INTO Order_Header (Order_Code, Is_push) VALUES (?, ?)", new Object[] { "D1-1", "N" });
        db.execSQL("INSERT INTO Order_Detail (Order_Code, Sr_No) VALUES (?, ?)", new Object[] { "D1-1", "1" });
        db.execSQL("INSERT INTO last_order_code (last_order_code) VALUES (?)", new Object[] { "1" });
        db.execSQL("INSERT INTO Sys_CountryMaster (CountryID, CountryName) VALUES (?, ?)", new Object[] { "1", "Oman" });
        for (String table : TABLES) {
            assertTrue(table, DatabaseUtils.queryNumEntries(db, table) > 0);
        }
    }
}
