/*
 * Maps one row of Lite_POS_Registration onto a ContentValues that insertRegistration writes in one
 * call. getRegistration rebuilds an object from a query result by column position. Email,
 * Company_Id, project_id and Registration_Code are the only values also kept in fields with
 * getters; the rest exist only in the ContentValues. The constructor must create the ContentValues
 * before any setter runs.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Lite_POS_Registration {

    private static String tableName = "Lite_POS_Registration";
    private Database db;
    private ContentValues value;
    /* Columns*/
    private String Email;
    private String Company_Id;
    private String project_id;
    private String Registration_Code;

    /**
     * The parameter order must match the table's column order, because getRegistration passes
     * columns 0 to 13 positionally.
     */
    public Lite_POS_Registration(Context context, String Id, String Company_Name, String Contact_Person,
                                 String Mobile_No, String Country_Id, String Zone_Id, String Password,
                                 String Reserved_1, String Email, String Address, String Company_Id,
                                 String project_id, String Registration_Code, String Reserved_2) {
        db = new Database(context);
        value = new ContentValues();
        setId(Id);
        setCompany_Name(Company_Name);
        setContact_Person(Contact_Person);
        setMobile_No(Mobile_No);
        setCountry_Id(Country_Id);
        setZone_Id(Zone_Id);
        setPassword(Password);
        setReserved_1(Reserved_1);
        setEmail(Email);
        setAddress(Address);
        setCompany_Id(Company_Id);
        setproject_id(project_id);
        setRegistration_Code(Registration_Code);
        setReserved_2(Reserved_2);
    }

    public void setId(String id) {
        value.put("Id", id);
    }

    public void setCompany_Name(String company_Name) {
        value.put("Company_Name", company_Name);
    }

    public void setContact_Person(String contact_Person) {
        value.put("Contact_Person", contact_Person);
    }

    public void setMobile_No(String mobile_No) {
        value.put("Mobile_No", mobile_No);
    }

    public void setCountry_Id(String country_Id) {
        value.put("Country_Id", country_Id);
    }

    public void setZone_Id(String zone_Id) {
        value.put("Zone_Id", zone_Id);
    }

    public void setPassword(String password) {
        value.put("Password", password);
    }

    public void setReserved_1(String reserved_1) {
        value.put("Reserved_1", reserved_1);
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
        value.put("Email", email);
    }

    public void setAddress(String address) {
        value.put("Address", address);
    }

    public String getCompany_Id() {
        return Company_Id;
    }

    public void setCompany_Id(String company_Id) {
        this.Company_Id = company_Id;
        value.put("Company_Id", company_Id);
    }

    public String getproject_id() {
        return project_id;
    }

    /**
     * The field keeps the lowercase name, but the column key is "Project_Id".
     */
    public void setproject_id(String project_id) {
        this.project_id = project_id;
        value.put("Project_Id", project_id);
    }

    public String getRegistration_Code() {
        return Registration_Code;
    }

    public void setRegistration_Code(String registration_Code) {
        this.Registration_Code = registration_Code;
        value.put("Registration_Code", registration_Code);
    }

    public void setReserved_2(String reserved_2) {
        value.put("Reserved_2", reserved_2);
    }

    /**
     * The values always hold all fourteen keys, so the "Id" null-column argument has no effect. A
     * null Id is inserted as NULL.
     */
    public long insertRegistration(SQLiteDatabase sqlIte) {
        // Returns the new row id, or -1 on error.
        return (sqlIte.insert(tableName, "Id", value));
    }

    /**
     * The tableName parameter hides the static field, so the delete runs on whatever table the
     * caller names. The table is not forced to be Lite_POS_Registration.
     */
    public static long delete_Registration(Context context, String tableName, String whereClause, String[] whereArgs, SQLiteDatabase sqlIte) {
        return sqlIte.delete(tableName, whereClause, whereArgs);
    }

    /**
     * The condition is appended after the table name unbound, for example "WHERE Company_Id =
     * '7'", or "" for the whole table.
     */
    public static Lite_POS_Registration getRegistration(Context context, SQLiteDatabase sqlIte, Database database, String condition) {
        // condition is appended right after the table name: a whole WHERE or ORDER BY clause, or empty.
        String selectQuery = "Select  *  FROM " + tableName + " " + condition;
        Lite_POS_Registration registration = null;

        try {
            Cursor cursor = sqlIte.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                // Each row overwrites the last, so with several rows the final one read is
                // returned; MainActivity calls this with "" and gets that last row.
                do {
                    registration = new Lite_POS_Registration(context, cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                            cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13));
                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
        }
        // Null when no row matched or when any exception was swallowed above.
        return registration;
    }

}
