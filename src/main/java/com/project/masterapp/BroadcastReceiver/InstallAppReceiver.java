/*
 * Handles a package broadcast: it reads the package name from the intent's data URI and logs the
 * installed APK's size in kilobytes. When PrefStore's pre-click flag is set, it sends
 * API.fetchCredit the seconds since CommonUtils.lastActionTime, under "dwn" with the saved tab,
 * and then clears the flag.
 */
package com.project.masterapp.BroadcastReceiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.project.masterapp.Utill.API;
import com.project.masterapp.Utill.CommonUtils;
import com.project.masterapp.Utill.DebugLog;
import com.project.masterapp.Utill.PrefStore;

import java.io.File;

public class InstallAppReceiver extends BroadcastReceiver {

    String packageName = "";
    Context context;

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        try {
            this.context = context;
            // A missing data URI throws here and lands in the outer catch, which only logs.
            packageName = intent.getData().getSchemeSpecificPart();
            DebugLog.logMessage("package_name",packageName+"");
            if(packageName!=null&&packageName!=""&&!packageName.equalsIgnoreCase("")) {
                PackageManager packageManager = this.context.getPackageManager();
                ApplicationInfo app = null;
                try {
                    app = packageManager.getApplicationInfo(packageName, 0);
                    // File length in bytes is divided by 1024 with integer division, so 2,048,000
                    // bytes logs as 2000.
                    long size = new File(app.publicSourceDir).length() / 1024;
                    DebugLog.logMessage("SIZE",size+"");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                PrefStore prefStore= new PrefStore(this.context);
                String tab= prefStore.getTab();
                if(prefStore.getPreClickBool()) {
                    // Whole seconds, truncated: 45,500 ms since the last action gives 45.
                    int timeSpent= (int) ((System.currentTimeMillis() - CommonUtils.lastActionTime)/1000);
                    API.fetchCredit(this.context,"dwn",tab, String.valueOf(timeSpent));
                    // Cleared after the call, so one set of the flag yields at most one credit
                    // report.
                    prefStore.setPreClickBool(false);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            DebugLog.logMessage("package_name",e.toString()+"");
        }
    }
}
