/*
 * Holds one cart line in memory as nine string fields. Unlike the other classes in this package,
 * it has no ContentValues map and never touches the database. Getters and setters only read and
 * write the fields.
 */
package org.dalsatia.Database;

import android.content.Context;

public class ShoppingCart {
	private String SRNO;
	private String Product_Code;
	private String Product_Name;
	private String Product_Barcode;
	private String Quantity;
	private String Total_Item;
	private String Sales_Price;
	private String Line_Total;
	private String Pro_Unit_Name;
	
	/**
	 * Every value is a string, and nothing here checks, parses or recomputes them. Line_Total, for
	 * instance, is stored as given and is not derived from Quantity and Sales_Price, so callers
	 * must keep those values consistent and do any arithmetic themselves.
	 */
	public ShoppingCart(Context context,String SRNO,String Product_Code,String Product_Name, String Product_Barcode, String Quantity,String Total_Item,String Sales_Price,String Line_Total,
			String Pro_Unit_Name) {
	
	     
	     setSRNO(SRNO);
	     setProduct_Code(Product_Code);
         setProduct_Name(Product_Name);
		 setProduct_Barcode(Product_Barcode);
		 setQuantity(Quantity);
		 setTotal_Item(Total_Item);
		 setSales_Price(Sales_Price);
		 setLine_Total(Line_Total);
		 setPro_Unit_Name(Pro_Unit_Name);
		
	}
	
	
	
	
	
	public String getSRNO() {
		return SRNO;
	}
	public void setSRNO(String sRNO) {
		SRNO = sRNO;
		
	}
	public String getProduct_Code() {
		return Product_Code;
	}
	public void setProduct_Code(String product_Code) {
		
		Product_Code = product_Code;
	}
	public String getProduct_Name() {
		return Product_Name;
	}
	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
		    
	}
	public String getProduct_Barcode() {
		return Product_Barcode;
	}
	public void setProduct_Barcode(String product_Barcode) {
		Product_Barcode = product_Barcode;
		 
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
		
	}
	public String getTotal_Item() {
		return Total_Item;
	}
	public void setTotal_Item(String total_Item) {
		Total_Item = total_Item;
		
	}
	public String getSales_Price() {
		return Sales_Price;
	}
	public void setSales_Price(String sales_Price) {
		Sales_Price = sales_Price;
		
	}
	public String getLine_Total() {
		return Line_Total;
	}
	public void setLine_Total(String line_Total) {
		Line_Total = line_Total;
		
	}
	public String getPro_Unit_Name() {
		return Pro_Unit_Name;
	}
	public void setPro_Unit_Name(String pro_Unit_Name) {
		Pro_Unit_Name = pro_Unit_Name;
		 
	}
	
	
}
