// Stand-in for the analytics connector interface that connector/b.java implements (Firebase is
// not served); keeps its shrunk name.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface a {
    /** Logs an event. */
    void a(String origin, String name, Bundle params);

    /** Sets a user property. */
    void a(String origin, String name, Object value);
}
