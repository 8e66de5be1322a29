/*
 * Runs the task-earning flow end to end against the server the base class provides. It covers the
 * task list in the main screen, the details screen with its completed and total counters, the
 * full-screen countdown that earns an impression, and ad clicks that earn click and install
 * credits. Before each test a new user signs up, and its id and token are used to post credits
 * directly, so the screens can be checked against the server's counts. Answers arrive on other
 * threads, so the tests poll with waitFor, or use settle when they must show that nothing arrives.
 */
package com.project.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Activity.FullScreenActivity;
import com.project.masterapp.Activity.MainActivity;
import com.project.masterapp.Activity.TaskDetailsAactivity;
import com.project.masterapp.Fragment.RequestFragment;
import com.project.masterapp.Fragment.TaskFragment;
import com.project.masterapp.Utill.CommonUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

public class TaskFlowTest extends AppTestSupport {
    /**
     * Filled by user() before each test and sent with every post.
     */
    private String uid, token;

    @Before
    public void user() throws Exception {
        JSONObject u = signUp("t@x.com", "WELCOME1");
        uid = u.getString("USER_ID");
        token = u.getString("TOKEN");
    }

    /**
     * Sends n separate credit posts of one type, each with value 20.
     */
    private void credit(String task, String type, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            post("credit", token, "user_id", uid, "task_id", task, "type", type, "value", "20");
        }
    }

    private void complete(String task) throws Exception {
        credit(task, "imp", 3);
        // Three impressions, two clicks and one download are the totals the details screen shows
        // for a task ("3", "2", "1"), so after this the task reads as fully done.
        credit(task, "clk", 2);
        credit(task, "dwn", 1);
    }

    private JSONObject info(String task) throws Exception {
        // Unwraps the "data" object, which holds counters such as COMPLETE_IMPRESSION and
        // COMPLETE_CLICK.
        return post("task_info", token, "user_id", uid, "task_id", task).getJSONObject("data");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets any request that was (wrongly) sent arrive. */
    private void settle() throws Exception {
        // Fifteen rounds of a 20 ms sleep (about 300 ms in all) give background requests time to
        // answer, and each idle runs the callbacks they post. A later assertion that nothing
        // changed is only meaningful after this.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ActivityController<TaskDetailsAactivity> details(String task, boolean done) {
        Intent i = new Intent(app, TaskDetailsAactivity.class).putExtra("task_id", task).putExtra("isCompleted", done);
        ActivityController<TaskDetailsAactivity> c = Robolectric.buildActivity(TaskDetailsAactivity.class, i).setup();
        // Totals come from the server, so waiting until the total impressions leave "0" means the
        // answer has been applied before any counter is read.
        waitFor(() -> !text(c.get(), R.id.tv_total_Impression).equals("0"));
        return c;
    }

    @Test
    public void mainListSwitchesFragmentsAndTaskHidesSettings() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.nav_list);
        String[] labels = a.getResources().getStringArray(R.array.nav_labels);
        // Seven navigation rows; row 3 must show labels[3] and the team icon.
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getChildAt(3);
        assertEquals(labels[3], ((TextView) row.findViewById(R.id.tv_imagename)).getText().toString());
        assertEquals(R.drawable.ic_nav_team,
                shadowOf(((ImageView) row.findViewById(R.id.iv_arrayimage)).getDrawable()).getCreatedFromResId());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TaskFragment);
        // The options panel as the window builds it (MainActivity's menu does not call super).
        Menu menu = new PopupMenu(a, list).getMenu();
        // The panel is first created and then prepared, in the order the window uses; the settings
        // item must end up hidden while TaskFragment is shown.
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        assertFalse(menu.findItem(R.id.action_settings).isVisible());

        list.performItemClick(list.getChildAt(1), 1, 0);
        // idle(0) runs the posted fragment transaction without moving the clock.
        idle(0);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RequestFragment);
    }

    @Test
    public void taskRowOpensDetailsAndOkReloads() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getChildCount() == 3);
        // Three tasks are listed and numbered from 1, so row 1 shows "2".
        assertEquals("2", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_task_pos)).getText().toString());
        rv.getChildAt(0).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TaskDetailsAactivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("1", r.intent.getStringExtra("task_id"));
        assertFalse(r.intent.getBooleanExtra("isCompleted", true));
        // Only the low 16 bits are compared, so the code still reads as 101 when started from a
        // fragment, which adds bits above them.
        assertEquals(101, r.requestCode & 0xffff);

        // The task is completed on the server before the result comes back, so any reload will now
        // show it as completed.
        complete("1");
        RecyclerView.Adapter old = rv.getAdapter();
        // A cancelled result must not reload: after settle the adapter is still the same object.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertSame(old, rv.getAdapter());
        rv.getChildAt(0).performClick();
        // An OK result does reload: a new adapter appears, and after layout the first row opens
        // details with isCompleted true.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> rv.getAdapter() != old);
        idle(100);
        rv.getChildAt(0).performClick();
        assertTrue(shadowOf(a).getNextStartedActivityForResult().intent.getBooleanExtra("isCompleted", false));
    }

    @Test
    public void detailsShowCountsStartAndReturnOk() throws Exception {
        // One impression credit, so the counters read 1 of 3 impressions and 0 of 2 and 0 of 1 for
        // the others.
        credit("1", "imp", 1);
        TaskDetailsAactivity d = details("1", false).get();
        assertEquals("Task 1", text(d, R.id.tv_task_titlee));
        int[] ids = {R.id.tv_complete_Impression, R.id.tv_total_Impression, R.id.tv_complete_clk,
                R.id.tv_total_clk, R.id.tv_complete_install, R.id.tv_total_install};
        String[] want = {"1", "3", "0", "2", "0", "1"};
        for (int i = 0; i < 6; i++) {
            assertEquals(want[i], text(d, ids[i]));
        }
        d.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
        // The TAB extra carries the task id to the countdown screen.
        assertEquals("1", next.getStringExtra("TAB"));
        d.onBackPressed();
        assertTrue(d.isFinishing());
        // Back returns RESULT_OK, the result that makes the task list reload.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        complete("2");
        // A completed task shows every counter at its total and hides the start button.
        d = details("2", true).get();
        String[] done = {"3", "3", "2", "2", "1", "1"};
        for (int i = 0; i < 6; i++) {
            assertEquals(done[i], text(d, ids[i]));
        }
        assertEquals(View.GONE, d.findViewById(R.id.btnStart).getVisibility());
        // The menu image acts as back and also returns RESULT_OK.
        d.findViewById(R.id.img_menu).performClick();
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void aLateAnswerFillsTheScreenThatAskedForIt() throws Exception {
        // Task 1 gets one impression and task 2 gets two, so each screen's count shows which
        // answer it received.
        credit("1", "imp", 1);
        credit("2", "imp", 2);
        TaskDetailsAactivity[] d = new TaskDetailsAactivity[2];
        // The stand-in answers only once both screens are open.
        synchronized (server) {
            for (int t = 0; t < 2; t++) {
                Intent i = new Intent(app, TaskDetailsAactivity.class).putExtra("task_id", String.valueOf(t + 1));
                d[t] = Robolectric.buildActivity(TaskDetailsAactivity.class, i).setup().get();
            }
        }
        // Had an answer been applied to the wrong screen, one of these counts would be off and the
        // wait would time out.
        waitFor(() -> text(d[0], R.id.tv_complete_Impression).equals("1")
                && text(d[1], R.id.tv_complete_Impression).equals("2"));
    }

    @Test
    public void countdownPostsImpressionAndBackCancels() throws Exception {
        // The countdown starts at 5: after 3000 ms the timer reads 5 − 3 = "2", at 4990 ms there
        // is still no credit, and once the 5000 ms mark is passed the screen finishes and posts
        // the impression.
        prefs.setImpression("5");
        Intent i = new Intent(app, FullScreenActivity.class).putExtra("TAB", "1");
        // Frames must wait for the clock, or idling runs the whole countdown at once.
        ShadowChoreographer.setPaused(true);
        FullScreenActivity f = Robolectric.buildActivity(FullScreenActivity.class, i).setup().get();
        View ad = ((ViewGroup) f.findViewById(R.id.linear_banner)).getChildAt(0);
        // The banner holder's first child must be a visible AdView.
        assertTrue(ad instanceof AdView && ad.isShown());
        idle(3000);
        assertEquals("2", text(f, R.id.tvTimer));
        idle(1990);
        settle();
        // settle shows that no credit request has answered before the countdown ends.
        assertEquals(0, ShadowToast.shownToastCount());
        idle(100);
        waitFor(f::isFinishing);
        assertEquals("Credited 2", ShadowToast.getTextOfLatestToast());
        assertEquals("1", info("1").getString("COMPLETE_IMPRESSION"));

        f = Robolectric.buildActivity(FullScreenActivity.class, i).setup().get();
        // Second run: back at 2 seconds cancels the countdown; even 6 seconds later there is no
        // second toast and the impression count stays 1.
        idle(2000);
        f.onBackPressed();
        assertTrue(f.isFinishing());
        idle(6000);
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("1", info("1").getString("COMPLETE_IMPRESSION"));
    }

    @Test
    public void adClickEarnsClickAndInstallCredits() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.ad.game";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.publicSourceDir = "/data/app/game.apk";
        // Installs com.ad.game in the shadow package manager, so a package-added broadcast for it
        // names an installed app.
        shadowOf(app.getPackageManager()).installPackage(pi);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ad.game"));
        ActivityController<TaskDetailsAactivity> c = details("1", false);
        LinearLayout row = c.get().findViewById(R.id.linear_banner);

        // An install broadcast before any ad click earns nothing.
        app.sendBroadcast(added);
        settle();
        assertEquals(0, ShadowToast.shownToastCount());

        row.getChildAt(0).performClick();
        long clicked = System.currentTimeMillis();
        assertTrue(prefs.getPreClickBool());
        assertEquals("1", prefs.getTab());
        // The click must stamp lastActionTime with the current time, within 50 ms.
        assertEquals(clicked, CommonUtils.lastActionTime, 50);
        c.pause().stop();
        // Moving the stamp 3 seconds back makes the return look like 3 seconds on the ad, under
        // the 10 needed, so resume only warns.
        CommonUtils.lastActionTime -= 3000;
        c.restart().resume();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Stay on the ad for 10 seconds", ShadowToast.getTextOfLatestToast());

        row.getChildAt(0).performClick();
        c.pause().stop();
        // Moving the stamp 12 seconds back passes the 10-second rule: the install broadcast
        // credits first and clears the pre-click flag, then resume credits again.
        CommonUtils.lastActionTime -= 12000;
        app.sendBroadcast(added);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Credited 10", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getPreClickBool());
        c.restart().resume();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Credited 5", ShadowToast.getTextOfLatestToast());
        // A further pause and resume must not credit a third time; the server ends with one click
        // and one download.
        c.pause().resume();
        settle();
        assertEquals(3, ShadowToast.shownToastCount());
        JSONObject n = info("1");
        assertEquals("1", n.getString("COMPLETE_CLICK"));
        assertEquals("1", n.getString("COMPLETE_DOWNLOAD"));
    }
}
