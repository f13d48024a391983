/*
 * Holds app-wide mutable state in static fields and offers static helpers for resetting the cart,
 * appending to a log file, formatting and rounding prices, and showing styled toasts. Any code can
 * read and write the fields directly, so their values depend on the order of calls across the app.
 * setEmpty puts the cart-related group back to its starting values. Denomination relies on
 * myNumberFormat2Price to produce a fixed-scale string with a dot separator, then rounds by
 * inspecting that string's digits.
 */
package org.dalsatia.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.dalsatia.Database.ShoppingCart;

public class Globals {


    /**
     * Shared by every caller. setEmpty assigns a new list instead of clearing this one, so a
     * reference someone kept earlier still holds the old items.
     */
    public static ArrayList<ShoppingCart> cart = new ArrayList<ShoppingCart>();
    /**
     * Starts at 1 and setEmpty sets it back to 1.
     */
    public static int SRNO = 1;
    public static float txtSize = 18f;
    public static int gravity = Gravity.CENTER;
    public static String IsOrderFound = "N";
    public static Bitmap logo = null;
    public static String Order_No = "";
    public static String Ip = "";
    public static String print_item = "";
    public static String Product_validate = "";
    public static String user_id = "";
    public static String user_id_login = "";
    public static String currency_symbol = "";
    public static String decimal_place = "";
    public static String scale = "";
    public static String strIsBlueService = "";
    public static int TotalItem=0;
    public static int TotalQty=0;
    public static double TotalItemPrice=0;
    public static String load_form_cart = "0";

    public static String user_name = "";
    public static String Barcode = "";
    public static String RegisCode = "";
    public static String companyemail = "";
    public static String Company_Id;
    public static String companypassword = "";
    public static boolean cameraFlag = false;
    public static String json_statusresponse = "";
    public static String json_resultresponse = "";
    public static String lastordercode = "";
    public static String json_responsemessage = "-2";
    public static String device_symbol = "";
    public static int Version_Code;

    public static String App_Lic_Base_URL = "http://www.app-license.example";

    public static String download_Ip = "www.app-download.example";
    /**
     * Read once, when the class loads, from the platform's Build.SERIAL.
     */
    public static String Device_Code = Build.SERIAL;
    public static String isuse = "1";
    public static String master_product_id = "688";
    public static String lic_customer_license_id = "0";
    public static String isuse_logout = "0";
    public static String Version_Name = "";

    public static String lic_id = "";

    public static String latitude = "0.00";
    public static String longitude = "0.00";
    public static String locationddress = "";
    public static JSONObject jsonArray_background = new JSONObject();

    public static boolean ServrResponse = false;
    public static boolean gpsFlag = true;
    public static String reg_code = "";
    public static String projectid = "";
    public static String license_id = "";

    public static String sys_code_2 = "3";
    public static String responsemessage = "";

    /**
     * Resets only the cart, order flag, serial counter, totals and load_form_cart. Login, license
     * and location fields keep their values.
     */
    public static void setEmpty() {
        cart = new ArrayList<ShoppingCart>();

        IsOrderFound = "N";
        SRNO = 1;
        TotalItemPrice = 0;
        TotalItem = 0;
        TotalQty = 0;
        load_form_cart = "0";
    }

