/*
 * Drives the status screens under Robolectric: the category list inside the main activity, the
 * status list for one category with an ad row mixed in, and the pager that shows one status per
 * page. A list is opened through an intent whose "shayri" extra names the category. Rows and pages
 * are found by forcing a layout and then looking them up by adapter position or by scroll offset.
 * checkActions is shared by the list and pager tests, so the heart, copy and share buttons are
 * checked the same way in both, against what StatusDatabase stores for the Love category.
 */
package com.project.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Activity.MainActivity;
import com.project.masterapp.status.English_collection;
import com.project.masterapp.status.ShowWallpaper_e;
import com.project.masterapp.status.StatusDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StatusTest extends AppTestSupport {
    /**
     * The first Love status; row 0 of the Love list must show it.
     */
    private static final String FIRST = "You are my today and all of my tomorrows.";

    /**
     * setup() runs create, start and resume, so the list is already bound when the activity is
     * returned.
     */
    private English_collection openList(String category) {
        return Robolectric.buildActivity(English_collection.class,
                new Intent(app, English_collection.class).putExtra("shayri", category)).setup().get();
    }

    private View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // A RecyclerView binds holders only for rows it lays out, so it is measured and laid out
        // at a fixed tall size; without this, findViewHolderForAdapterPosition for a row such as
        // 10 returns null and the next line throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent next(Activity a) {
        // Takes the next started intent off the shadow's queue, so each call returns a later
        // intent than the one before.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Heart on and off (database, tint, toast), copy and share of the status at Love index src. */
    private void checkActions(Activity a, View v, int src) {
        ImageView heart = v.findViewById(R.id.iv_favoutite);
        String[] flags = {"Y", "N"};
        String[] toasts = {"Add to Favourite", "Remove from Favourite"};
        int[] colors = {R.color.color_transprent11, R.color.color_transprent};
        // Each pass clicks the heart once: the first click must store "Y", tint with
        // color_transprent11 and toast "Add to Favourite", and the second must undo all three, so
        // the status ends unmarked as it began.
        for (int k = 0; k < 2; k++) {
            heart.performClick();
            // The flag is read back from a fresh database query, not from the row, so the stored
            // value is what gets checked.
            assertEquals(flags[k], new StatusDatabase(app).getStatusesByCategory("Love").get(src).favourite);
            assertEquals(new PorterDuffColorFilter(app.getColor(colors[k]), PorterDuff.Mode.SRC_ATOP), heart.getColorFilter());
            assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
        }
        String status = new StatusDatabase(app).getStatusesByCategory("Love").get(src).text;
        v.findViewById(R.id.iv_copy).performClick();
        assertEquals(status, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        v.findViewById(R.id.iv_share).performClick();
        // The started intent wraps the real send intent in EXTRA_INTENT, and that inner intent
        // must carry the same status text that was copied.
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(status, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoriesListedAndOpenTheirStatuses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 6 of the navigation list switches the main screen to the category list; idling the
        // main looper runs the posted switch before the list is read.
        shadowOf((ListView) main.findViewById(R.id.nav_list)).performItemClick(6);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.listview_main);
        String[] expected = {"Love", "Friendship", "Motivation", "Attitude"};
        assertEquals(expected.length, list.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(list.getChildAt(i), android.R.id.text1));
        }
        // Clicking the second category must open the status list with "Friendship" as its extra.
        shadowOf(list).performItemClick(1);
        Intent open = next(main);
        assertEquals(English_collection.class.getName(), open.getComponent().getClassName());
        assertEquals("Friendship", open.getStringExtra("shayri"));
    }

    @Test
    public void statusListShowsCategoryWithAdRowsOnlyOnline() {
        English_collection a = openList("Love");
        assertEquals("Love", text(a.getWindow().getDecorView(), R.id.tv_actionbar));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Online the Love list has 13 rows: the 12 statuses counted offline below plus one ad row.
        // Row 9 is that ad row (llAds shown, card hidden), and row 10 shows a status card again.
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals(FIRST, text(row(a, 0), R.id.text_category));
        assertEquals(View.VISIBLE, row(a, 9).findViewById(R.id.llAds).getVisibility());
        assertEquals(View.GONE, row(a, 9).findViewById(R.id.card1).getVisibility());
        assertEquals(View.VISIBLE, row(a, 10).findViewById(R.id.card1).getVisibility());

        // With the network reported offline, the ad row is dropped: 12 rows, and none of them
        // shows llAds.
        setOnline(false);
        English_collection off = openList("Love");
        assertEquals(12, ((RecyclerView) off.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(View.GONE, row(off, i).findViewById(R.id.llAds).getVisibility());
        }
    }

    @Test
    public void statusRowActionsOpenPagerAndBack() {
        English_collection a = openList("Love");
        // Row 0 comes before the ad row, so it maps to Love index 0.
        checkActions(a, row(a, 0), 0);
        row(a, 10).findViewById(R.id.card1).performClick();
        Intent open = next(a);
        assertEquals(ShowWallpaper_e.class.getName(), open.getComponent().getClassName());
        // The extra carries the adapter position 10, not the status index 9 that the row shows
        // behind the ad row.
        assertEquals(10, open.getIntExtra("POS", -1));
        a.findViewById(R.id.image_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagerOpensAtPositionPagesAndActs() {
        // The pager gets only a position in its intent, so it relies on which list was opened
        // before it; pagerClosesOnEmptyList uses the same order with an empty category.
        openList("Love");
        ShowWallpaper_e p = Robolectric.buildActivity(ShowWallpaper_e.class,
                new Intent(app, ShowWallpaper_e.class).putExtra("POS", 10)).setup().get();
        ViewPager pager = p.findViewById(R.id.viewPager);
        assertEquals(10, pager.getCurrentItem());
        // Pager position 10 shows Love index 9, one lower, as in the list, because position 9 is
        // the ad.
        String status = new StatusDatabase(app).getStatusesByCategory("Love").get(9).text;
        checkActions(p, page(pager, status), 9);
        // Jump without animation, then idle so the pager lays out the new page before it is read.
        pager.setCurrentItem(11, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, pager.getCurrentItem());
        page(pager, new StatusDatabase(app).getStatusesByCategory("Love").get(10).text);
    }

    /** The laid-out page on screen, checked to show the given status. */
    private View page(ViewPager pager, String status) {
        // A ViewPager keeps neighbouring pages as children too; only the current page's left edge
        // equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getLeft() == pager.getScrollX()) {
                assertEquals(status, text(c, R.id.tv_viewpage));
                return c;
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void pagerClosesOnEmptyList() {
        // "None" yields no statuses, so the pager, built with no extras, has nothing to show and
        // finishes during setup.
        openList("None");
        ShowWallpaper_e p = Robolectric.buildActivity(ShowWallpaper_e.class).setup().get();
        assertTrue(p.isFinishing());
    }
}
