/*
 * Loads the user's wallet figures from walletUrl when the view is created, shows them, and lets
 * the user send a transfer request only when the typed amount equals the EXPENSES_PRICE from the
 * last response. Both network calls are Volley POSTs to that URL. They carry the session token in
 * a header, and their parameter names are read from the JSON that the native RequestJNI returns.
 * onCreateView must set context and sessionManager and bind the views before the first load,
 * because the request setup and its listener use all three. The expensesPrice and progressDialog
 * fields are shared by both requests and by the amount check.
 */
package com.project.masterapp.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.AdManager;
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

public class RequestFragment extends Fragment implements View.OnClickListener {

    PrefStore sessionManager;
    Context context;
    /**
     * Holds the dialog of the most recent request. Each listener dismisses whatever this field
     * refers to when it runs, so a later request replaces the reference that an earlier listener
     * will dismiss.
     */
    Dialog progressDialog = null;
    TextView referenceBalance, transferAmountText, mobileText, transferButton;
    EditText amountEdit;
    TextView currentBalance, selfIncome, totalBalance;
    /**
     * Null until a successful response arrives. Each successful response overwrites it, and
     * validateAmount compares the typed text against it.
     */
    String expensesPrice;

    static {
        // Runs once when the class is initialised, before RequestJNI can be called. If the library
        // cannot be loaded, class initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in native-lib. Both getParams methods parse its result as a JSON object holding
     * a Wallet array of parameter names.
     */
    public native String RequestJNI();

    /**
     * Posts the transfer request to walletUrl, the same URL loadTransactionDetails uses. This one
     * also sends the mobile number and shows the server message.
     */
    private void requestTransfer() {

        // Without a connection no request is built, and only a toast is shown.
        if (CommonUtils.isNetworkAvailable(context)) {
            // Showing progress dialog before making http request
            progressDialog = CommonUtils.createProgressDialog(context);

            // Volley calls getHeaders and getParams below when it sends this request, not when the
            // object is constructed.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    InitAPI.walletUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    DebugLog.logTrace("wallate", response);
                    // Dismissing the progress dialog
                    CommonUtils.dismissDialog(progressDialog);
                    // A null or empty body changes nothing on screen; the dialog has already been
                    // dismissed above.
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.getString("status");
                            String msg = jObj.getString("message");
                            // The message is shown before status is checked, so the user sees it
                            // on both failure and success.
                            CommonUtils.showToast(msg);

                            // A status of false in any letter case leaves every view unchanged.
                            // Any other value is treated as success, and the response must then
                            // hold a data object.
                            if (status == "false" || status.equalsIgnoreCase("false")) {
                            } else {

                                // All six reads come before any setText, so a missing key throws
                                // before the views change. expensesPrice, however, is already
                                // updated if only a later key is missing.
                                JSONObject data1 = jObj.getJSONObject("data");
                                expensesPrice = data1.getString("EXPENSES_PRICE");
                                String totalAmount = data1.getString("TOTAL_AMOUNT");
                                String selfAount = data1.getString("SELF_AMOUNT");
                                String refrenceAmount = data1.getString("REFERENCE_AMOUNT");
                                String bonusAmount = data1.getString("BONUS_AMOUNT");
                                String CurrentAmount = data1.getString("CURRENT_AMOUNT");
                                // For example, EXPENSES_PRICE "500" shows "Request Transfer amount
                                // is Rs. 500".
                                transferAmountText.setText("Request Transfer amount is Rs. " + expensesPrice);
                                currentBalance.setText(CurrentAmount);
                                selfIncome.setText(selfAount);
                                totalBalance.setText(totalAmount);
                                referenceBalance.setText(refrenceAmount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissing the progress dialog
                    CommonUtils.dismissDialog(progressDialog);
                    DebugLog.logTrace("VolleyError123", "" + error);
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The header map has one entry, the stored session token under the Xfirefoken
                    // name.
                    headers.put("Xfirefoken", sessionManager.getToken());
                    return headers;
                }

                /**
                 * Passing the request parameters
                 */
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    try {
                        // Index 0 names the skuName entry, 1 the user id and 2 the mobile number.
                        // All three reads come before any put, so a parse failure or an array
                        // shorter than three returns an empty map.
                        JSONObject jsonObject = new JSONObject(RequestJNI());
                        JSONArray requestInfo = jsonObject.getJSONArray("Wallet");
                        String skuNameKey = requestInfo.get(0).toString();
                        String userIdkey = requestInfo.get(1).toString();
                        String mobilekey = requestInfo.get(2).toString();

                        params.put(skuNameKey, InitAPI.skuName);
                        params.put(userIdkey, sessionManager.getUserId());
                        params.put(mobilekey, sessionManager.getMobile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };

            // Adding request to request queue
            RequestManager.getInstance(context).addToRequestQueue(strReq,
                    "AsyncCallShowAppList");
        } else {
            // No dialog is created on this path. This dismisses whatever an earlier request left
            // in progressDialog.
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.showToast("Please check your internet connection");
        }
    }

    /**
     * Fills the balances when the view is created. It handles the response like requestTransfer but
     * shows no server message.
     */
    private void loadTransactionDetails() {

        if (CommonUtils.isNetworkAvailable(context)) {
            // Showing progress dialog before making http request
            progressDialog = CommonUtils.createProgressDialog(context);

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    InitAPI.walletUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    DebugLog.logTrace("with_details", response);
                    // Dismissing the progress dialog
                    CommonUtils.dismissDialog(progressDialog);
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.getString("status");
                            String msg = jObj.getString("message");
                            // Unlike requestTransfer, no toast is shown here, whatever the status.
                            if (status == "false" || status.equalsIgnoreCase("false")) {
                            } else {

                                JSONObject data1 = jObj.getJSONObject("data");
                                expensesPrice = data1.getString("EXPENSES_PRICE");
                                String totalAmount = data1.getString("TOTAL_AMOUNT");
                                String selfAount = data1.getString("SELF_AMOUNT");
                                String refrenceAmount = data1.getString("REFERENCE_AMOUNT");
                                String bonusAmount = data1.getString("BONUS_AMOUNT");
                                String CurrentAmount = data1.getString("CURRENT_AMOUNT");
                                transferAmountText.setText("Request Transfer amount is Rs. " + expensesPrice);
                                currentBalance.setText(CurrentAmount);
                                selfIncome.setText(selfAount);
                                totalBalance.setText(totalAmount);
                                referenceBalance.setText(refrenceAmount);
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
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Xfirefoken", sessionManager.getToken());
                    return headers;
                }

                /**
                 * Passing the request parameters
                 */
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    try {
                        // Only indexes 0 and 1 are read, so a Wallet array of two names is enough
                        // here, while requestTransfer needs three. A parse failure or a shorter
                        // array leaves params empty.
                        JSONObject jsonObject = new JSONObject(RequestJNI());
                        JSONArray requestInfo = jsonObject.getJSONArray("Wallet");
                        String skuNameKey = requestInfo.get(0).toString();
                        String userIdkey = requestInfo.get(1).toString();

                        params.put(skuNameKey, InitAPI.skuName);
                        params.put(userIdkey, sessionManager.getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };

            // Adding request to request queue
            RequestManager.getInstance(context).addToRequestQueue(strReq,
                    "AsyncCallShowAppList");
        } else {
            CommonUtils.showToast("Please check your internet connection");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every lookup below depends on this inflated view, and the network call comes last so its
        // listener can write into bound TextViews.
        View rootView = inflater.inflate(R.layout.fragment_request, container, false);
        context = getContext();
        sessionManager = new PrefStore(context);
        // Passes the same "7" that onResume passes to trackAdClick.
        AdManager.showAd(context, (LinearLayout) rootView.findViewById(R.id.linear_banner), "7");
        bindViews(rootView);
        // Shows the same stored mobile number that requestTransfer sends.
        mobileText.setText(sessionManager.getMobile());

        loadTransactionDetails();
        return rootView;
    }

    private void bindViews(View rootView) {

        mobileText = rootView.findViewById(R.id.tvMobile);
        amountEdit = rootView.findViewById(R.id.edAmount);
        // cvTransfer is bound as a TextView, and its clicks go to onClick in this fragment.
        transferButton = rootView.findViewById(R.id.cvTransfer);
        currentBalance = rootView.findViewById(R.id.tvcurrent_bal);
        selfIncome = rootView.findViewById(R.id.tvIncome_self);
        totalBalance = rootView.findViewById(R.id.tvTotalBalance);
        referenceBalance = rootView.findViewById(R.id.tvRefrence_bal);
        transferAmountText = rootView.findViewById(R.id.tv_transfer_amount);
        amountEdit.setTypeface(CommonUtils.loadFont(context));
        transferButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Animates any clicked view, but only cvTransfer leads to further action.
        CommonUtils.bounceView(v);
        switch (v.getId()) {

            case R.id.cvTransfer:
                validateAmount();
                break;

        }
    }

    private void validateAmount() {

        // Only the emptiness check trims the text. For example, with expensesPrice "500", blank or
        // spaces-only text gives "Required", "500" sends the request, and "450" or "500 " shows
        // "Invalid Amount...!".
        if (amountEdit.getText().toString().trim().isEmpty()) {
            amountEdit.setError("Required");
        } else if (amountEdit.getText().toString().equalsIgnoreCase(expensesPrice)) {
            requestTransfer();

        } else {
            CommonUtils.showToast("Invalid Amount...!");
        }

    }

    @Override
    public void onResume() {
        // context was set in onCreateView, which runs before onResume.
        AdManager.trackAdClick(context, "7");
        super.onResume();
    }
}
