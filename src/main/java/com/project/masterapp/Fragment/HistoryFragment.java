/*
 * Builds a screen that posts the stored user id, with the saved token in a header, to
 * InitAPI.historyUrl and lists the returned requests in a RecyclerView. onCreateView places a
 * banner ad, binds the list and error views, then calls loadHistory. The Volley listener in
 * loadHistory either shows the error view or parses each data entry into a HistoryItem and
 * installs a HistoryAdapter over them. The parameter name comes from the native HistoryJNI, which
 * needs native-lib loaded by the static block.
 */
package com.project.masterapp.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.AdManager;
import com.project.masterapp.Utill.CommonUtils;
import com.project.masterapp.Utill.DebugLog;
import com.project.masterapp.Utill.InitAPI;
import com.project.masterapp.Utill.PrefStore;
import com.project.masterapp.Utill.RequestManager;
import com.project.masterapp.model.HistoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's past requests (mobile, date, amount, status) from historyUrl.
 */
public class HistoryFragment extends Fragment {

    /**
     * Static but not final, so any class can reassign these, and every instance sees the change.
     */
    public static String filterAll="all";
    public static String filterPending="pending";
    public static String filterTransfer="transfer";
    /**
     * Native; its result is the parameter name under which the user id is posted.
     */
    public native String HistoryJNI();

    RecyclerView recyclerView;
    Context context;
    PrefStore prefs;
    View errorView;
    Dialog progressDialog = null;

    static {
        // Must run before HistoryJNI is called; the static block runs when the class is first
        // loaded.
        System.loadLibrary("native-lib");
    }

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_history, container, false);

        context=getContext();
        prefs=new PrefStore(context);


        LinearLayout preLay=(LinearLayout)view.findViewById(R.id.linear_banner);
        AdManager.showAd(context,preLay,"7");

        // Views are bound before loadHistory so the response callback can toggle errorView and
        // recyclerView.
        bindViews(view);

        loadHistory();
        return view;
    }

    @Override
    public void onResume() {
        // Reports ad slot "7" on every resume, before the base class's onResume.
        AdManager.trackAdClick(context,"7");
        super.onResume();
    }

    private void bindViews(View view) {
        recyclerView=(RecyclerView)view.findViewById(R.id.lvData);
        errorView=view.findViewById(R.id.llError);
    }

    private void loadHistory() {
        // Created before the network check so the offline branch and both callbacks can dismiss
        // it.
        progressDialog = CommonUtils.createProgressDialog(context);
        if (CommonUtils.isNetworkAvailable(context)) {

            // A local PrefStore that shadows the field; getHeaders and getParams read this
            // instance.
            final PrefStore prefs= new PrefStore(context);

            // Fresh on each call, so each load starts with an empty list.
            final ArrayList<HistoryItem> historyItems=new ArrayList<>();

            StringRequest request = new StringRequest(Request.Method.POST,
                    InitAPI.historyUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    DebugLog.logTrace("response ",response+"");
                    CommonUtils.dismissDialog(progressDialog);
                    JSONObject json = null;

                    try {
                        json = new JSONObject(response);

                        String status= json.getString("status");
                        String message= json.getString("message");

                        // A false status shows the error view and hides the list; the message
                        // value is read but not shown.
                        if(status=="false"||status.equalsIgnoreCase("false")){
                            errorView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            JSONArray data=json.getJSONArray("data");

                            // Each entry must have all seven keys; one missing key throws
                            // JSONException, the catch only logs, and visibility and adapter stay
                            // as they were.
                            for (int i = 0; i < data.length(); i++) {
                                HistoryItem historyItem=new HistoryItem();

                                historyItem.mobileNo=data.getJSONObject(i).getString("MOBILE_NO");
                                historyItem.id=data.getJSONObject(i).getString("ID");
                                historyItem.skuName=data.getJSONObject(i).getString("SKUNAME");
                                historyItem.requestCoin=data.getJSONObject(i).getString("REQUEST_COIN");
                                historyItem.status=data.getJSONObject(i).getString("STATUS");
                                historyItem.userId=data.getJSONObject(i).getString("USER_ID");
                                historyItem.requestDate=data.getJSONObject(i).getString("REQUEST_DATE");
                                historyItems.add(historyItem);
                            }

                            // A true status with an empty data array also reaches here, hiding the
                            // error view and showing an empty list.
                            errorView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Layout manager, animator and adapter are set anew on each successful
                            // load.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(new HistoryAdapter(historyItems));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error only the dialog is dismissed; the views keep
                    // their current visibility.
                    CommonUtils.dismissDialog(progressDialog);
                    DebugLog.logMessage(VolleyLog.TAG, "Error: " + error.getMessage());

                }

            }) {
                @Override
                public Map<String, String> getHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Sends the stored token under the header name Xfirefoken.
                    headers.put("Xfirefoken",prefs.getToken());
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    // The key is HistoryJNI's result and the value is the stored user id, which is
                    // also logged.
                    params.put(HistoryJNI(), prefs.getUserId());
                    DebugLog.logTrace("HistoryJNI",prefs.getUserId());

                    return params;
                }
            };

            // Queued under the same tag as the group and notification requests.
            RequestManager.getInstance(context).
                    addToRequestQueue(request, "AsyncCallShowAppList");
        } else {
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.showToast("Please check your internet connection");
        }


    }

    /**
     * Binds the mobile, date, amount and status of each HistoryItem into a cell_history row;
     * mainLayout and the other item fields are held but not displayed.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>{
        private List<HistoryItem> items;

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView mobileText;
            public TextView dateText;
            public TextView amountText;
            public LinearLayout mainLayout;
            public TextView statusText;

            public HistoryViewHolder(View view) {
                super(view);
                mobileText=(TextView)view.findViewById(R.id.tvMobile);
                dateText=(TextView)view.findViewById(R.id.tvDate);
                amountText=(TextView)view.findViewById(R.id.tvAmount);
                mainLayout=(LinearLayout)view.findViewById(R.id.llMain);
                statusText=(TextView)view.findViewById(R.id.tvStatus);
            }

        }


        public HistoryAdapter(List<HistoryItem> items) {
            this.items = items;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // inflate the layout
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_history, parent, false);
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            return new HistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // get the item corresponding to the index
            HistoryItem item = items.get(position);
            String mobile=item.mobileNo;
            // The amount is a currency sign, a space and the raw REQUEST_COIN string, so "50"
            // shows as the sign followed by " 50".
            String amount="\u20b9 "+item.requestCoin;
            String date=item.requestDate;
            String status=item.status;

            holder.mobileText.setText(mobile);
            holder.dateText.setText(date);
            holder.amountText.setText(amount);
            holder.statusText.setText(status);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

}
