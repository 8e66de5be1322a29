/*
 * logTrace writes at debug level and logMessage writes at info level, both under the tag the
 * caller passes.
 */
package com.project.masterapp.Utill;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log.
 */
public class DebugLog {
    public static void logTrace(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }
}
