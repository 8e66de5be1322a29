/*
 * Signs the user in with a Google account, saves the profile fields to PrefStore, then posts a
 * login request with Volley. A "true" status opens MainActivity and a "false" status opens
 * RegisterActivity. The flow starts in onClick: after a 120 ms delay, a tap on the Gmail button
 * checks the network and passes the last signed-in account to onSignInAccount. With no such
 * account, the sign-in intent is started with request code 7, and its result returns through
 * onActivityResult to handleSignInResult. The POST parameter names come from JSON returned by the
 * native LoginJNI method, whose library the static initializer loads.
 */
package com.project.masterapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.CommonUtils;
import com.project.masterapp.Utill.DebugLog;
import com.project.masterapp.Utill.InitAPI;
import com.project.masterapp.Utill.PrefStore;
import com.project.masterapp.Utill.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private PrefStore prefs;
    String androidId;
    Context context;
    LinearLayout gmailButton;
    public Dialog progressDialog = null;
    private GoogleSignInClient signInClient;

    /**
     * Registers this activity as the click listener. onClick identifies the button by comparing
     * the clicked view with this field.
     */
    private void initGmailButton() {
        this.gmailButton = (LinearLayout) findViewById(R.id.Login_gmail);
        this.gmailButton.setOnClickListener(this);
    }

    /**
     * onCreate builds a client before calling this, so the field ends up holding the second client
     * built here.
     */
    private void initSignInClient() {
        this.signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
    }

    /**
     * getResult throws ApiException when the sign-in task failed. Both that case and a null
     * account leave the user marked as logged out and make no request.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                // Each profile getter that returns null is stored as "", so PrefStore never
                // receives null for these six fields.
                String id = account.getId() != null ? account.getId() : "";
                String display_name = account.getDisplayName() != null ? account.getDisplayName() : "";
                String given_name = account.getGivenName() != null ? account.getGivenName() : "";
                String family_name = account.getFamilyName() != null ? account.getFamilyName() : "";
                String profile_url = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
                String email = account.getEmail() != null ? account.getEmail() : "";
                this.prefs.setId(id);
                this.prefs.setName(display_name);
                this.prefs.setGivenName(given_name);
                this.prefs.setFamilyName(family_name);
                this.prefs.setPhotoUrl(profile_url);
                this.prefs.setEmail(email);
                // requestLogin's parameters read the email from prefs, so setEmail must run before
                // this call.
                requestLogin();
                return;
            }
            this.prefs.setLogin(false);
        } catch (ApiException e) {
            this.prefs.setLogin(false);
        }
    }

    /**
     * Receives the last signed-in account from onClick. It follows the same store-and-request path
     * as handleSignInResult, but when there is no account it starts interactive sign-in instead of
     * stopping.
     */
    public void onSignInAccount(GoogleSignInAccount account) {
        if (account != null) {
            String id = account.getId() != null ? account.getId() : "";
            String display_name = account.getDisplayName() != null ? account.getDisplayName() : "";
            String given_name = account.getGivenName() != null ? account.getGivenName() : "";
            String family_name = account.getFamilyName() != null ? account.getFamilyName() : "";
            String profile_url = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
            String email = account.getEmail() != null ? account.getEmail() : "";
            this.prefs.setId(id);
            this.prefs.setName(display_name);
            this.prefs.setGivenName(given_name);
            this.prefs.setFamilyName(family_name);
            this.prefs.setPhotoUrl(profile_url);
            this.prefs.setEmail(email);
            requestLogin();
            return;
        }
        this.prefs.setLogin(false);
        // Request code 7 must match the check in onActivityResult, or the sign-in result would be
        // ignored.
        startActivityForResult(this.signInClient.getSignInIntent(), 7);
    }

    /**
     * Implemented in native-lib. getParams expects a JSON object whose "Login" array holds at
     * least four entries, used in order as the keys for email, Android ID, SKU name and device
     * flag.
     */
    public native String LoginJNI();

    /**
     * Returns true as soon as any one build property matches its pattern. For example, a
     * FINGERPRINT starting with "generic" or a PRODUCT equal to "google_sdk" is enough on its own.
     */
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are left to super only.
        if (requestCode == 7) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.context = this;
        this.prefs = new PrefStore(this.context);
        // Read once here. The value is sent with every login request built later.
        this.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        this.signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        initGmailButton();
        initSignInClient();
    }

    private void requestLogin() {
        // When offline, no dialog was created on this call, so dismissDialog gets whatever
        // progressDialog already holds, which may be null, and a toast is shown.
        if (CommonUtils.isNetworkAvailable(this.context)) {
            // Both the success and the error listener dismiss this dialog.
            this.progressDialog = CommonUtils.createProgressDialog(this.context);
            StringRequest loginRequest = new StringRequest(Request.Method.POST, InitAPI.userUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DebugLog.logTrace("login_activity", "response received");
                    CommonUtils.dismissDialog(LoginActivity.this.progressDialog);
                    // A null or empty body is ignored, leaving the dialog dismissed and the
                    // activity open.
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String status = jObject.getString("status");
                            CommonUtils.showToast(jObject.getString("message"));
                            // equalsIgnoreCase routes "false" in any casing to registration.
                            // "true" must match exactly, and any other status only shows the
                            // message toast and stays on this screen.
                            if (status == "false" || status.equalsIgnoreCase("false")) {
                                Intent intent = new Intent(LoginActivity.this.context, RegisterActivity.class);
                                LoginActivity.this.context.startActivity(intent);
                                LoginActivity.this.finish();
                            } else if (status.equals("true")) {
                                // If any of these keys is missing, getString throws JSONException:
                                // the values stored before it remain in prefs, the stack trace is
                                // printed, and no navigation happens.
                                JSONObject jdata = jObject.getJSONObject("data");
                                LoginActivity.this.prefs.setUserId(jdata.getString("USER_ID"));
                                LoginActivity.this.prefs.setEmail(jdata.getString("EMAILID"));
                                LoginActivity.this.prefs.setReferral(jdata.getString("UNIQUE_KEY"));
                                LoginActivity.this.prefs.setToken(jdata.getString("TOKEN"));
                                LoginActivity.this.prefs.setMobile(jdata.getString("MOBILE_NO"));
                                LoginActivity.this.startActivity(new Intent(LoginActivity.this.context, MainActivity.class));
                                LoginActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.dismissDialog(LoginActivity.this.progressDialog);
                    DebugLog.logTrace("VolleyError123", "" + error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return new HashMap();
                }

                @Override
                protected Map<String, String> getParams() {
                    // If LoginJNI's JSON cannot be parsed or its array has fewer than four
                    // entries, the exception is thrown before any put. The map is then returned
                    // empty.
                    Map<String, String> params = new HashMap();
                    try {
                        // The parameter keys are supplied by the native library
                        JSONArray json_array_login = new JSONObject(LoginActivity.this.LoginJNI()).getJSONArray("Login");
                        String str_user_id = json_array_login.get(0).toString();
                        String str_android_id = json_array_login.get(1).toString();
                        String str_skuId = json_array_login.get(2).toString();
                        String str_emulater = json_array_login.get(3).toString();
                        params.put(str_user_id, LoginActivity.this.prefs.getEmail());
                        params.put(str_android_id, LoginActivity.this.androidId);
                        params.put(str_skuId, InitAPI.skuName);
                        // The value is the negation of isEmulator, so a real device sends "true"
                        // and a detected emulator sends "false".
                        params.put(str_emulater, !LoginActivity.this.isEmulator() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            // Queued through the RequestManager singleton under this tag. Volley calls the
            // listeners above when the request completes.
            RequestManager.getInstance(this.context).addToRequestQueue(loginRequest, "AsyncCallShowAppList");
            return;
        }
        CommonUtils.dismissDialog(this.progressDialog);
        CommonUtils.showToast("Please check your internet connection");
    }

    @Override
    public void onClick(final View view) {
        // The 120 ms delay lets the bounce animation play before sign-in starts.
        CommonUtils.bounceView(view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the Gmail button continues; clicks on any other view do nothing after the
                // delay.
                if (view != LoginActivity.this.gmailButton) {
                    return;
                }
                if (CommonUtils.isNetworkAvailable(LoginActivity.this.context)) {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(LoginActivity.this.context);
                    LoginActivity.this.onSignInAccount(account);
                    return;
                }
                CommonUtils.showToast("Internet not Working");
            }
        }, 120);
    }

    static {
        // Runs when the class is loaded, so the library is present before LoginJNI can be called.
        System.loadLibrary("native-lib");
    }
}
