// Stand-in for the Telveza ads SDK's com.telveza.ads.utils.Logger, which no registry serves.
// Writes to the Android log.
package com.telveza.ads.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
