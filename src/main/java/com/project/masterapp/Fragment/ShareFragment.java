/*
 * Shows the stored referral code and either shares an invitation text through the system chooser
 * or copies the code to the clipboard. Both actions go through one click handler. It first builds
 * the text from the stored share message, or a default when that is empty, and then branches on
 * the clicked view. onCreateView binds the views before creating sessionManager, and it fills
 * referralText only after both exist.
 */
package com.project.masterapp.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.AdManager;
import com.project.masterapp.Utill.CommonUtils;
import com.project.masterapp.Utill.PrefStore;

public class ShareFragment extends Fragment implements View.OnClickListener {


    PrefStore sessionManager;
    LinearLayout shareLayout;
    Context context;
    TextView referralText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share, container, false);
        context = getContext();
        AdManager.showAd(context, (LinearLayout) rootView.findViewById(R.id.linear_banner), "7");

        bindViews(rootView);
        sessionManager = new PrefStore(context);
        // The code shown here is what both onClick branches read back from referralText.
        referralText.setText(sessionManager.getReferral());
        return rootView;
    }

    private void bindViews(View view) {

        shareLayout = view.findViewById(R.id.cvShare);
        referralText = view.findViewById(R.id.tvReferal);
        referralText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CommonUtils.bounceView(v);
        String shareString;
        // An empty stored share message falls back to a default text built from the app name and
        // this package's store page. Either way the trimmed referral code is appended.
        if (sessionManager.getAndroidShare().isEmpty()) {
            shareString = "Hello,  This is " + getString(R.string.app_name) + " about Finance, I Wish that you install it...\n\n Url : https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n Referral Code : " + referralText.getText().toString().trim();
        } else {
            shareString = sessionManager.getAndroidShare() + "\n\n Referral Code : " + referralText.getText().toString().trim();
        }

        // The share text is built for both clicks but used only by this branch.
        if (id == R.id.cvShare) {
            CommonUtils.bounceView(shareLayout);
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // FLAG_ACTIVITY_NEW_DOCUMENT asks the system to open the chooser target in its own
            // recents entry.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString);
            startActivity(Intent.createChooser(sharingIntent, "Share App"));

        }else if (id == R.id.tvReferal) {

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the TextView's content as displayed, without the trim applied to
            // the share text.
            ClipData clip = ClipData.newPlainText("label", referralText.getText());
            clipboard.setPrimaryClip(clip);
            CommonUtils.showToast("Referal Code Copied");
        }
    }

    @Override
    public void onResume() {
        // context is set in onCreateView before this runs.
        AdManager.trackAdClick(context, "7");
        super.onResume();
    }
}
