package com.project.masterapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.CommonUtils;
import com.project.masterapp.Utill.DebugLog;
import com.project.masterapp.Utill.HomeKeyWatcher;
import com.project.masterapp.Utill.InitAPI;
import com.project.masterapp.Utill.PrefStore;
import com.project.masterapp.Utill.RequestManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen. It loads URLs and SKU names, fetches remote keywords into PrefStore, and opens
 * MainActivity (or LoginActivity when no user id is stored) after a short delay.
 */
public class SplashActivity extends AppCompatActivity {
    private Context context;
    private PrefStore prefs;

    public native String spleshJNI();

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseMessaging.getInstance().subscribeToTopic("lovestatusNewssss");
        context = this;
        prefs = new PrefStore(context);
        // These must run before loadKeywords, because its request uses keywordUrl and skuName.
        InitAPI.loadApiUrls();
        InitAPI.loadSkuNames();
        watchHomeKey();
        loadKeywords();
        // navigateToMain does not wait for the keyword response, which can arrive after this
        // screen has finished.
        navigateToMain();

    }


    private void loadKeywords() {

        if (CommonUtils.isNetworkAvailable(context)) {
            StringRequest keywordRequest = new StringRequest(Request.Method.POST, InitAPI.keywordUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DebugLog.logTrace("key_activity", response);

                            if (response != null && !response.equals("")) {

                                try {
                                    JSONObject obj = new JSONObject(response);

                                    String status = obj.getString("status");
                                    String Message = obj.getString("message");

                                    // A "false" status, in any letter case, leaves the stored
                                    // values unchanged.
                                    if (status == "false" || status.equalsIgnoreCase("false")) {

                                    } else if (status.equals("true")) {

                                        JSONArray array = obj.getJSONArray("data");

                                        // Keywords are matched ignoring case. Unknown keywords are
                                        // skipped, and a repeated keyword keeps its last value. An
                                        // entry missing KEYWORD or VALUE throws and ends the loop,
                                        // but entries before it stay saved.
                                        for (int i = 0; i < array.length(); i++) {


                                            if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAndroidPlayStore")) {

                                                prefs.setUpdateLink(array.getJSONObject(i).getString("VALUE"));
                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KVersion")) {

                                                prefs.setVersion(array.getJSONObject(i).getString("VALUE"));
                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAndroidShare")) {

                                                prefs.setAndroidShare(array.getJSONObject(i).getString("VALUE"));
                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KJoinTelegram")) {

                                                prefs.setJoinTelegram(array.getJSONObject(i).getString("VALUE"));
                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KJoinYoutube")) {

                                                prefs.setJoinYoutube(array.getJSONObject(i).getString("VALUE"));
                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsTaskStartCountDownTimer")) {

                                                prefs.setAdsTaskStart(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsTaskEndCountDownTimer")) {

                                                prefs.setAdsTaskEnd(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsGoogleBottomBannerApp")) {

                                                prefs.setAdsBottomBanner(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsGoogleInterstitialApp")) {

                                                prefs.setAdsInterstitial(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsTopBannerApp")) {

                                                prefs.setAdsTopBanner(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KTask1")) {

                                                prefs.setTask1(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KTask2")) {

                                                prefs.setTask2(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KTask3")) {

                                                prefs.setTask3(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KTask4")) {

                                                prefs.setTask4(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KTask5")) {

                                                prefs.setTask5(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KTask6")) {

                                                prefs.setTask6(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsFacebookBanner")) {

                                                prefs.setFacebookBanner(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsFacebookFullScreen")) {

                                                prefs.setFacebookFullScreen(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KAdsFacebookNative")) {

                                                prefs.setFacebookNative(array.getJSONObject(i).getString("VALUE"));

                                            } else if (array.getJSONObject(i).getString("KEYWORD").equalsIgnoreCase("KOther")) {

                                                prefs.setOther(array.getJSONObject(i).getString("VALUE"));
                                            }


                                        }

                                        // Both timers are read from prefs, so a response without
                                        // those keywords reuses values saved earlier. parseInt
                                        // throws NumberFormatException on a non-numeric value, and
                                        // the JSONException handler does not catch that.
                                        int num1 = Integer.parseInt(prefs.getAdsTaskStart());
                                        // End must be at least start, or nextInt throws
                                        // IllegalArgumentException. Example: start 5 and end 10
                                        // give nextInt(6), which yields 0 to 5 and is shifted to 5
                                        // to 10.
                                        int num2 = Integer.parseInt(prefs.getAdsTaskEnd());

                                        // Random value between the start and end timers, both inclusive
                                        int randomNum = new Random().nextInt((num2 - num1) + 1) + num1;
                                        prefs.setImpression(String.valueOf(randomNum));

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    DebugLog.logTrace("VolleyError123", "" + error);
                }
            }

            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();

                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // The single parameter carries skuName under a name returned by the native
                    // library.
                    Map<String, String> params = new HashMap<>();

                    // The parameter name is supplied by the native library
                    params.put(spleshJNI(), InitAPI.skuName);
                    return params;
                }


            };
            RequestManager.getInstance(context).addToRequestQueue(keywordRequest, "AsyncCallShowAppList");

        } else {
            CommonUtils.showToast("Please check your internet connection");

        }
    }

    private void navigateToMain() {
        // The delay is a fixed 500 ms, posted to the main looper because onCreate runs on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = null;
                if (!prefs.getUserId().equals("") && !prefs.getUserId().equalsIgnoreCase("")) {
                    i = new Intent(context, MainActivity.class);
                } else {
                    i = new Intent(context, LoginActivity.class);
                }
                context.startActivity(i);
                // This screen is finished after the next screen starts, so Back does not return here.
                finish();
            }
        }, 500L);
    }

    private void watchHomeKey() {
        // The watcher is registered with the application context, not with this activity.
        HomeKeyWatcher mHomeKeyWatcher = new HomeKeyWatcher(getApplicationContext());
        mHomeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {

            }

            @Override
            public void onRecentAppsPressed() {

            }
        });
        mHomeKeyWatcher.register();

    }

}
