/*
 * Posts a credit claim for a task to the credit endpoint through the shared Volley queue and
 * reacts to the JSON answer. The answer's message is shown as a toast, and a status of "true"
 * closes the full-screen task screen. The user id and token from PrefStore go into the form body
 * and a header. When offline, no request is made and only a toast is shown.
 */
package com.project.masterapp.Utill;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.project.masterapp.Activity.FullScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Credit requests to InitAPI.creditUrl.
 */
public class API {

    /**
     * Asks for credit of the given type ("imp", "clk" or "dwn") on a task and shows the server's
     * message. A "true" answer closes the full-screen task.
     */
    public static void fetchCredit(Context context, final String type, final String taskId, final String value) {
        if (CommonUtils.isNetworkAvailable(context)) {
            final PrefStore prefs = new PrefStore(context);
            // InitAPI.loadApiUrls must have run first, or creditUrl is still null.
            StringRequest request = new StringRequest(Request.Method.POST, InitAPI.creditUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DebugLog.logTrace("credit", response);
                            try {
                                JSONObject json = new JSONObject(response);
                                // A missing "message" or "status" key throws here, so neither the
                                // toast nor the close happens and only a stack trace is printed.
                                CommonUtils.showToast(json.getString("message"));
                                if (json.getString("status").equals("true")) {
                                    FullScreenActivity.close();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, so the user sees no message.
                    DebugLog.logMessage("credit", "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Sent with every credit request, and the value is read from PrefStore when
                    // Volley asks for headers, not when fetchCredit is called.
                    headers.put("Xfirefoken", prefs.getToken());
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Sent as a form-encoded POST body; for example, type "clk" with value "12"
                    // reports a click made twelve seconds earlier.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", prefs.getUserId());
                    params.put("task_id", taskId);
                    params.put("type", type);
                    params.put("value", value);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(request, "AsyncCallShowAppList");
        } else {
            CommonUtils.showToast("Please check your internet connection");
        }
    }
}
