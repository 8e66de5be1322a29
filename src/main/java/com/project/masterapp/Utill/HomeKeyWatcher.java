/*
 * Listens for the system broadcast that closes system dialogs and sorts it by its "reason" extra
 * into home-key and recent-apps callbacks. The caller sets a listener and then calls register.
 */
package com.project.masterapp.Utill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the system dialogs close because Home or Recent Apps was pressed.
 */
public class HomeKeyWatcher {
    private final Context context;
    /**
     * This one action is the only one the receiver is given.
     */
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private HomeKeyListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other reason, or no reason at all, is ignored.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                // The listener must be set before a matching broadcast arrives, or this call
                // throws NullPointerException.
                listener.onHomeKeyPressed();
            } else if ("recentapps".equals(reason)) {
                listener.onRecentAppsPressed();
            }
        }
    };

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void register() {
        context.registerReceiver(receiver, filter);
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }
}
