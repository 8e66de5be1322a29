/*
 * Fetches the user's tasks with a Volley POST to taskListUrl and turns each element of the
 * response's data array into a SelectableItem. It shows them through the inner TaskAdapter in a
 * vertical RecyclerView. Parameter names come from the Info1 array in the JSON that the native
 * Task1JNI returns, and the session token goes in a header. onViewCreated sets context and
 * sessionManager before starting the load, which needs both. The adapter's row clicks start the
 * details screen from this fragment, so results return to its onActivityResult.
 */
package com.project.masterapp.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Activity.TaskDetailsAactivity;
import com.project.masterapp.Utill.AdManager;
import com.project.masterapp.Utill.CommonUtils;
import com.project.masterapp.Utill.DebugLog;
import com.project.masterapp.Utill.InitAPI;
import com.project.masterapp.Utill.PrefStore;
import com.project.masterapp.Utill.RequestManager;
import com.project.masterapp.model.SelectableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists tasks fetched from taskListUrl. Tapping one opens TaskDetailsAactivity, and a RESULT_OK result
 * for code 101 reloads the list.
 */
public class TaskFragment extends Fragment {

    Context context;
    PrefStore sessionManager;
    Dialog progressDialog;
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on each successful response rather than changed in place.
     */
    ArrayList<SelectableItem> taskList;
    TaskAdapter adapter;

    static {
        // Loads native-lib when the class is initialised, before Task1JNI can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in native-lib. getParams parses its result as a JSON object holding an Info1
     * array of parameter names.
     */
    public native String Task1JNI();

    private void loadTasks() {

        // Without a connection no request is built. The else branch dismisses any dialog left from
        // an earlier load and shows a toast.
        if (CommonUtils.isNetworkAvailable(context)) {
            // Showing progress dialog before making http request
            progressDialog = CommonUtils.createProgressDialog(context);

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    InitAPI.taskListUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    DebugLog.logTrace("task_activity", response);
                    // Dismissing the progress dialog
                    CommonUtils.dismissDialog(progressDialog);
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.getString("status");
                            String msg = jObj.getString("message");
                            // Only a status of true in any letter case rebuilds the list. False or
                            // any other value leaves the current rows in place, and the message is
                            // not shown.
                            if (status.equalsIgnoreCase("true")) {

                                JSONArray jsonArray = jObj.getJSONArray("data");
                                // taskList is replaced before the loop. If an element is missing a
                                // key or has a completed value that cannot be read as a boolean,
                                // the exception leaves this field holding a partial list, while
                                // the RecyclerView keeps its previous adapter.
                                taskList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    SelectableItem selectableItem = new SelectableItem();
                                    // The task id goes into label, its name into url and its
                                    // completed flag into selected. The adapter reads label and
                                    // selected back when it builds the intent.
                                    selectableItem.setLabel(jsonObject.getString("id"));
                                    selectableItem.setUrl(jsonObject.getString("name"));
                                    selectableItem.setSelected(jsonObject.getBoolean("completed"));
                                    taskList.add(selectableItem);
                                }

                                if (taskList != null) {
                                    // A new adapter is installed on every successful load, so an
                                    // empty data array shows zero rows.
                                    adapter = new TaskAdapter(context,taskList);
                                    recyclerView.setAdapter(adapter);
                                }
                            } else if (status.equalsIgnoreCase("false")) {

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
                        // All reads come before any put, so a parse failure or an Info1 array
                        // shorter than two returns an empty map.
                        JSONObject jsonObject = new JSONObject(Task1JNI());
                        JSONArray requestInfo = jsonObject.getJSONArray("Info1");
                        String userIdkey = requestInfo.get(0).toString();
                        String skuNameKey = requestInfo.get(1).toString();

                        // The order is the reverse of RequestFragment: index 0 carries the user id
                        // and index 1 skuName.
                        params.put(userIdkey, sessionManager.getUserId());
                        params.put(skuNameKey, InitAPI.skuName);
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
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.showToast("Please check your internet connection");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.taskfragment, container, false);
        // Without this, onPrepareOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logTrace("TaskFragment : " , " request Code : "+requestCode+ " result code : "+resultCode);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            DebugLog.logTrace("TaskFragment : ", data + "");
            loadTasks();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the settings item while this fragment's menu is prepared.
        menu.findItem(R.id.action_settings).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before loadTasks, which checks the network with context and reads
        // sessionManager in its headers and params.
        context = getContext();
        sessionManager = new PrefStore(context);
        taskList = new ArrayList<>();
        // loadTasks only queues a Volley request. Its listener is delivered later on the main
        // thread, so recyclerView is assigned below before onResponse uses it.
        loadTasks();
        recyclerView = view.findViewById(R.id.recycler_view);
        AdManager.showBanner(context, (LinearLayout) view.findViewById(R.id.linear_banner), "7");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        // context is set in onViewCreated, which runs before onResume.
        AdManager.trackAdClick(context, "7");
        super.onResume();
    }

    /**
     * Keeps a reference to the list it is given. loadTasks builds a fresh list and adapter on each
     * load instead of changing this one.
     */
    public class TaskAdapter extends RecyclerView.Adapter {

        ArrayList<SelectableItem> tasks;
        public Context context;
        public TaskAdapter(Context context, ArrayList<SelectableItem> list) {
            this.tasks = list;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        public TaskViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {

            // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.get_tast_datalist, parent, false);
            return new TaskViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns TaskViewHolder.
            bindTask((TaskViewHolder) holder, position);
        }


        public void bindTask(TaskViewHolder holder, int position) {
            // A new listener is set on each bind, replacing the one left on a recycled holder. It
            // reads the task at the position captured for this bind.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TaskDetailsAactivity.class);
                    intent.putExtra("task_id", tasks.get(position).getLabel());
                    intent.putExtra("isCompleted", tasks.get(position).isSelected());
                    // This is the enclosing fragment's startActivityForResult, so the result comes
                    // back to TaskFragment.onActivityResult with code 101.
                    startActivityForResult(intent, 101);
                }
            });
            // The row text is the task id stored in label, not the task name.
            holder.positionText.setText(tasks.get(position).getLabel());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTaskViewHolder(parent, viewType);
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView positionText;

            public TaskViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.card_task);
                positionText = itemView.findViewById(R.id.tv_task_pos);
            }
        }

    }
}