    /**
     * Appends str plus a line break to the log file, creating the file first if it is absent.
     * Every IOException is printed and swallowed, and the outer catch discards anything else, so a
     * failed write never reaches the caller.
     */
    public static void AppLogWrite(String str) {
        try {

            File logfile = new File("sdcard/Qbust.file");
            if (!logfile.exists()) {
                try {
                    logfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {

                // Opening the FileWriter with append set to true adds to the existing content
                // instead of overwriting it. The writer is closed right after each single line.
                BufferedWriter buf1 = new BufferedWriter(new FileWriter(logfile, true));
                buf1.append(str);
                buf1.newLine();
                buf1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Rounds value by mode a to the scale given as decimal, which must be "2" or "3". a=5 moves
     * the last digit to 0 or 5, a=1 rounds to a whole unit, and a=0 rounds the last digit to a
     * multiple of ten, half up. Any other a or decimal leaves temp empty, so the final parse
     * throws NumberFormatException.
     */
    public static double Denomination(double value, int a, String decimal) {
        String temp = "";
        String price = myNumberFormat2Price(value, decimal);
        // Steps are added to the value as rounded to the scale.
        value = Double.parseDouble(price);

        // ALL ON 5 CALCULATIONS
        if (a == 5) {
            // The third fraction digit decides the result. 0–2 drop to 0, 3–7 become 5, and 8–9
            // add enough to reach the next hundredth. For example, 12.347 gives "12.345" and
            // 12.348 gives 12.35.
            if (decimal.equals("3")) {
                String[] splitted = price.split("\\.");
                String temp2 = splitted[1].substring(0, 1);
                String temp3 = splitted[1].substring(1, 2);
                int temp4 = Integer.parseInt(splitted[1].substring(2, 3));

                if (temp4 < 3) {
                    temp = splitted[0] + "." + temp2 + temp3 + "0";
                } else if (temp4 < 8) {
                    temp = splitted[0] + "." + temp2 + temp3 + "5";
                } else if (temp4 == 8) {
                    temp = value + 0.002 + "";
                } else if (temp4 == 9) {
                    temp = value + 0.001 + "";
                }
            }
            else if (decimal.equals("2")) {
                String[] splitted = price.split("\\.");
                String temp2 = splitted[1].substring(0, 1);
                int temp4 = Integer.parseInt(splitted[1].substring(1, 2));

                if (temp4 < 3) {
                    temp = splitted[0] + "." + temp2 + "0";
                } else if (temp4 < 8) {
                    temp = splitted[0] + "." + temp2 + "5";
                } else if (temp4 == 8) {
                    temp = value + 0.02 + "";
                } else if (temp4 == 9) {
                    temp = value + 0.01 + "";
                }
            }
        }

        // Compares the whole fraction with one half. For example, with "3", 4.500 yields "5.000"
        // and 4.499 yields "4.000".
        if (a == 1) {
            if (decimal.equals("3")) {
                String[] splitted = price.split("\\.");
                String temp1 = splitted[0];
                String temp3 = splitted[1];
                int temp5 = Integer.parseInt(temp3);

                if (temp5 < 500) {
                    temp = splitted[0] + ".000";
                } else {
                    int temp6 = Integer.parseInt(temp1) + 1;
                    temp = temp6 + ".000";
                }
            } else if (decimal.equals("2")) {
                String[] splitted = price.split("\\.");
                String temp1 = splitted[0];
                String temp3 = splitted[1];
                int temp5 = Integer.parseInt(temp3);

                if (temp5 < 50) {
                    temp = splitted[0] + ".00";
                } else {

                    int temp6 = Integer.parseInt(temp1) + 1;
                    temp = temp6 + ".00";
                }
            }
        }

        // With "3", a last digit below 5 is zeroed, and 5–9 add (10 − digit)/1000. For example,
        // 2.346 + 0.004 gives 2.35, and 2.344 gives "2.340".
        if (a == 0) {
            if (decimal.equals("3")) {
                String[] splitted = price.split("\\.");
                String temp2 = splitted[1].substring(0, 1);
                String temp3 = splitted[1].substring(1, 2);
                int temp4 = Integer.parseInt(splitted[1].substring(2, 3));

                if (temp4 < 5) {
                    temp = splitted[0] + "." + temp2 + temp3 + "0";
                } else if (temp4 == 5) {
                    // Adding a double can leave binary noise such as 2.3500000000000001. The
                    // format call on the return line trims it back to the scale.
                    temp = value + 0.005 + "";
                } else if (temp4 == 6) {
                    temp = value + 0.004 + "";
                } else if (temp4 == 7) {
                    temp = value + 0.003 + "";
                } else if (temp4 == 8) {
                    temp = value + 0.002 + "";
                } else if (temp4 == 9) {
                    temp = value + 0.001 + "";
                }
            } else if (decimal.equals("2")) {
                String[] splitted = price.split("\\.");
                String temp2 = splitted[1].substring(0, 1);
                int temp4 = Integer.parseInt(splitted[1].substring(1, 2));

                if (temp4 < 5) {
                    temp = splitted[0] + "." + temp2 + "0";
                } else if (temp4 == 5) {
                    temp = value + 0.05 + "";
                } else if (temp4 == 6) {
                    temp = value + 0.04 + "";
                } else if (temp4 == 7) {
                    temp = value + 0.03 + "";
                } else if (temp4 == 8) {
                    temp = value + 0.02 + "";
                } else if (temp4 == 9) {
                    temp = value + 0.01 + "";
                }
            }
        }

        // Reformatting makes each branch return exactly decimal fraction digits. This covers both
        // the string-built branches and the ones that add a double.
        return Double.parseDouble(myNumberFormat2Price(Double.parseDouble(temp), decimal));
    }

    /**
     * pricescale is parsed as an int and used as both the minimum and maximum number of fraction
     * digits. For example, 1234.5 with "2" gives "1234.50". A non-numeric scale throws
     * NumberFormatException.
     */
    public static String myNumberFormat2Price(double price, String pricescale) {
        // Locale.ENGLISH fixes '.' as the decimal separator. Denomination's split on "\\." and
        // Double.parseDouble both depend on it.
        NumberFormat priceFormat = NumberFormat.getInstance(Locale.ENGLISH);

        priceFormat.setMaximumFractionDigits(Integer.parseInt(pricescale));
        priceFormat.setMinimumFractionDigits(Integer.parseInt(pricescale));
        // With grouping off, large values carry no thousands commas, so Double.parseDouble can
        // read the string back.
        priceFormat.setGroupingUsed(false);

        return priceFormat.format(price);
    }

    /**
     * Shows a long toast. Text size, text colour and background colour come from the arguments,
     * and gravity with the x and y offsets sets its position.
     */
    public static void showToast(Context mcontext, String message, float txtSize, String txtColor, String bgColor, String strGravity, int gravity, int xoffset, int yoffset) {
        Toast toast = Toast.makeText(mcontext, message, Toast.LENGTH_LONG);
        View toastView = toast.getView();
        TextView toastMessage = toastView.findViewById(android.R.id.message);
        toastMessage.setTextSize(txtSize);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse,
        // such as one without a leading '#' that is not a known colour name.
        toastMessage.setTextColor(Color.parseColor(txtColor));
        toast.setGravity(gravity, xoffset, yoffset);
        // Padding is in pixels: 40 on the left and right, 5 on the top and bottom.
        toastView.setPadding(40, 5, 40, 5);
        toastView.setBackgroundColor(Color.parseColor(bgColor));
        toast.show();

    }
}
