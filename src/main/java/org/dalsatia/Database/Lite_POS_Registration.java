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
    private String Id;
    private String Company_Name;
    private String Contact_Person;
    private String Mobile_No;
    private String Country_Id;
    private String Zone_Id;
    private String Password;
    private String Reserved_1;
    private String Email;
    private String Address;
    private String Company_Id;
    private String project_id;
    private String Registration_Code;
    private String Reserved_2;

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


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
        value.put("Id", id);
    }

    public String getCompany_Name() {
        return Company_Name;
    }

    public void setCompany_Name(String company_Name) {
        this.Company_Name = company_Name;
        value.put("Company_Name", company_Name);
    }

    public String getContact_Person() {
        return Contact_Person;
    }

    public void setContact_Person(String contact_Person) {
        this.Contact_Person = contact_Person;
        value.put("Contact_Person", contact_Person);
    }

    public String getMobile_No() {
        return Mobile_No;
    }

    public void setMobile_No(String mobile_No) {
        this.Mobile_No = mobile_No;
        value.put("Mobile_No", mobile_No);
    }

    public String getCountry_Id() {
        return Country_Id;
    }

    public void setCountry_Id(String country_Id) {
        this.Country_Id = country_Id;
        value.put("Country_Id", country_Id);
    }

    public String getZone_Id() {
        return Zone_Id;
    }

    public void setZone_Id(String zone_Id) {
        this.Zone_Id = zone_Id;
        value.put("Zone_Id", zone_Id);
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
        value.put("Password", password);
    }

    public String getReserved_1() {
        return Reserved_1;
    }

    public void setReserved_1(String reserved_1) {
        this.Reserved_1 = reserved_1;
        value.put("Reserved_1", reserved_1);
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
        value.put("Email", email);
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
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

    public String getReserved_2() {
        return Reserved_2;
    }

    public void setReserved_2(String reserved_2) {
        this.Reserved_2 = reserved_2;
        value.put("Reserved_2", reserved_2);
    }


    public long insertRegistration(SQLiteDatabase sqlIte) {
        // Returns the new row id, or -1 on error.
        return (sqlIte.insert(tableName, "Id", value));
    }


    public static long delete_Registration(Context context, String tableName, String whereClause, String[] whereArgs, SQLiteDatabase sqlIte) {
        return sqlIte.delete(tableName, whereClause, whereArgs);
    }


    public static Lite_POS_Registration getRegistration(Context context, SQLiteDatabase sqlIte, Database database, String condition) {
        // condition is appended right after the table name: a whole WHERE or ORDER BY clause, or empty.
        String selectQuery = "Select  *  FROM " + tableName + " " + condition;
        Lite_POS_Registration registration = null;

        try {
            Cursor cursor = sqlIte.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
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
        return registration;
    }


}
