// Stand-in for Google's AppMeasurement (not served), under the names connector/b.java calls: it
// only keeps what it is given.
package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMeasurement {
    /** One logged event (value holds its params) or one set user property. */
    public static class Entry {
        public final String origin;
        public final String name;
        public final Object value;

        Entry(String origin, String name, Object value) {
            this.origin = origin;
            this.name = name;
            this.value = value;
        }
    }

    /** The instance last made by a(Context, Bundle). */
    public static volatile AppMeasurement last;
    public final Bundle bundle;
    public volatile boolean dataCollectionEnabled;
    public final List<Entry> events = new CopyOnWriteArrayList<>();
    public final List<Entry> userProperties = new CopyOnWriteArrayList<>();

    private AppMeasurement(Bundle bundle) {
        this.bundle = bundle;
        this.dataCollectionEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
    }

    public static AppMeasurement a(Context context, Bundle bundle) {
        return last = new AppMeasurement(bundle);
    }

    /** Sets whether data collection is enabled. */
    public void a(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        events.add(new Entry(origin, name, params));
    }

    /** Sets a user property. */
    public void a(String origin, String name, Object value) {
        userProperties.add(new Entry(origin, name, value));
    }
}
