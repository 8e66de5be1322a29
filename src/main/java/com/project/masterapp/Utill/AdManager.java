package com.project.masterapp.Utill;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.project.masterapp.Activity.FullScreenActivity;

/**
 * Puts ads into the screens' ad rows and turns a click on one into a "clk" credit when the user
 * comes back to the screen where it was clicked.
 */
public class AdManager {
    /**
     * The tab of the last clicked ad, until trackAdClick reports it.
     */
    private static String clickedTab;

    /**
     * A banner; on FullScreenActivity its loading starts the impression countdown.
     */
    public static void showAd(Context ctx, LinearLayout layout, String tab) {
        // Only on FullScreenActivity does a loaded ad start the countdown. showBanner shows the
        // same unit without it.
        placeAd(ctx, layout, new PrefStore(ctx).getAdsBottomBanner(), tab, ctx instanceof FullScreenActivity);
    }

    public static void showBanner(Context ctx, LinearLayout layout, String tab) {
        placeAd(ctx, layout, new PrefStore(ctx).getAdsBottomBanner(), tab, false);
    }

    public static void showFacebookNative(Context ctx, LinearLayout container, String tab) {
        placeAd(ctx, container, new PrefStore(ctx).getFacebookNative(), tab, false);
    }

    /**
     * Sends one "clk" credit, with the seconds since the click, when the last clicked ad was on
     * this tab.
     */
    public static void trackAdClick(Context ctx, String tab) {
        // One slot serves all tabs. A click on another tab before returning replaces this one, and
        // its credit is never sent. Clearing first makes a second return send nothing.
        if (clickedTab != null && clickedTab.equals(tab)) {
            clickedTab = null;
            // Whole seconds, rounded down: clicked at 10 000 ms and back at 47 500 ms gives 37.
            long seconds = (System.currentTimeMillis() - CommonUtils.lastActionTime) / 1000;
            API.fetchCredit(ctx, "clk", tab, String.valueOf(seconds));
        }
    }

    private static void placeAd(Context ctx, LinearLayout layout, String unitId, final String tab, final boolean startsTimer) {
        final PrefStore prefs = new PrefStore(ctx);
        AdView adView = new AdView(ctx);
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (startsTimer) {
                    // Impression holds seconds as text, so "7" becomes 7000 ms. Text that is not a
                    // whole number throws NumberFormatException.
                    FullScreenActivity.startTimer(Long.parseLong(prefs.getImpression()) * 1000L);
                }
            }

            @Override
            public void onAdClicked() {
                // InstallAppReceiver reads these for a "dwn" credit.
                prefs.setPreClickBool(true);
                prefs.setTab(tab);
                CommonUtils.lastActionTime = System.currentTimeMillis();
                clickedTab = tab;
            }
        });
        // Each call leaves exactly one ad view in the row.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd();
    }
}
