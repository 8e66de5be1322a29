// Stand-in for the analytics connector's checks (Firebase is not served); keeps its shrunk name.
// The rules are plain ones of our own.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class b {
    private static final List<String> ORIGINS = Arrays.asList("fcm", "fiam", "fdl", "app");

    /** A known origin. */
    public static boolean a(String origin) {
        return ORIGINS.contains(origin);
    }

    /** A valid event name and at most 25 params with valid keys. */
    public static boolean a(String name, Bundle params) {
        if (!isName(name, 40) || params.size() > 25) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isName(key, 40)) {
                return false;
            }
        }
        return true;
    }

    /** Only Cloud Messaging ("fcm") may send campaign params. */
    public static boolean a(String origin, String name, Bundle params) {
        for (String key : params.keySet()) {
            if (key.startsWith("campaign") && !"fcm".equals(origin)) {
                return false;
            }
        }
        return true;
    }

    /** A valid user property name. */
    public static boolean a(String origin, String name) {
        return isName(name, 24);
    }

    /** 1..max chars, a letter then letters, digits or '_', no reserved prefix. */
    private static boolean isName(String name, int max) {
        return name != null && name.length() <= max && name.matches("[A-Za-z][A-Za-z0-9_]*")
                && !name.startsWith("firebase_") && !name.startsWith("google_") && !name.startsWith("ga_");
    }
}
