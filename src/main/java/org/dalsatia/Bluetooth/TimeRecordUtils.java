/*
 * Logs the time, a tab, then the message, at error level.
 */
package org.dalsatia.Bluetooth;

import android.util.Log;

public class TimeRecordUtils {
	public static synchronized void record(String aMsg,long aTime){
        Log.e("Fu", aTime+"\t"+aMsg);
    }
}
