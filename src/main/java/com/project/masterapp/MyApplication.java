/*
 * Sets up process-wide state at startup. It installs MultiDex, keeps the application context for
 * getAppContext, and fetches a Firebase instance-ID token when PrefStore has none saved. It also
 * registers InstallAppReceiver at runtime for package-added, package-install and boot-completed
 * actions with the "package" data scheme.
 */
package com.project.masterapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.project.masterapp.BroadcastReceiver.InstallAppReceiver;
import com.project.masterapp.Utill.PrefStore;

public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getAppContext returns null if called earlier.
     */
    static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(getApplicationContext());

        appContext = getApplicationContext();
        final PrefStore prefs = new PrefStore(getApplicationContext());

        // The token is requested only while the stored one is empty. A successful fetch saves it,
        // and without a success the stored token stays empty and the next start requests it again.
        if (prefs.getFcmToken().equalsIgnoreCase("")) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult result) {
                    String token = result.getToken();
                    prefs.setFcmToken(token);
                }
            });
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addDataScheme("package");
        // Registered from the Application context without an unregister call in this class, so the
        // receiver stays active for the life of the process.
        registerReceiver(new InstallAppReceiver(), filter);
    }
}
