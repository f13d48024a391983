/*
 * Maps rows of the Sys_Product table to objects. Each setter mirrors its field into a
 * ContentValues map, which insertProduct and updateProduct write. The readers append a raw SQL
 * condition to SELECT * and read columns by position 0 to 5, so the table's column order must
 * match the constructor's parameters. add_products inserts a whole list in one transaction.
 */
package org.dalsatia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Product {
	private static String tableName = "Sys_Product";
	
	private String Id;
	private String Product_Code;
	private String Product_Barcode;
	private String Product_Name;
	private String Product_Sales_Price;
	private String Description;
	
	private Database db;
	/**
	 * Column-to-value map filled by the setters; it is the only data insertProduct and
	 * updateProduct write.
	 */
	private ContentValues value;
	/**
	 * Runs all six setters, so the map always holds every column key, with nulls stored as
	 * explicit NULLs.
	 */
	public  Product(Context context,String Id,String Product_Code,String Product_Barcode,String Product_Name, String Product_Sales_Price, String Description){
		db = new Database(context);
	    value = new ContentValues();
	    
	    set_Id(Id);
	    set_Product_Code(Product_Code);
		 set_Product_Barcode(Product_Barcode);
		 set_Product_Name(Product_Name);
		 set_Product_Sales_Price(Product_Sales_Price);
		 set_Description(Description);
	}
	public String get_Id() {
		return Id;
	}
	public void set_Id(String id) {
		Id = id;
		value.put("Id", id);
	}
	public String get_Product_Code() {
		return Product_Code;
	}
	public void set_Product_Code(String product_Code) {
		Product_Code = product_Code;
		 value.put("Product_Code", product_Code);
	}
	public String get_Product_Barcode() {
		return Product_Barcode;
	}
	public void set_Product_Barcode(String product_Barcode) {
		Product_Barcode = product_Barcode;
		 value.put("Product_Barcode", product_Barcode);
	}
	public String get_Product_Name() {
		return Product_Name;
	}
	public void set_Product_Name(String product_Name) {
		Product_Name = product_Name;
		 value.put("Product_Name", product_Name);
	}
	public String get_Product_Sales_Price() {
		return Product_Sales_Price;
	}
	public void set_Product_Sales_Price(String product_Sales_Price) {
		Product_Sales_Price = product_Sales_Price;
		 value.put("Product_Sales_Price", product_Sales_Price);
	}
	public String get_Description() {
		return Description;
	}
	public void set_Description(String description) {
		Description = description;
		 value.put("Description", description);
	}
	
	 /**
	  * Reads only the list's items, not this instance's own fields. A row that fails to insert
	  * makes db.insert return -1 without throwing, so the remaining rows still commit. An
	  * exception skips setTransactionSuccessful, and the finally block then rolls back the whole
	  * batch.
	  */
	 public void add_products(ArrayList<Product> plist,SQLiteDatabase db)
     {
		 
		 db.beginTransaction();
		 try {
         // One map is reused for every product. All six keys are overwritten on each pass, so no
         // value carries over from the previous product.
         ContentValues values = new ContentValues();
         for (Product p : plist)
         {
                 values.put("Id", p.get_Id());
                 values.put("Product_Code",  p.get_Product_Code());
                 values.put("Product_Barcode",  p.get_Product_Barcode());
                 values.put("Product_Name",  p.get_Product_Name());
                 values.put("Product_Sales_Price",  p.get_Product_Sales_Price());
                 values.put("Description",  p.get_Description());
                 
                 // A null-column hack is not needed, because the map always holds six keys, even
                 // when some values are null.
                 db.insert(tableName, null, values);
         }
         db.setTransactionSuccessful();
     }
     finally
     {
        db.endTransaction();
     }
     }
     
	 public long insertProduct(SQLiteDatabase db)
		{
			// Returns the new row id, or -1 on failure.
			return db.insert(tableName, "Id", value);
		}
    
    	public long updateProduct(String whereClause, String[] whereArgs, SQLiteDatabase db) 
				throws SQLiteConstraintException
		{
			// Writes all six mapped columns to the matching rows and returns the count changed.
			// CONFLICT_FAIL stops on a constraint violation.
			return db.updateWithOnConflict(tableName, value, whereClause, whereArgs, SQLiteDatabase.CONFLICT_FAIL);
		}	
		public static long delete_Product(Context context,String UserId,SQLiteDatabase db, String whereClause, String[] whereArgs)
		{
			// Returns the number of rows deleted. A null whereClause deletes every row.
			long ret=db.delete( tableName, whereClause, whereArgs);
					
			return ret;
		}
		/**
		 * Each row overwrites product, so the last matching row is returned. The result is null
		 * when nothing matches or the query throws.
		 */
		public static Product getProduct(Context context,SQLiteDatabase db,String condition){
			Product product = null;
			String selectQuery="Select  *  FROM "+tableName+" "+condition;
			try
			{
				
				Cursor cursor = db.rawQuery (selectQuery, null);
				
				if (cursor.moveToFirst()) { 
				    do {
				    	product=new Product(context, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), 
								cursor.getString(4), cursor.getString(5));
				    } while (cursor.moveToNext());
				}
				
				cursor.close();
			}
			catch(Exception ex)
			{
				
			}
			return product;   
		}
		
		/**
		 * There is no try/catch here, so a bad condition throws to the caller. If no row matches,
		 * an empty list is returned.
		 */
		public static ArrayList<Product>getAllProduct(Context context,String condition,SQLiteDatabase db){
			String selectQuery_all = "Select * FROM "+tableName+" "+condition;
			
			ArrayList<Product> productList = new ArrayList<Product>();
			
	      Cursor cursor = db.rawQuery (selectQuery_all, null);
			
			if (cursor.moveToFirst()) { 
			    do {
			    	Product product=new Product(context, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), 
							cursor.getString(4), cursor.getString(5));

			    	productList.add(product);
			    } while (cursor.moveToNext());
			}
			
			cursor.close();
			 return productList;  
		}
		
}
