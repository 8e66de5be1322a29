package com.project.masterapp.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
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

/**
 * Registration screen. It shows the stored profile, takes a mobile number and a referral code,
 * asks for confirmation, then posts the data to InitAPI.userUrl.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    PrefStore prefs;
    private EditText mobileEdit, referEdit;
    private LinearLayout submitLayout;
    ImageView userImage;
    TextView nameText, emailText;
    String androidId;
    AlertDialog alertDialog;
    /**
     * This listener is only attached to the dialog's OK button, so alertDialog is already set when
     * it runs. The dialog is closed before the request is queued.
     */
    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            registerUser();
        }
    };

    public native String RegisterJNI();

    static {
        // The library is loaded in the static initializer so RegisterJNI is bound before any
        // instance calls it. Loading the same library again from another class has no further
        // effect.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registation);
        context = this;
        prefs = new PrefStore(context);
        bindViews();

        // This value is sent with the registration as the device identifier.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        nameText.setText(prefs.getName());
        emailText.setText(prefs.getEmail());
        Glide.with(this).load(prefs.getPhotoUrl())
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .into(userImage);
        nameText.setAlpha(0.7f);
        emailText.setAlpha(0.7f);
        setListeners();

    }

    private void bindViews() {
        mobileEdit = (EditText) findViewById(R.id.edMobile);
        referEdit = (EditText) findViewById(R.id.edRefer);
        submitLayout = (LinearLayout) findViewById(R.id.cvSubmit);
        userImage = (ImageView) findViewById(R.id.userImg);
        nameText = (TextView) findViewById(R.id.tvName);
        emailText = (TextView) findViewById(R.id.tvEmail);

    }

    private void setListeners() {
        submitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cvSubmit) {
            CommonUtils.bounceView(view);
            validateAndSubmit();
        }
    }


    /**
     * The trimmed mobile number must be at least 10 characters, with no upper bound and no digit
     * check. The referral code must not be blank. Only the first failing field gets an error.
     */
    private void validateAndSubmit() {
        if (mobileEdit.getText().toString().trim().isEmpty()) {
            mobileEdit.setError("Requied Mobile Number");
            return;
        } else if (mobileEdit.getText().toString().trim().length() < 10) {
            mobileEdit.setError("Invaild Mobile Number");
            return;
        } else if (referEdit.getText().toString().trim().isEmpty()) {
            referEdit.setError("Requied Referal code");
            return;
        }
        // The untrimmed text is stored, and it is stored before confirmation, so choosing Edit in
        // the dialog still leaves it saved.
        prefs.setMobile(mobileEdit.getText().toString());

        showAlert(this, getResources().getString(R.string.app_name),
                "Are you sure? Register with this PayTm Number then it will not change.", okListener);
    }

    /**
     * Any dialog still showing is closed first, so alertDialog always points at the one on screen.
     * The OK and Edit handlers both dismiss that one.
     */
    public void showAlert(final Activity context, String title, String message, View.OnClickListener okListener) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_alert_yes_no, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvAlertMessage);
        TextView tvOK = (TextView) view.findViewById(R.id.tvAlertOK);

        TextView tvEdit = (TextView) view.findViewById(R.id.tvAlertEdit);

        tvMessage.setText(message);
        tvTitle.setText(title);
        tvOK.setOnClickListener(okListener);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        builder.setInverseBackgroundForced(false);
        builder.setView(view);
        // The dialog is neither cancelable nor closed by an outside touch, so only OK or Edit can
        // close it.
        alertDialog = builder.setCancelable(false).create();
        // getWindow() is called only after create(), once the window exists.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_rectangle);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Double width = context.getResources().getDisplayMetrics().widthPixels * 0.80;
        Double height = context.getResources().getDisplayMetrics().heightPixels * 0.50;
        // The size is applied after show(). Width is 80% of the screen, so 1080 px gives 864 px.
        // Height wraps the content.
        alertDialog.getWindow().setLayout(width.intValue(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A heuristic over build properties. It returns true if any one of the fingerprint, model,
     * manufacturer, brand/device or product checks matches.
     */
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL
                .contains("Emulator") || Build.MODEL
                .contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE
                .startsWith("generic")) || "google_sdk"
                .equals(Build.PRODUCT);
    }


    public Dialog progressDialog = null;

    private void registerUser() {

        if (CommonUtils.isNetworkAvailable(context)) {

            // Both the success listener and the error listener dismiss this dialog.
            progressDialog = CommonUtils.createProgressDialog(context);
            StringRequest registerRequest = new StringRequest(Request.Method.POST, InitAPI.userUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DebugLog.logTrace("registration_activity", response);
                            CommonUtils.dismissDialog(progressDialog);

                            if (response != null && !response.equals("")) {

                                try {
                                    JSONObject obj = new JSONObject(response);

                                    String status = obj.getString("status");
                                    // The server message is shown for any status, but only "true"
                                    // proceeds.
                                    CommonUtils.showToast(obj.getString("message"));
                                    if (status.equals("true")) {

                                        JSONObject jsonObject = obj.getJSONObject("data");

                                        // Keys are read one at a time. If a later key is missing,
                                        // the earlier values are already saved when JSONException
                                        // is thrown, and the screen stays open.
                                        prefs.setUserId(jsonObject.getString("USER_ID"));
                                        prefs.setEmail(jsonObject.getString("EMAILID"));
                                        prefs.setReferral(jsonObject.getString("UNIQUE_KEY"));
                                        prefs.setToken(jsonObject.getString("TOKEN"));

                                        // This screen is finished, so Back from MainActivity does
                                        // not return to registration.
                                        finish();
                                        startActivity(new Intent(context, MainActivity.class));

                                    } else if (status.equals("false")) {
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.dismissDialog(progressDialog);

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
                    Map<String, String> params = new HashMap<>();
                    try {
                        // The parameter names are supplied by the native library
                        JSONObject js = new JSONObject(RegisterJNI());

                        JSONArray jsonArray = js.getJSONArray("Registration");

                        // All seven names are read before any put. A short or malformed array
                        // therefore sends an empty parameter map, not a partial one.
                        String emailKey = jsonArray.get(0).toString();
                        String mobileKey = jsonArray.get(1).toString();
                        String androidIdKey = jsonArray.get(2).toString();
                        String skuNameKey = jsonArray.get(3).toString();
                        String referralKey = jsonArray.get(4).toString();
                        String fcmTokenKey = jsonArray.get(5).toString();
                        String emulatorKey = jsonArray.get(6).toString();


                        params.put(emailKey, prefs.getEmail());
                        params.put(mobileKey, mobileEdit.getText().toString());
                        params.put(androidIdKey, androidId);
                        params.put(skuNameKey, InitAPI.skuName);
                        params.put(referralKey, referEdit.getText().toString());
                        params.put(fcmTokenKey, prefs.getFcmToken());
                        // This is sent as the string "true" when the device is not detected as an
                        // emulator.
                        params.put(emulatorKey, !isEmulator() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params;
                }


            };
            RequestManager.getInstance(context).addToRequestQueue(registerRequest, "AsyncCallShowAppList");
        } else {
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.showToast("Please check your internet connection");

        }
    }


}
