/*
 * Builds each endpoint URL by appending a fixed path to the base URL string resource and reads the
 * SKU name. All of them are kept in static fields that the request code reads.
 */
package com.project.masterapp.Utill;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.MyApplication;

/**
 * Endpoint URLs and the SKU name, read from string resources. Call loadApiUrls and loadSkuNames
 * before the first request.
 */
public class InitAPI {
    /**
     * All of these are null until loadApiUrls runs.
     */
    public static String userUrl, teamUrl, notificationUrl, historyUrl, walletUrl, taskListUrl, taskInfoUrl, creditUrl, keywordUrl;
    public static String skuName;

    public static void loadApiUrls() {
        String base = MyApplication.getAppContext().getString(R.string.api_base_url);
        // This is plain concatenation, so the base must end with a slash: a base ending in "/api/"
        // gives ".../api/user".
        userUrl = base + "user";
        teamUrl = base + "team";
        notificationUrl = base + "notification";
        historyUrl = base + "history";
        walletUrl = base + "wallet";
        taskListUrl = base + "tasks";
        taskInfoUrl = base + "task_info";
        creditUrl = base + "credit";
        keywordUrl = base + "keyword";
    }

    public static void loadSkuNames() {
        skuName = MyApplication.getAppContext().getString(R.string.sku_name);
    }
}
