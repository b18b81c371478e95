/*
 * Small wrappers over Log.d and Toast used across the app.
 */
package com.qualeria.culturalChangNing.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.qualeria.culturalChangNing.application.MyApplication;

public class LogUtil {

    public static void makeLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void makeToast(Context context, String msg) {
        // Toasts need a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast for the developer: shown only in a debug build, logged always.
     */
    public static void makeTestToast(Context context, String msg) {
        makeLog("TestToast", msg);
        // The test toast appears only when MyApplication.isDebug is set.
        if (MyApplication.isDebug) {
            makeToast(context, msg);
        }
    }
}
