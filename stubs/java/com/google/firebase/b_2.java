// Stand-in for the Firebase app as connector/b.java reads it (Firebase is not served).
package com.google.firebase;

public class b_2 {
    private final boolean defaultApp;
    private final boolean dataCollectionDefaultEnabled;

    public b_2(boolean defaultApp, boolean dataCollectionDefaultEnabled) {
        this.defaultApp = defaultApp;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    /** Whether this is the default app. */
    public boolean f() {
        return defaultApp;
    }

    /** Whether data collection is enabled by default. */
    public boolean e() {
        return dataCollectionDefaultEnabled;
    }
}
