package com.project.masterapp.Utill;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.MyApplication;

/**
 * Endpoint URLs and the SKU name, read from string resources. Call loadApiUrls and loadSkuNames
 * before the first request.
 */
public class InitAPI {
    // 0 login/registration, 1 team, 2 notifications, 3 history, 4 wallet, 5 task list,
    // 6 task info, 7 credit, 8 keywords
    public static String apiUrl0, apiUrl1, apiUrl2, apiUrl3, apiUrl4, apiUrl5, apiUrl6, apiUrl7, apiUrl8;
    public static String skuName0;

    public static void loadApiUrls() {
        String base = MyApplication.getAppContext().getString(R.string.api_base_url);
        apiUrl0 = base + "user";
        apiUrl1 = base + "team";
        apiUrl2 = base + "notification";
        apiUrl3 = base + "history";
        apiUrl4 = base + "wallet";
        apiUrl5 = base + "tasks";
        apiUrl6 = base + "task_info";
        apiUrl7 = base + "credit";
        apiUrl8 = base + "keyword";
    }

    public static void loadSkuNames() {
        skuName0 = MyApplication.getAppContext().getString(R.string.sku_name);
    }
}
