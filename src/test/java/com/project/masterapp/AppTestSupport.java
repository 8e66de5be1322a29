/*
 * Base class for Robolectric tests that talk to a local ApiServer. Before each test it starts the
 * server at the app's base URL, marks the device online, and loads InitAPI's URLs and SKU name;
 * after each test it stops the server. Subclasses poll for asynchronous results with waitFor and
 * seed server data with post or signUp.
 */
package com.project.masterapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import apiserver.ApiServer;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.InitAPI;
import com.project.masterapp.Utill.PrefStore;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the API stand-in at the app's base URL, puts the device online and waits for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected Application app;
    protected ApiServer server;
    /**
     * A PrefStore built on the test application, used to seed and check stored user values.
     */
    protected PrefStore prefs;

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.start(app.getString(R.string.api_base_url));
        prefs = new PrefStore(app);
        setOnline(true);
        // InitAPI keeps its URLs in static fields, so they are reloaded for each test in case an
        // earlier test cleared them.
        InitAPI.loadApiUrls();
        InitAPI.loadSkuNames();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A null network info is what makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds (Volley answers on it), for at most 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        // Runs at most 500 rounds of 20 ms. Each round first runs all pending main-looper tasks,
        // then sleeps so Volley's network threads get real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Posts form fields straight to the stand-in, as set-up for a test. */
    protected JSONObject post(String path, String token, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.api_base_url) + path).openConnection();
        // Turning on output makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Xfirefoken", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The answer must be a JSON object; an error status makes getInputStream throw an
        // IOException.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers a user with the stand-in and stores it as the app's signed-in user. */
    protected JSONObject signUp(String email, String referral) throws Exception {
        // Uses a fixed mobile number, which is also stored below so the stored values match the
        // server record.
        JSONObject data = post("user", null, "email", email, "mobile_no", "9876543210", "android_id", "a",
                "sku_name", InitAPI.skuName, "referral_code", referral, "fcm_token", "t", "is_real_device", "true")
                .getJSONObject("data");
        // Saves the returned USER_ID and TOKEN into the PrefStore fields that API.fetchCredit
        // sends, and saves UNIQUE_KEY as the referral.
        prefs.setUserId(data.getString("USER_ID"));
        prefs.setToken(data.getString("TOKEN"));
        prefs.setReferral(data.getString("UNIQUE_KEY"));
        prefs.setEmail(email);
        prefs.setMobile("9876543210");
        return data;
    }
}
