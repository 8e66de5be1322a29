/*
 * Builds one process-wide connector around an AppMeasurement instance, using double-checked
 * locking. It forwards events and user properties to that instance only when the static checks in
 * the internal b class accept them. The factory a(...) must run before the forwarding methods are
 * used. When firebaseApp.f() is true, it also subscribes to a_2 events and pushes their flag to
 * the stored instance.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.a.d;
import com.google.firebase.a_2;
import com.google.firebase.b_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b implements a {
    /**
     * volatile lets a thread that reads a non-null value outside the lock see a fully built
     * connector, which the double-checked locking below depends on.
     */
    private static volatile a instance = null;
    private final AppMeasurement appMeasurement;
    final Map<String, Object> a;

    private b(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.a = new ConcurrentHashMap();
    }

    public static a a(b_2 firebaseApp, Context context, d analyticsDataCollection) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(analyticsDataCollection);
        Preconditions.checkNotNull(context.getApplicationContext());
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two racing callers from both creating one.
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    // A capacity of one is enough, since at most one key is put in.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.f()) {
                        // Forward later changes of the data collection flag to the measurement instance
                        analyticsDataCollection.a(a_2.class, Runnable::run, event -> {
                            boolean enabled = ((a_2) event.b()).a;
                            // Runnable::run runs the handler on the publishing thread. Taking the
                            // class lock makes a handler on another thread wait until creation has
                            // finished and instance is set.
                            synchronized (b.class) {
                                ((b) instance).appMeasurement.a(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.e());
                    }
                    // When f() is false the bundle reaches AppMeasurement.a empty.
                    instance = new b(AppMeasurement.a(context, bundle));
                }
            }
        }
        return instance;
    }

    @Override
    public void a(String origin, String name, Bundle params) {
        // A null params is replaced by an empty Bundle, so the checks below always get a non-null
        // bundle.
        if (params == null) {
            params = new Bundle();
        }
        // All three checks must return true. If any one fails, the event is dropped without an
        // error or a return value.
        if (com.google.firebase.analytics.connector.internal.b.a(origin) && com.google.firebase.analytics.connector.internal.b.a(name, params) && com.google.firebase.analytics.connector.internal.b.a(origin, name, params)) {
            this.appMeasurement.logEventInternal(origin, name, params);
        }
    }

    @Override
    public void a(String origin, String name, Object value) {
        // The property is forwarded only when both the origin check and the origin/name check
        // pass. Otherwise the call silently does nothing.
        if (com.google.firebase.analytics.connector.internal.b.a(origin) && com.google.firebase.analytics.connector.internal.b.a(origin, name)) {
            this.appMeasurement.a(origin, name, value);
        }
    }
}
