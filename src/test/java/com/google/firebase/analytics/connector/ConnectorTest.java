/*
 * Robolectric tests that call b.a with different b_2 settings and check the AppMeasurement
 * recorded in AppMeasurement.last. Before each test, b's static instance field is cleared, so
 * every test starts from a fresh first call.
 */
package com.google.firebase.analytics.connector;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.a.d;
import com.google.firebase.a_2;
import com.google.firebase.b_2;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingleton() throws Exception {
        Field f = b.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void oneInstanceFollowsDataCollectionChanges() {
        d sub = new d();
        a first = b.a(new b_2(true, false), app, sub);
        AppMeasurement m = AppMeasurement.last;
        // A second call with other settings is expected to return the first object and to create
        // no new AppMeasurement.
        assertSame(first, b.a(new b_2(true, true), app, new d()));
        assertSame(m, AppMeasurement.last);
        assertTrue(m.bundle.containsKey("dataCollectionDefaultEnabled"));
        assertFalse(m.dataCollectionEnabled);

        // Publishing an a_2(true) event through the d passed in the first call is expected to turn
        // collection on.
        sub.a(new com.google.firebase.a.a<>(a_2.class, new a_2(true)));
        assertTrue(m.dataCollectionEnabled);
    }

    @Test
    public void validEventsAndPropertiesPassOthersDropped() {
        a conn = b.a(new b_2(true, true), app, new d());
        AppMeasurement m = AppMeasurement.last;

        conn.a("fcm", "open", (Bundle) null);
        Bundle campaign = new Bundle();
        campaign.putString("campaign_id", "x");
        // Only the first event is expected to be recorded, and its null bundle is expected to
        // arrive as an empty one. The "app" event carrying campaign_id is expected to be dropped.
        conn.a("app", "open", campaign);
        assertEquals(1, m.events.size());
        assertEquals("fcm", m.events.get(0).origin);
        assertEquals("open", m.events.get(0).name);
        assertTrue(((Bundle) m.events.get(0).value).isEmpty());

        conn.a("app", "fav_food", "pizza");
        // A property name starting with a digit is expected to be dropped.
        conn.a("app", "1bad", "x");
        assertEquals(1, m.userProperties.size());
        assertEquals("fav_food", m.userProperties.get(0).name);
        assertEquals("pizza", m.userProperties.get(0).value);
    }
}
