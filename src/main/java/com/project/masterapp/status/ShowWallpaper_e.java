/*
 * Full-screen pager over the statuses in English_collection.displayList, opened on the index
 * passed as "POS". Each page is either a native ad slot, when the item's ad field is "true", or a
 * card showing the status text as HTML with favourite, copy and share buttons. A favourite tap
 * writes the new Y/N flag through StatusDatabase.setFavourite and swaps a fresh StatusItem
 * carrying that flag into the list at the same index. The adapter holds a reference to displayList
 * rather than a copy, so those swaps are visible to English_collection and to pages rebuilt later.
 */
package com.project.masterapp.status;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.AdManager;

import java.util.ArrayList;

public class ShowWallpaper_e  extends AppCompatActivity {
    Context context;
    ViewPager viewPager;
    int position;
    StatusDatabase database;
    ShowWallpaperPagerAdapter adapter;

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_wallpaper_pager);
        context = this;
        database = new StatusDatabase(context);
        AdManager.showAd(context, (LinearLayout) findViewById(R.id.linear_banner), "7");
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Falls back to the first page when the caller passes no "POS" extra.
        position = getIntent().getIntExtra("POS", 0);
        // With no list or an empty one there is nothing to page through, so the activity closes
        // before any adapter is built; the return stops the rest of onCreate from touching the
        // null or empty list.
        if (English_collection.displayList == null || English_collection.displayList.size() == 0) {
            finish();
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new ShowWallpaperPagerAdapter(context, English_collection.displayList);

        viewPager.setAdapter(adapter);
        // Opens on the page the caller tapped rather than always on page 0.
        viewPager.setCurrentItem(position);


    }


    /**
     * Non-static inner class so the click handlers can reach the activity's database through
     * ShowWallpaper_e.this.
     */
    public class ShowWallpaperPagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<StatusItem> items;
        LayoutInflater inflater;

        public ShowWallpaperPagerAdapter(Context context, ArrayList<StatusItem> items) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page root as the key object, so pager_item's
            // root must be a RelativeLayout or this cast and the one in destroyItem fail.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.pager_item, container, false);
            TextView tv_view_page = (TextView) itemView.findViewById(R.id.tv_viewpage);
            RelativeLayout main_layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            final ImageView favouriteView = (ImageView) itemView.findViewById(R.id.iv_favoutite);
            ImageView copyView = (ImageView) itemView.findViewById(R.id.iv_copy);
            ImageView shareView = (ImageView) itemView.findViewById(R.id.iv_share);
            LinearLayout cardAdds = (LinearLayout) itemView.findViewById(R.id.card_adds);
            CardView card = (CardView) itemView.findViewById(R.id.card1);
            // Only the exact string "true" selects the ad slot; items loaded by
            // getStatusesByCategory carry "no" and show the card. The ad field must not be null or
            // equals throws.
            if (items.get(position).ad.equals("true")) {
                cardAdds.setVisibility(View.VISIBLE);
                card.setVisibility(View.GONE);

                AdManager.showFacebookNative(context, cardAdds, "7");

            } else {
                cardAdds.setVisibility(View.GONE);
                card.setVisibility(View.VISIBLE);
                // Android N and later take the explicit legacy mode; older versions only have the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    tv_view_page.setText(Html.fromHtml(items.get(position).text, Html.FROM_HTML_MODE_LEGACY));
                else
                    tv_view_page.setText(Html.fromHtml(items.get(position).text));

                // The flag is compared case-insensitively; a value other than Y or N leaves the
                // icon without any tint.
                if (items.get(position).favourite.equalsIgnoreCase("N"))
                    favouriteView.setColorFilter(context.getResources().getColor(R.color.color_transprent));
                else if (items.get(position).favourite.equalsIgnoreCase("Y"))
                    favouriteView.setColorFilter(context.getResources().getColor(R.color.color_transprent11));

                favouriteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Values are read at click time through the captured page position, so
                        // they come from whatever item sits at that index now.
                        String id = items.get(position).id;
                        String category = items.get(position).category;
                        String text = items.get(position).text;


                        // Toggles: an "N" item becomes "Y" and the reverse, with icon tint,
                        // database and list all updated in the same click.
                        if (items.get(position).favourite.equalsIgnoreCase("N")) {


                            favouriteView.setColorFilter(context.getResources().getColor(R.color.color_transprent11));


                            ShowWallpaper_e.this.database.setFavourite(items.get(position).id, "Y");
                            // Removing and re-inserting at the same index keeps list size and
                            // order intact, so other pages' positions stay valid; the new item's
                            // favourite is what the next click on this page reads.
                            items.remove(position);
                            StatusItem statusItem = new StatusItem();
                            statusItem.id = id;
                            statusItem.category = category;
                            statusItem.text = text;
                            statusItem.favourite = "Y";
                            // The replacement item is always marked "no", so it renders as a
                            // normal card if the page is rebuilt.
                            statusItem.ad = "no";

                            items.add(position, statusItem);
                            Toast.makeText(context, "Add to Favourite", Toast.LENGTH_SHORT).show();

                        } else if (items.get(position).favourite.equalsIgnoreCase("Y")) {
                            favouriteView.setColorFilter(context.getResources().getColor(R.color.color_transprent));

                            ShowWallpaper_e.this.database.setFavourite(items.get(position).id, "N");
                            items.remove(position);
                            StatusItem statusItem = new StatusItem();
                            statusItem.id = id;
                            statusItem.category = category;
                            statusItem.text = text;
                            statusItem.favourite = "N";
                            statusItem.ad = "no";

                            items.add(position, statusItem);
                            Toast.makeText(context, "Remove from Favourite", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw text, including any HTML markup that the card renders but
                        // does not show.
                        ClipData clip = ClipData.newPlainText("label", items.get(position).text);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Status copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });

                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");

                        // The app name is sent as the subject; the status text itself goes in
                        // EXTRA_TEXT.
                        String shareSubject = context.getResources().getString(R.string.app_name);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, items.get(position).text);
                        context.startActivity(Intent.createChooser(sharingIntent, "Shared"));

                    }
                });

            }


            // The page must be attached to the container here; the returned root is the key later
            // passed to isViewFromObject and destroyItem.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
