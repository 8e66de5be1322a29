/*
 * Shows a full-screen countdown with an ad banner. A static CountDownTimer ticks once per second,
 * redraws and pops the timer text on each tick, and calls API.fetchCredit with the tab name and
 * user id when it finishes. The timer callbacks, startTimer and close read static fields (context,
 * activity, prefs, tabName, timerText) that onCreate fills in, so they act on the most recently
 * created screen and need onCreate to have run first. Leaving through the back button or up
 * navigation cancels the running timer.
 */
package com.project.masterapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.API;
import com.project.masterapp.Utill.AdManager;
import com.project.masterapp.Utill.PrefStore;

import pl.droidsonroids.gif.GifImageView;

public class FullScreenActivity extends AppCompatActivity {
    public static boolean isRunning;
    public static Interpolator interpolator = new OvershootInterpolator();
    public static CountDownTimer timer = null;
    static Activity activity = null;
    static Context context = null;
    static PrefStore prefs = null;
    static int state = 1;
    private static TextView timerText;
    private static String tabName;
    GifImageView gifView;
    LinearLayout roundLayout;
    TextView statusText;

    /**
     * Any timer already stored is cancelled before a new one is made, so only the latest countdown
     * can tick or finish.
     */
    public static void startTimer(long millisInFuture) {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            prepareTimer(millisInFuture);
            // Integer division floors the remaining time. For example, 4980 ms left shows "4" and
            // 9999 ms shows "9".
            timer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onFinish() {
                    // Uses the static context, tabName and prefs left by the last onCreate, which
                    // may differ from the screen that started the timer.
                    API.fetchCredit(context, "imp", tabName, prefs.getUserId());
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    timerText.setText("" + (millisUntilFinished / 1000));
                    animationPopUp(timerText);
                }
            }.start();
        } catch (Exception ignore) {
        }
    }

    public static void animationPopUp(View view) {
        if (view == null) {
            return;
        }
        // The pop grows the view from 10% to full size over 1000 ms, the same length as the tick
        // interval. Each animation therefore ends about when the next tick restarts it.
        view.setScaleY(0.1f);
        view.setScaleX(0.1f);
        view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(1000).setInterpolator(interpolator).start();
    }

    public static void prepareTimer(long millisInFuture) {
    }

    /**
     * Finishes the last activity that onCreate stored. It does nothing if no screen has been
     * created yet.
     */
    public static void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    private void bindViews() {
        // timerText is static so the timer's anonymous callbacks, created in a static method, can
        // reach it.
        timerText = (TextView) findViewById(R.id.tvTimer);
        this.statusText = (TextView) findViewById(R.id.tvStatus);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (timer != null) {
            timer.cancel();
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unlike onClickBack, this path and up navigation also cancel the shared timer.
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
        }
        finish();
    }

    public void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        context = this;
        activity = this;
        prefs = new PrefStore(context);
        tabName = getIntent().getStringExtra("TAB");
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.linear_banner);
        this.gifView = (GifImageView) findViewById(R.id.gif_anim);
        this.roundLayout = (LinearLayout) findViewById(R.id.ll_round);
        isRunning = true;
        // The banner is requested with the tab name from the "TAB" extra, which is null if the
        // extra is absent.
        AdManager.showAd(context, adLayout, tabName);
        bindViews();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one right after onCreate, so the click
        // tracking fires each time the screen returns to the foreground.
        AdManager.trackAdClick(context, tabName);
        super.onResume();
    }
}
