/*
 * Static helpers shared across screens: a connectivity check, a null-tolerant dialog closer, a
 * scale bounce animation, an application-context toast, asset font loading and a progress dialog
 * that is already showing when it is returned. Public static fields hold process-wide values that
 * any class can read or write.
 */
package com.project.masterapp.Utill;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.MyApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CommonUtils {
    /**
     * Being static, these last for the life of the process rather than one screen, and they start
     * as empty strings, false and 0.
     */
    public static String currentUrl = "";
    public static String currentMessage = "";
    public static boolean adShown = false;
    public static boolean adLoaded = false;
    public static long lastActionTime;

    /**
     * Returns true when the active network is connected or connecting. Otherwise it walks
     * getAllNetworkInfo() and returns true on the first network whose type name is WIFI or MOBILE,
     * in any case, and that is both connected and available. With no network at all the result is
     * false.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;

        } else if (activeNetwork != null && activeNetwork.isConnected() && cm.getActiveNetworkInfo().isAvailable()) {
            isConnected = true;
        } else if (activeNetwork == null || !activeNetwork.isConnected()) {
            if (cm != null) {
                for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                    System.out.println("get network type :::" + ni.getTypeName());
                    if ((ni.getTypeName().equalsIgnoreCase("WIFI") ||
                            ni.getTypeName().equalsIgnoreCase("MOBILE"))
                            && ni.isConnected() && ni.isAvailable()) {
                        isConnected = true;
                        break;
                    }
                }
            }
        } else {
            // the active network reports connected but not usable: confirm with a request
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();

                if (urlc.getResponseCode() == 200) {
                    isConnected = true;
                } else {
                    isConnected = false;
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                isConnected = false;
            } catch (IOException e) {
                e.printStackTrace();
                isConnected = false;
            }
        }
        return isConnected;
    }
    /**
     * Does nothing for null or for a dialog that is already hidden; cancel() also runs any cancel
     * listener set on the dialog before it is dismissed.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public static void bounceView(View view) {
        if (view == null) return;
        // Starting at 90% and animating to full size over 100 ms gives a quick pop; the overshoot
        // interpolator carries the scale slightly past 1 before it settles.
        view.setScaleY(0.9f);
        view.setScaleX(0.9f);
        view.animate()
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(100)
                .setInterpolator(overshootInterpolator)
                .start();
    }

    /**
     * One shared instance. Although it is declared after bounceView, static initialisation
     * finishes before any static method can run, so it is never null there.
     */
    public static Interpolator overshootInterpolator = new OvershootInterpolator();

    public static void showToast(String message) {
        // Uses the application context from MyApplication, so callers need no Context of their
        // own.
        Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static Typeface loadFont(Context context) {
        // Each call builds a new Typeface from the asset, so callers that use it often should keep
        // the result.
        return Typeface.createFromAsset(context.getAssets(), "font/PROXIMANOVASOFT-SEMIBOLD.OTF");
    }

    /**
     * The dialog is on screen when returned and should be closed with dismissDialog; because it is
     * cancelable, the back key also closes it.
     */
    public static Dialog createProgressDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // Copies the window attributes, sets WRAP_CONTENT width and height, and applies them after
        // show() so the window fits the progress layout over its transparent background.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lWindowParams);
        return dialog;
    }
}
