/*
 * Asks the system's activity manager for a memory snapshot and reports how much memory apps can
 * still use.
 */
package org.dalsatia.printer;

import android.app.ActivityManager;
import android.content.Context;

public class MemInfo {

    // Memory still available to apps, in MB
    public static long getmem_UNUSED(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes and the integer division truncates, so 1,572,864 bytes give 1.
        return memoryInfo.availMem / (1024 * 1024);
    }
}
