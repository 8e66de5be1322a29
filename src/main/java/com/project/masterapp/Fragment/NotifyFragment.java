/*
 * Builds a screen that posts InitAPI.skuName to InitAPI.notificationUrl and lists the returned
 * notification texts in a RecyclerView. onCreateView places a banner ad, binds the error and list
 * views, then calls loadNotifications. Its Volley listener shows the error view on a false status,
 * or parses each data entry into a StatusItem and installs a NotifyAdapter. The parameter name is
 * produced by the native FragNotificationJNI, which relies on native-lib loaded by the static
 * block.
 */
package com.project.masterapp.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.project.masterapp.model.StatusItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows notification texts from notificationUrl.
 */
public class NotifyFragment extends Fragment {
    /**
     * This instance's views, context and dialog, overwritten each time its view is built.
     */
    RecyclerView recyclerView;
    Context context;
    Dialog progressDialog = null;
    View errorView;

    static {
        // Loads the library that backs FragNotificationJNI; it runs once, when the class is first
        // loaded.
        System.loadLibrary("native-lib");
    }

    public NotifyFragment() {
    }

    /**
     * Native; its result is the key under which InitAPI.skuName is posted.
     */
    public native String FragNotificationJNI();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify, container, false);
        context=getContext();
        // errorView and recyclerView are bound before loadNotifications, since the response
        // callback toggles them.
        errorView=view.findViewById(R.id.llError);

        LinearLayout preLay=(LinearLayout)view.findViewById(R.id.linear_banner);
        AdManager.showAd(context,preLay,"7");

        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        // Runs on every view build, so each new view issues a fresh request.
        loadNotifications();
        return view;
    }
    public void loadNotifications() {
        // The dialog is created only when online and CommonUtils.adShown is set. Otherwise
        // progressDialog keeps its earlier value, which starts as null, and that value is what
        // later gets dismissed.
        if (CommonUtils.isNetworkAvailable(context)) {

            if (CommonUtils.adShown) {
                progressDialog = CommonUtils.createProgressDialog(context);
            }

            // A new list on each call; the adapter later holds this same list.
            final ArrayList<StatusItem> statusItems=new ArrayList<>();

            StringRequest request = new StringRequest(Request.Method.POST,
                    InitAPI.notificationUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Dismisses first, so the dialog closes even when the parsing below fails.
                    CommonUtils.dismissDialog(progressDialog);
                    DebugLog.logTrace("Notification_api",response);
                    // A null body does nothing further, leaving the views as they were.
                    if(response==null){

                    }else {
                        try {
                            JSONObject json = new JSONObject(response);
                            String status= json.getString("status");

                            String info_text= json.getString("message");
                            // Any status other than a case-insensitive "false", such as "true" or
                            // "0", is treated as success and parsed.
                            if (status.equalsIgnoreCase("false")){

                                errorView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            }else {
                                JSONArray data= json.getJSONArray("data");

                                // Each entry must have all six keys; one missing key throws
                                // JSONException, which is only logged, and no adapter is set.
                                for (int i = 0; i < data.length(); i++) {
                                    StatusItem statusItem=new StatusItem();
                                    statusItem.id=data.getJSONObject(i).getString("ID");
                                    statusItem.type=data.getJSONObject(i).getString("TYPE");
                                    // The title field is filled from SKUNAME.
                                    statusItem.title=data.getJSONObject(i).getString("SKUNAME");
                                    statusItem.infoText=data.getJSONObject(i).getString("INFO_TEXT");
                                    statusItem.uDate=data.getJSONObject(i).getString("U_DATE");
                                    statusItem.iDate=data.getJSONObject(i).getString("I_DATE");
                                    statusItems.add(statusItem);
                                }

                                // Success with an empty data array still hides the error view and
                                // shows an empty list.
                                errorView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                recyclerView.setAdapter(new NotifyAdapter(statusItems));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only close the dialog and log; the views keep their current state.
                    CommonUtils.dismissDialog(progressDialog);
                    DebugLog.logMessage(VolleyLog.TAG, "Error: " + error.getMessage());

                }

            }) {
                @Override
                public Map<String, String> getHeaders() {

                    // No headers are added, unlike the history request, which sends a token.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // No user id is sent here; the only parameter is InitAPI.skuName.
                    params.put(FragNotificationJNI(), InitAPI.skuName);
                    return params;
                }
            };

            // Queued with the same tag used by the group and history requests.
            RequestManager.getInstance(context).
                    addToRequestQueue(request, "AsyncCallShowAppList");
        } else {
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.showToast("Please check your internet connection");
        }


    }

    @Override
    public void onResume() {
        // Reports ad slot "7" each time the fragment resumes, before the base onResume.
        AdManager.trackAdClick(context,"7");
        super.onResume();
    }

    /**
     * Static, so it holds no fragment reference; it shows one cell_notification row per
     * StatusItem.
     */
    public static class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder> {
        private ArrayList<StatusItem> items;
        public String label = "";
        /**
         * Overwritten on every bind, so it only ever holds the last bound item.
         */
        StatusItem currentItem;

        /**
         * Not static, so each holder is tied to the adapter instance that creates it.
         */
        public class NotifyViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText, messageText;

            public NotifyViewHolder(View view) {
                super(view);
                messageText = (TextView) view.findViewById(R.id.txtMsg);
                titleText = (TextView) view.findViewById(R.id.txtTitle);
            }

        }

        /**
         * Keeps the caller's list itself, so later changes to that list appear once the adapter is
         * notified.
         */
        public NotifyAdapter(ArrayList<StatusItem> items) {
            this.items = items;
        }

        @Override
        public NotifyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // inflate the layout
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_notification, parent, false);
            return new NotifyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NotifyAdapter.NotifyViewHolder holder, int position) {
            currentItem = items.get(position);
            // Only INFO_TEXT is displayed. titleText is looked up but never set.
            holder.messageText.setText(currentItem.infoText);
        }

        @Override
        public int getItemCount() {
            // Row count follows the list size; an empty list shows no rows.
            return items.size();
        }

    }
}
