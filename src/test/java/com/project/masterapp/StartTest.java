/*
 * Drives the start-up screens against the local ApiServer. It covers the splash's routing and
 * settings download, LoginActivity's handling of a Google sign-in result, and RegisterActivity's
 * field checks, confirmation dialog and sign-up post. Tests seed the server with signUp and feed
 * results to activities through Robolectric shadows. Outcomes are checked through PrefStore,
 * toasts, dialogs and started intents.
 */
package com.project.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessaging;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Activity.LoginActivity;
import com.project.masterapp.Activity.MainActivity;
import com.project.masterapp.Activity.RegisterActivity;
import com.project.masterapp.Activity.SplashActivity;
import com.project.masterapp.BroadcastReceiver.InstallAppReceiver;
import com.project.masterapp.Utill.InitAPI;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestSupport {

    @Before
    public void setAndroidId() {
        // Gives every test the same ANDROID_ID value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    @Test
    public void splashWithNoUserOpensLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for the stored version to become non-empty, then advances the looper clock by 500
        // ms so any delayed move to the next screen runs.
        waitFor(() -> !prefs.getVersion().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With no signed-in user in PrefStore, the next screen must be LoginActivity.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void appStartStoresFcmTokenAndRegistersInstallReceiver() {
        // Runs the start-up work posted to the main looper. No activity is created in this test,
        // so the token and the receiver must come from the application itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getFcmToken().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof InstallAppReceiver));
    }

    @Test
    public void splashLoadsKeywordsAndOpensMainForStoredUser() throws Exception {
        signUp("splash@x.com", "WELCOME1");
        // Cleared so the assertions below prove that creating the splash reloads them.
        InitAPI.keywordUrl = null;
        InitAPI.skuName = null;
        // Cleared so the topic check below shows a subscription made by the splash.
        FirebaseMessaging.getInstance().getTopics().clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("lovestatusNewssss"));
        assertEquals(app.getString(R.string.sku_name), InitAPI.skuName);
        // This is the same action as the filter HomeKeyWatcher registers with.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
        // Waits until the stored impression value is no longer "0"; the settings checked below are
        // expected to be stored by then.
        waitFor(() -> !prefs.getImpression().equals("0"));
        assertEquals("https://play.example.com/store/apps/lovestatus", prefs.getUpdateLink());
        assertEquals("1.0", prefs.getVersion());
        assertTrue(prefs.getAndroidShare().startsWith("Earn with me"));
        assertEquals("banner-unit-1", prefs.getAdsBottomBanner());
        assertEquals("fb-native-unit-1", prefs.getFacebookNative());
        assertEquals("task-unit-6", prefs.getTask6());
        int imp = Integer.parseInt(prefs.getImpression());
        // The range is inclusive; for example, 5 and 10 both pass and 11 fails.
        assertTrue(imp >= 5 && imp <= 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms more of looper time, a stored user leads to MainActivity instead of
        // LoginActivity.
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void gmailLoginOpensMainForRegisteredEmailAndRegistrationForUnknown() throws Exception {
        JSONObject user = signUp("known@x.com", "WELCOME1");
        // Clears the default shared preferences, where the Google account id "g-1" is checked
        // below, so that value must come from this login.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        LoginActivity login = signIn("known@x.com");
        // Waits until LoginActivity finishes, which it is expected to do after the server answers.
        waitFor(() -> login.isFinishing());
        assertEquals("Ann Lee", prefs.getName());
        assertEquals("known@x.com", prefs.getEmail());
        assertEquals("https://img.example.com/a.png", prefs.getPhotoUrl());
        assertEquals("g-1", PreferenceManager.getDefaultSharedPreferences(app).getString("id", ""));
        assertEquals(user.getString("USER_ID"), prefs.getUserId());
        assertEquals(user.getString("UNIQUE_KEY"), prefs.getReferral());
        assertEquals(user.getString("TOKEN"), prefs.getToken());
        assertEquals("9876543210", prefs.getMobile());
        assertOpened(login, MainActivity.class);

        // An email the server has no user for must lead to RegisterActivity instead.
        LoginActivity other = signIn("new@x.com");
        waitFor(() -> other.isFinishing());
        assertOpened(other, RegisterActivity.class);
    }

    @Test
    public void gmailLoginOfflinePostsNothing() {
        setOnline(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no network, the click must only show a toast: no sign-in screen is started and no
        // dialog appears.
        login.findViewById(R.id.Login_gmail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals("Internet not Working", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerConfirmsThenPostsAndOpensMain() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port. The server returns an 8x8 PNG so the profile
        // photo load can finish.
        HttpServer photos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        photos.createContext("/p.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        photos.start();
        prefs.setName("Ann Lee");
        prefs.setEmail("reg@x.com");
        prefs.setPhotoUrl("http://127.0.0.1:" + photos.getAddress().getPort() + "/p.png");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("Ann Lee", ((TextView) reg.findViewById(R.id.tvName)).getText().toString());
        assertEquals("reg@x.com", ((TextView) reg.findViewById(R.id.tvEmail)).getText().toString());
        ImageView img = reg.findViewById(R.id.userImg);
        // Glide keeps its request in the view's tag, so this waits until the image load is
        // complete before stopping the photo server.
        waitFor(() -> ((Request) img.getTag()).isComplete());
        photos.stop(0);

        // A valid mobile number and referral code first open a confirmation dialog, and its edit
        // button must close it without posting.
        AlertDialog dialog = submit(reg, "9876543210", "WELCOME1");
        assertTrue(((TextView) dialog.findViewById(R.id.tvAlertMessage)).getText().toString().startsWith("Are you sure?"));
        dialog.findViewById(R.id.tvAlertEdit).performClick();
        assertFalse(dialog.isShowing());
        // Submitting again and pressing OK posts the sign-up; the stored user id appears once the
        // server answers.
        submit(reg, "9876543210", "WELCOME1").findViewById(R.id.tvAlertOK).performClick();
        waitFor(() -> !prefs.getUserId().isEmpty());
        assertEquals("reg@x.com", prefs.getEmail());
        assertFalse(prefs.getReferral().isEmpty());
        assertFalse(prefs.getToken().isEmpty());
        assertOpened(reg, MainActivity.class);
    }

    @Test
    public void registerMarksBadFieldsAndShowsRefusal() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText mobile = reg.findViewById(R.id.edMobile);
        EditText refer = reg.findViewById(R.id.edRefer);
        // An empty mobile number puts an error on the field and shows no dialog.
        assertNull(submit(reg, "", ""));
        assertNotNull(mobile.getError());
        submit(reg, "12345", "");
        // Five digits are rejected with a message.
        assertEquals("Invaild Mobile Number", mobile.getError().toString());
        // A valid mobile number with an empty referral code marks the referral field and shows no
        // dialog.
        assertNull(submit(reg, "9876543210", ""));
        assertNotNull(refer.getError());

        // The server refuses this code, so the screen must show a toast and stay open without
        // starting another activity.
        submit(reg, "9876543210", "NOPE").findViewById(R.id.tvAlertOK).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid referral code", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /**
     * Fills both fields and taps submit. It returns the latest alert dialog only while that dialog
     * is showing, so a dialog dismissed earlier reads as null.
     */
    private AlertDialog submit(RegisterActivity reg, String mobile, String code) {
        ((EditText) reg.findViewById(R.id.edMobile)).setText(mobile);
        ((EditText) reg.findViewById(R.id.edRefer)).setText(code);
        reg.findViewById(R.id.cvSubmit).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private LoginActivity signIn(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.Login_gmail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        ShadowActivity.IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        // Clicking Google sign-in must start an activity for result with request code 7.
        assertEquals(7, req.requestCode);
        // Builds a signed-in account from JSON with the given email, the fixed id "g-1" and the
        // name "Ann Lee", which the login test checks later.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-1").put("email", email)
                .put("displayName", "Ann Lee").put("givenName", "Ann").put("familyName", "Lee")
                .put("photoUrl", "https://img.example.com/a.png").put("expirationTime", 4102444800L)
                .put("obfuscatedIdentifier", "o-1").put("grantedScopes", new org.json.JSONArray().put("email"))
                .toString());
        // Returns the account as a successful result for that request, as the sign-in screen
        // would.
        shadowOf(login).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return login;
    }

    private void assertOpened(Activity from, Class<?> to) {
        // Takes the next started intent; if none was started, this throws NullPointerException.
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
