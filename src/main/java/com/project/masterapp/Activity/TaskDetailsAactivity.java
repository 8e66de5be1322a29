package com.project.masterapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

/**
 * Shows progress counts for the task given by the "task_id" extra, fetched from InitAPI.taskInfoUrl.
 * The Start button opens FullScreenActivity unless the task is already completed.
 */
public class TaskDetailsAactivity extends AppCompatActivity {
    Context context;


    ImageView menuImage;

    private PrefStore prefs;
    private Dialog progressDialog = null;
    private String taskId;
    /**
     * This screen's count views. The response in loadTaskInfo writes to them.
     */
    public TextView completeImpressionText, totalImpressionText, completeClickText, totalClickText,
            totalInstallText, completeInstallText;

    Button startButton;
    TextView titleText;
    boolean completed;

    @Override
    public void onBackPressed() {
        // Back and the menu icon both return RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    static {
        System.loadLibrary("native-lib");
    }

    public static native String TaskInfoJNI();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_details_activity);
        context = this;
        prefs = new PrefStore(context);

        // If the extra is absent, taskId is null. It is then sent as null and the title reads
        // "Task null".
        taskId = getIntent().getStringExtra("task_id");
        // The default is false, so the Start button shows when the extra is missing.
        completed = getIntent().getBooleanExtra("isCompleted", false);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_banner);

        AdManager.showAd(context, linearLayout, taskId);
        bindViews();
        setStartClickListener();
        // The request is asynchronous, so binding titleText and menuImage after this call is fine.
        // The response only touches the count views bound in bindViews.
        loadTaskInfo(context, taskId);
        titleText = (TextView) findViewById(R.id.tv_task_titlee);
        menuImage = (ImageView) findViewById(R.id.img_menu);
        titleText.setText("Task " + taskId);

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {

        // This runs every time the screen comes to the front, including on return from
        // FullScreenActivity. The pre-click flag is cleared before AdManager.trackAdClick runs.
        new PrefStore(getApplicationContext()).setPreClickBool(false);

        AdManager.trackAdClick(context, taskId);
        super.onResume();

    }


    private void bindViews() {
        completeImpressionText = (TextView) findViewById(R.id.tv_complete_Impression);
        totalImpressionText = (TextView) findViewById(R.id.tv_total_Impression);
        completeClickText = (TextView) findViewById(R.id.tv_complete_clk);
        totalClickText = (TextView) findViewById(R.id.tv_total_clk);
        totalInstallText = (TextView) findViewById(R.id.tv_total_install);
        completeInstallText = (TextView) findViewById(R.id.tv_complete_install);
        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setTypeface(CommonUtils.loadFont(context));
        startButton.setVisibility(completed ? View.GONE : View.VISIBLE);
    }

    private void setStartClickListener() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FullScreenActivity.class);
                // FullScreenActivity receives the task id under the "TAB" key.
                i.putExtra("TAB",taskId);
                startActivity(i);

            }
        });
    }


    public void loadTaskInfo(Context context, final String taskId) {

        if (CommonUtils.isNetworkAvailable(context)) {

            // Both the success listener and the error listener dismiss this dialog.
            progressDialog = CommonUtils.createProgressDialog(context);

            StringRequest taskInfoRequest = new StringRequest(Request.Method.POST, InitAPI.taskInfoUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CommonUtils.dismissDialog(progressDialog);

                            DebugLog.logTrace("TaskDetailsAactivity", response);

                            if (response != null && !response.equals("")) {

                                try {
                                    JSONObject obj = new JSONObject(response);

                                    String status = obj.getString("status");
                                    String Message = obj.getString("message");

                                    // && binds tighter than ||. So this branch takes a "false"
                                    // status only when the message is "completed task", ignoring
                                    // case. Any other "false" status falls through to the empty
                                    // branch below.
                                    if (status == "false" || status.equalsIgnoreCase("false") && Message.equalsIgnoreCase("completed task")) {

                                        // A missing key in this branch is caught here and logged,
                                        // and the views keep their old text.
                                        try {
                                            JSONObject nullobj = obj.getJSONObject("data");
                                            String CURRENT_MESSAGE = nullobj.getString("CURRENT_MESSAGE");
                                            String LEVEL_AMOUNT = nullobj.getString("LEVEL_AMOUNT");
                                            String COMPLETE_IMPRESSION = nullobj.getString("COMPLETE_IMPRESSION");
                                            String COMPLETE_CLICK = nullobj.getString("COMPLETE_CLICK");
                                            String COMPLETE_DOWNLOAD = nullobj.getString("COMPLETE_DOWNLOAD");

                                            String TODAY_TASK_COMPLETE = nullobj.getString("TODAY_TASK_COMPLETE");
                                            String IMPRESSION = nullobj.getString("IMPRESSION");
                                            String CLICK = nullobj.getString("CLICK");
                                            String DOWNLOAD = nullobj.getString("DOWNLOAD");

                                            String TIME_IMPRESSION = nullobj.getString("TIME_IMPRESSION");
                                            String TIME_CLICK = nullobj.getString("TIME_CLICK");

                                            String IMPRESSION_AMT = nullobj.getString("IMPRESSION_AMT");
                                            String CLICK_AMT = nullobj.getString("CLICK_AMT");
                                            String DOWNLOAD_AMT = nullobj.getString("DOWNLOAD_AMT");




                                            // TIME_CLICK is the only value written to prefs. The
                                            // remaining values only fill the count views.
                                            prefs.setPreClickTime(TIME_CLICK);

                                            completeInstallText.setText(COMPLETE_DOWNLOAD);
                                            totalInstallText.setText(DOWNLOAD);
                                            completeClickText.setText(COMPLETE_CLICK);
                                            totalClickText.setText(CLICK);
                                            completeImpressionText.setText(COMPLETE_IMPRESSION);
                                            totalImpressionText.setText(IMPRESSION);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (status == "false" || status.equalsIgnoreCase("false")) {

                                    } else {

                                        // Any status other than "false" reads the same fields, but
                                        // here a missing key goes to the outer JSONException
                                        // handler.
                                        JSONObject nullobj = obj.getJSONObject("data");
                                        String CURRENT_MESSAGE = nullobj.getString("CURRENT_MESSAGE");
                                        String LEVEL_AMOUNT = nullobj.getString("LEVEL_AMOUNT");
                                        String COMPLETE_IMPRESSION = nullobj.getString("COMPLETE_IMPRESSION");
                                        String COMPLETE_CLICK = nullobj.getString("COMPLETE_CLICK");
                                        String COMPLETE_DOWNLOAD = nullobj.getString("COMPLETE_DOWNLOAD");

                                        String TODAY_TASK_COMPLETE = nullobj.getString("TODAY_TASK_COMPLETE");
                                        String IMPRESSION = nullobj.getString("IMPRESSION");
                                        String CLICK = nullobj.getString("CLICK");
                                        String DOWNLOAD = nullobj.getString("DOWNLOAD");

                                        String TIME_IMPRESSION = nullobj.getString("TIME_IMPRESSION");
                                        String TIME_CLICK = nullobj.getString("TIME_CLICK");


                                        String IMPRESSION_AMT = nullobj.getString("IMPRESSION_AMT");
                                        String CLICK_AMT = nullobj.getString("CLICK_AMT");
                                        String DOWNLOAD_AMT = nullobj.getString("DOWNLOAD_AMT");




                                        prefs.setPreClickTime(TIME_CLICK);

                                        completeInstallText.setText(COMPLETE_DOWNLOAD);
                                        totalInstallText.setText(DOWNLOAD);
                                        completeClickText.setText(COMPLETE_CLICK);
                                        totalClickText.setText(CLICK);
                                        completeImpressionText.setText(COMPLETE_IMPRESSION);
                                        totalImpressionText.setText(IMPRESSION);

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
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();

                    // The token saved at registration is sent in the Xfirefoken header.
                    headers.put("Xfirefoken", prefs.getToken());
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    try {
                        // The parameter names are supplied by the native library
                        // The native string must be JSON with an "Info" array of at least two
                        // names. The first carries the user id and the second the task id. Both
                        // names are read before any put, so a short array sends no parameters.
                        JSONObject js = new JSONObject(TaskInfoJNI());

                        JSONArray jsonArray = js.getJSONArray("Info");

                        String userIdKey = jsonArray.get(0).toString();
                        String taskIdKey = jsonArray.get(1).toString();


                        params.put(userIdKey, prefs.getUserId());
                        params.put(taskIdKey, taskId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            // This request uses the same tag, "AsyncCallShowAppList", as the registration and
            // keyword requests.
            RequestManager.getInstance(context).addToRequestQueue(taskInfoRequest, "AsyncCallShowAppList");
        } else {
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.showToast("Please check your internet connection");
        }

    }



}
