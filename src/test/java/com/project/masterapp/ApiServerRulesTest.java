package com.project.masterapp;

import static org.junit.Assert.assertEquals;

import com.project.masterapp.Utill.API;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The stand-in's rules that the app's jobs rest on. */
public class ApiServerRulesTest extends AppTestSupport {

    private String register(String email, String code) throws Exception {
        return post("user", null, "email", email, "mobile_no", "9876543210", "referral_code", code).getString("status");
    }

    @Test
    public void registrationRefusesUsedEmailAndUnknownCode() throws Exception {
        signUp("first@x.com", "WELCOME1");
        assertEquals("false", register("first@x.com", "WELCOME1"));
        assertEquals("false", register("second@x.com", "NOSUCH"));
        assertEquals("true", register("second@x.com", prefs.getReferral()));
    }

    @Test
    public void creditPastQuotaOrWithWrongTokenIsRefused() throws Exception {
        signUp("credit@x.com", "WELCOME1");
        API.fetchCredit(app, "dwn", "1", "0");
        waitFor(() -> "Credited 10".equals(ShadowToast.getTextOfLatestToast()));
        API.fetchCredit(app, "dwn", "1", "0");
        waitFor(() -> "Quota reached for today".equals(ShadowToast.getTextOfLatestToast()));
        prefs.setToken("not-the-token");
        API.fetchCredit(app, "imp", "1", "0");
        waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void transferRefusedWhenBalanceIsShort() throws Exception {
        signUp("short@x.com", "WELCOME1");
        assertEquals("Not enough balance", post("wallet", prefs.getToken(), "user_id", prefs.getUserId(),
                "sku_name", "lovestatus", "mobile_no", "9876543210").getString("message"));
    }
}
