/*
 * Covers the screens reached from rows of the main navigation list: the wallet with its balances
 * and transfer requests, transfer history, the team of referred users, notifications, empty states
 * and referral sharing. Each test signs up a user, sets up server data through post, opens
 * MainActivity and clicks a row (1 wallet, 2 history, 3 team, 4 notifications, 5 share). It then
 * waits for the answer on another thread to fill the views. One test sets InitAPI.skuName to
 * "unknown", and after that every list shows its empty view.
 */
package com.project.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Activity.MainActivity;
import com.project.masterapp.Utill.InitAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletFlowTest extends AppTestSupport {

    private Activity open(Activity a, int row) {
        // With null a new MainActivity is built; otherwise the given one is reused, so one test
        // can walk through several screens.
        if (a == null) {
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ListView nav = a.findViewById(R.id.nav_list);
        nav.performItemClick(nav.getChildAt(row), row, row);
        // Idling runs the posted screen switch before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Earns 52 through the stand-in: with the sign-up bonus of 10 the wallet holds 62. */
    private void fund(JSONObject user) throws Exception {
        // Nine posts, three per task, each with value 15; the wallet later shows 52 of own income,
        // so the counted amount is not simply 9 × 15.
        for (String task : new String[] {"1", "2", "3"}) {
            for (String type : new String[] {"dwn", "clk", "clk"}) {
                post("credit", user.getString("TOKEN"), "user_id", user.getString("USER_ID"),
                        "task_id", task, "type", type, "value", "15");
            }
        }
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void assertBalances(Activity a, String current, String self, String ref, String total) {
        // Each balance view is looked up from the window's decor view.
        assertEquals(current, text(a.getWindow().getDecorView(), R.id.tvcurrent_bal));
        assertEquals(self, text(a.getWindow().getDecorView(), R.id.tvIncome_self));
        assertEquals(ref, text(a.getWindow().getDecorView(), R.id.tvRefrence_bal));
        assertEquals(total, text(a.getWindow().getDecorView(), R.id.tvTotalBalance));
    }

    private void transfer(Activity a, String amount) {
        ((EditText) a.findViewById(R.id.edAmount)).setText(amount);
        // Clicking runs the transfer check on whatever amount is in the field.
        a.findViewById(R.id.cvTransfer).performClick();
    }

    @Test
    public void walletShowsBalancesAndRequestsTheTransfer() throws Exception {
        JSONObject user = signUp("w@x.com", "WELCOME1");
        fund(user);
        Activity a = open(null, 1);
        TextView amountText = a.findViewById(R.id.tv_transfer_amount);
        waitFor(() -> amountText.getText().length() > 0);
        // The screen states 50 as the transfer amount; the checks below accept only that.
        assertEquals("Request Transfer amount is Rs. 50", amountText.getText().toString());
        assertEquals("9876543210", text(a.getWindow().getDecorView(), R.id.tvMobile));
        // Current 62 and total 62, from 52 own income, 0 from referrals and the 10 sign-up bonus.
        assertBalances(a, "62", "52", "0", "62");

        // An empty field sets an error on the field; 49 is refused with a toast, before any
        // request is made.
        transfer(a, "");
        assertEquals("Required", ((EditText) a.findViewById(R.id.edAmount)).getError().toString());
        transfer(a, "49");
        assertEquals("Invalid Amount...!", ShadowToast.getTextOfLatestToast());

        transfer(a, "50");
        waitFor(() -> "Transfer request sent".equals(ShadowToast.getTextOfLatestToast()));
        // An accepted transfer of 50 drops current from 62 to 12; own income, referral and total
        // balances stay the same.
        assertBalances(a, "12", "52", "0", "62");

        transfer(a, "50");
        // A second 50 is more than the 12 left, so it is refused.
        waitFor(() -> "Not enough balance".equals(ShadowToast.getTextOfLatestToast()));
        assertBalances(a, "12", "52", "0", "62");
        // Only the exact amount with enough balance made a request.
        assertEquals(1, post("history", user.getString("TOKEN"), "user_id", user.getString("USER_ID"))
                .getJSONArray("data").length());
    }

    @Test
    public void walletClosesItsProgressWhenTheServerFails() throws Exception {
        signUp("d@x.com", "WELCOME1");
        // Stopping the server after sign-up makes the wallet request fail; the progress dialog
        // must still close.
        server.stop();
        open(null, 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void historyShowsEachTransferRequest() throws Exception {
        JSONObject user = signUp("h@x.com", "WELCOME1");
        fund(user);
        String token = user.getString("TOKEN"), id = user.getString("USER_ID");
        // A transfer is requested through post, and its history row supplies the date the cell
        // must show.
        post("wallet", token, "user_id", id, "sku_name", InitAPI.skuName, "mobile_no", "9876543210");
        JSONObject row = post("history", token, "user_id", id).getJSONArray("data").getJSONObject(0);
        Activity a = open(null, 2);
        RecyclerView list = a.findViewById(R.id.lvData);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        View cell = list.getChildAt(0);
        assertEquals("9876543210", text(cell, R.id.tvMobile));
        assertEquals(row.getString("REQUEST_DATE"), text(cell, R.id.tvDate));
        // The amount shows with the rupee sign and a space.
        assertEquals("\u20b9 50", text(cell, R.id.tvAmount));
        assertEquals("Pending", text(cell, R.id.tvStatus));
        assertEquals(View.GONE, a.findViewById(R.id.llError).getVisibility());
    }

    @Test
    public void teamListsReferredUsersNumberedFromOne() throws Exception {
        // UNIQUE_KEY serves as the referral code; two sign-ups that use it make up the team.
        String key = signUp("t@x.com", "WELCOME1").getString("UNIQUE_KEY");
        for (String email : new String[] {"r1@x.com", "r2@x.com"}) {
            post("user", null, "email", email, "mobile_no", "9000000000", "android_id", "b",
                    "sku_name", InitAPI.skuName, "referral_code", key, "fcm_token", "t", "is_real_device", "true");
        }
        Activity a = open(null, 3);
        ListView list = a.findViewById(R.id.listview_team);
        waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            // tvJoining numbers members from 1, in the order they signed up.
            assertEquals(String.valueOf(i + 1), text(list.getChildAt(i), R.id.tvJoining));
            assertEquals("r" + (i + 1) + "@x.com", text(list.getChildAt(i), R.id.tvName));
        }
        assertEquals(View.GONE, a.findViewById(R.id.llError).getVisibility());
    }

    @Test
    public void notificationsShowEachText() throws Exception {
        signUp("n@x.com", "WELCOME1");
        Activity a = open(null, 4);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Notifications keep the server's order.
        assertEquals("Welcome! Complete your daily tasks to earn.", text(list.getChildAt(0), R.id.txtMsg));
        assertEquals("Transfers are processed within 48 hours.", text(list.getChildAt(1), R.id.txtMsg));
    }

    @Test
    public void emptyHistoryTeamAndNotificationsShowTheirEmptyViews() throws Exception {
        signUp("e@x.com", "WELCOME1");
        // After this change the history, team and notification screens each show llError and hide
        // their list.
        InitAPI.skuName = "unknown";
        Activity a = open(null, 2);
        waitFor(() -> a.findViewById(R.id.llError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.lvData).getVisibility());

        open(a, 3);
        // The team wait is on the dialog closing, and then the error view and an empty list are
        // checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llError).getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.listview_team)).getCount());

        open(a, 4);
        waitFor(() -> a.findViewById(R.id.llError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void shareSendsTheCodeAndTappingItCopiesIt() throws Exception {
        String code = signUp("s@x.com", "WELCOME1").getString("UNIQUE_KEY");
        Activity a = open(null, 5);
        TextView codeView = a.findViewById(R.id.tvReferal);
        assertEquals(code, codeView.getText().toString());

        a.findViewById(R.id.cvShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The default text starts with a greeting naming the app and ends with the referral code.
        assertTrue(text, text.startsWith("Hello,  This is " + a.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("\n\n Referral Code : " + code));

        // A share text stored in prefs replaces the default and is followed by the same code line.
        prefs.setAndroidShare("Earn with me");
        a.findViewById(R.id.cvShare).performClick();
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Earn with me\n\n Referral Code : " + code, send.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the code copies it to the clipboard and confirms with a toast.
        codeView.performClick();
        ClipboardManager clip = a.getSystemService(ClipboardManager.class);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referal Code Copied", ShadowToast.getTextOfLatestToast());
    }
}
