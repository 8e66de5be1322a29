/*
 * Lazily builds one Volley request queue per process and adds tagged requests to it.
 */
package com.project.masterapp.Utill;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the process, built on the application context.
 */
public class RequestManager {
    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // Using the application context keeps the long-lived queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and later contexts are ignored.
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        requestQueue.add(req);
    }
}
