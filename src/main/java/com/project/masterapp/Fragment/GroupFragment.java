/*
 * Builds a list screen that posts the stored user id to InitAPI.teamUrl and fills a ListView from
 * the JSON reply. onCreateView places a banner ad, resets groupList, wires the empty view and then
 * starts loadGroups. The Volley listener in loadGroups parses each data entry into a KeyValue and
 * hands the list to GroupAdapter. The request's parameter name comes from the native TeamJNI, so
 * native-lib must be loaded first, which the static block does when the class loads.
 */
package com.project.masterapp.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.project.masterapp.model.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's group entries from teamUrl, showing each email next to its 1-based row number.
 */
public class GroupFragment extends Fragment {
    /**
     * Email (key) and mobile number (value) pairs, recreated in each onCreateView so a rebuilt
     * view does not repeat earlier rows.
     */
    ArrayList<KeyValue> groupList;
    PrefStore prefs;
    Dialog progressDialog = null;
    /**
     * This instance's list view, replaced each time the view is built.
     */
    public ListView groupListView;
    Context context;

    static {
        // Loads the library that backs TeamJNI; calling TeamJNI before this would throw
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public GroupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_group, container, false);
        context=getContext();
        prefs=new PrefStore(context);

        LinearLayout preLay=(LinearLayout)view.findViewById(R.id.linear_banner);
        AdManager.showAd(context,preLay,"7");

        groupList=new ArrayList<>();
        groupListView=(ListView)view.findViewById(R.id.listview_team);
        View emptyView=view.findViewById(R.id.llError);
        // Until an adapter is set, or while it has no rows, the llError view is shown in place of
        // the list.
        groupListView.setEmptyView(emptyView);

        loadGroups();

        return view;
    }
    public native String TeamJNI();
    private void loadGroups() {
        // Created before the network check so the offline path and either callback can dismiss it.
        progressDialog = CommonUtils.createProgressDialog(context);
        if (CommonUtils.isNetworkAvailable(context)) {
            DebugLog.logTrace("JSON",TeamJNI());
            StringRequest request = new StringRequest(Request.Method.POST,
                    InitAPI.teamUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    DebugLog.logMessage(VolleyLog.TAG, response);
                    DebugLog.logTrace("response ",response+"");
                    CommonUtils.dismissDialog(progressDialog);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);

                        String status=json.getString("status");
                        String message=json.getString("message");
                        String childCount=json.getString("total_child");

                        // A false status leaves the list without an adapter, so the empty view
                        // stays visible.
                        if(status=="false"||status.equalsIgnoreCase("false")){
                        }else {

                            JSONArray data=json.getJSONArray("data");

                            // Each entry must carry EMAIL_ID and MOBILE_NO; a missing key throws
                            // JSONException, the catch only logs, and no adapter is set even for
                            // rows already added.
                            for (int i = 0; i < data.length(); i++) {
                                KeyValue keyValue=new KeyValue();
                                keyValue.key=data.getJSONObject(i).getString("EMAIL_ID");
                                keyValue.value=data.getJSONObject(i).getString("MOBILE_NO");
                                groupList.add(keyValue);
                            }

                            // The adapter keeps a reference to groupList itself rather than a new
                            // list.
                            groupListView.setAdapter(new GroupAdapter(context,groupList));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.dismissDialog(progressDialog);
                    DebugLog.logMessage(VolleyLog.TAG, "Error: " + error.getMessage());
                }

            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();

                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The field name is whatever the native TeamJNI returns; the value is the
                    // stored user id.
                    params.put(TeamJNI(), prefs.getUserId());
                    return params;
                }
            };

            // Queued under the tag "AsyncCallShowAppList", the same tag the history and
            // notification requests use.
            RequestManager.getInstance(context).
                    addToRequestQueue(request, "AsyncCallShowAppList");
        } else {
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.showToast("Please check your internet connection");
        }
    }

    @Override
    public void onResume() {
        // Reports ad slot "7" before the base onResume runs, on every resume and not only the
        // first.
        AdManager.trackAdClick(context,"7");
        super.onResume();
    }

    public class GroupAdapter extends BaseAdapter implements ListAdapter {
        private List<KeyValue> items;
        private Context context;

        public GroupAdapter(Context context, List<KeyValue> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @SuppressLint("ResourceType")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when the list supplies one; otherwise inflates cell_group
            // without a parent.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.cell_group, null);
            }

            //Handle TextView and display string from your list
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            TextView tvNumber = (TextView) view.findViewById(R.id.tvJoining);
            tvName.setText(items.get(position).key);
            // Shows the 1-based position rather than the stored mobile number, so position 0
            // displays "1".
            tvNumber.setText(String.valueOf(position+1));

            return view;
        }
    }
}
