/*
 * Typed getters and setters over the app's default SharedPreferences, with one private key string
 * for each stored value. Each setter opens an editor, puts one value and commits it synchronously
 * on the calling thread, so a following getter sees the value. Getters return a default when the
 * key was never written: an empty string for text, "0" for the impression value and false for the
 * pre-click flag. Several instances may exist at once, and all of them read and write the same
 * store.
 */
package com.project.masterapp.Utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefStore {
    /**
     * Resolved once in the constructor. Because it is the package's default file, any other code
     * using getDefaultSharedPreferences shares these keys with this class.
     */
    private SharedPreferences preferences;
    /**
     * Each string is the name a value is stored under. Renaming one leaves values saved under the
     * old name unreachable, and two fields holding the same string would overwrite each other.
     */
    private String tokenKey="token";
    private String fcmIdKey="fcmid";
    private String impressionKey="impression";
    private String referralKey="referral";
    private String nameKey="name";
    private String mobileKey="mobile";
    private String idKey="id";
    private String givenNameKey="given_name";
    private String familyNameKey="family_name";
    private String photoUrlKey="photo_url";
    private String emailKey="email";
    private String loginKey="login";
    private String googleKey="google";
    private String facebookKey="facebook";
    private String dateKey="date";
    private String tabKey="tab";
    /**
     * Key lookups are case-sensitive, so these mixed-case names must stay exactly as written for
     * existing data to be found.
     */
    private String preClickBoolKey="PRE_Click_bool";
    private String userIdKey="User_id";
    private String fcmTokenKey="fcm_token";
    private String balanceCurrentKey="Balance_current";
    private String preClickTimeKey="PRE_click_time";
    private String updateLinkKey="KUpdateLink";
    private String versionKey="KVersion";
    private String androidShareKey="KAndroidShare";
    private String joinTelegramKey="KJoinTelegram";
    private String joinYoutubeKey="KJoinYoutube";
    private String adsTaskStartKey="KAdsTaskStartCountDownTimer";
    private String adsTaskEndKey="KAdsTaskEndCountDownTimer";
    private String adsBottomBannerKey="KAdsBottomBannerAp";
    private String adsInterstitialKey="KAdsInterstitialApp";
    private String adsTopBannerKey="KAdsTopBannerApp";
    private String task1Key="KTask1";
    private String task2Key="KTask2";
    private String task3Key="KTask3";
    private String task4Key="KTask4";
    private String task5Key="KTask5";
    private String task6Key="KTask6";
    private String adsFacebookBannerKey="KAdsFacebookBanner";
    private String adsFacebookFullScreenKey="KAdsFacebookFullScreen";
    private String adsFacebookNativeKey="KAdsFacebookNative";
    private String otherKey="KOther";

    /**
     * Any Context gives the same store, because the default preferences file is chosen per
     * package, not per activity.
     */
    public PrefStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    // login preference data

    public void setToken(String token) { preferences.edit().putString(tokenKey, token).commit(); }
    /**
     * Returns the empty string both when nothing was stored and after setToken(null), since
     * putting a null string removes the key; the same holds for every string getter here.
     */
    public String getToken() { return preferences.getString(tokenKey, ""); }
    public void setReferral(String referral) { preferences.edit().putString(referralKey, referral).commit(); }
    public String getReferral() { return preferences.getString(referralKey, ""); }
    public void setName(String name) { preferences.edit().putString(nameKey, name).commit(); }
    public String getName() { return preferences.getString(nameKey, ""); }
    public void setMobile(String mobile) { preferences.edit().putString(mobileKey, mobile).commit(); }
    public String getMobile() { return preferences.getString(mobileKey, ""); }
    public void setId(String id) { preferences.edit().putString(idKey, id).commit(); }
    public void setGivenName(String givenName) { preferences.edit().putString(givenNameKey, givenName).commit(); }
    public void setFamilyName(String familyName) { preferences.edit().putString(familyNameKey, familyName).commit(); }
    public void setPhotoUrl(String photoUrl) { preferences.edit().putString(photoUrlKey, photoUrl).commit(); }
    public String getPhotoUrl() { return preferences.getString(photoUrlKey, ""); }
    public void setEmail(String email) { preferences.edit().putString(emailKey, email).commit(); }
    public String getEmail() { return preferences.getString(emailKey, ""); }
    /**
     * Stored with putBoolean, so this key must only be read as a boolean; reading it with
     * getString would throw a ClassCastException.
     */
    public void setLogin(boolean status) { preferences.edit().putBoolean(loginKey, status).commit(); }
    public void setTab(String tab) { preferences.edit().putString(tabKey, tab).commit(); }
    public String getTab() { return preferences.getString(tabKey, ""); }
    public void setPreClickBool(boolean preClickBool) { preferences.edit().putBoolean(preClickBoolKey, preClickBool).commit(); }
    /**
     * Defaults to false when the flag was never set.
     */
    public boolean getPreClickBool() { return preferences.getBoolean(preClickBoolKey, false); }

    //firebase message
    public void setUserId(String userId) { preferences.edit().putString(userIdKey, userId).commit(); }
    public String getUserId() { return preferences.getString(userIdKey, ""); }
    public void setFcmToken(String fcmToken) { preferences.edit().putString(fcmTokenKey, fcmToken).commit(); }
    public String getFcmToken() { return preferences.getString(fcmTokenKey, ""); }

    //update data
    public void setPreClickTime(String preClickTime) { preferences.edit().putString(preClickTimeKey, preClickTime).commit(); }
    public void setImpression(String impression) { preferences.edit().putString(impressionKey, impression).commit(); }
    /**
     * Unlike the other string getters this one defaults to "0", so parsing the unset value as a
     * number gives 0 instead of failing on an empty string.
     */
    public String getImpression() { return preferences.getString(impressionKey, "0"); }

    /**
     * Values from here down are saved as given, with no trimming or validation, and each getter
     * returns the empty string until its setter has run.
     */
    public void setUpdateLink(String UpdateLink) { preferences.edit().putString(updateLinkKey, UpdateLink).commit(); }
    public String getUpdateLink() { return preferences.getString(updateLinkKey, ""); }
    public void setVersion(String version) { preferences.edit().putString(versionKey, version).commit(); }
    public String getVersion() { return preferences.getString(versionKey, ""); }
    public void setAndroidShare(String androidShare) { preferences.edit().putString(androidShareKey, androidShare).commit(); }
    public String getAndroidShare() { return preferences.getString(androidShareKey, ""); }
    public void setJoinTelegram(String joinTelegram) { preferences.edit().putString(joinTelegramKey, joinTelegram).commit(); }
    public String getJoinTelegram() { return preferences.getString(joinTelegramKey, ""); }
    public void setJoinYoutube(String joinYoutube) { preferences.edit().putString(joinYoutubeKey, joinYoutube).commit(); }
    public String getJoinYoutube() { return preferences.getString(joinYoutubeKey, ""); }
    /**
     * The start and end values sit under separate keys and are never checked against each other
     * here.
     */
    public void setAdsTaskStart(String adsTaskStart) { preferences.edit().putString(adsTaskStartKey, adsTaskStart).commit(); }
    public String getAdsTaskStart() { return preferences.getString(adsTaskStartKey, ""); }
    public void setAdsTaskEnd(String adsTaskEnd) { preferences.edit().putString(adsTaskEndKey, adsTaskEnd).commit(); }
    public String getAdsTaskEnd() { return preferences.getString(adsTaskEndKey, ""); }

    public void setAdsBottomBanner(String adsBottomBanner) { preferences.edit().putString(adsBottomBannerKey, adsBottomBanner).commit(); }
    public String getAdsBottomBanner() { return preferences.getString(adsBottomBannerKey, ""); }
    public void setAdsInterstitial(String adsInterstitial) { preferences.edit().putString(adsInterstitialKey, adsInterstitial).commit(); }
    public String getAdsInterstitial() { return preferences.getString(adsInterstitialKey, ""); }
    public void setAdsTopBanner(String adsTopBanner) { preferences.edit().putString(adsTopBannerKey, adsTopBanner).commit(); }
    /**
     * Six task slots, each under its own key; setting one leaves the others unchanged.
     */
    public void setTask1(String task1) { preferences.edit().putString(task1Key, task1).commit(); }
    public String getTask1() { return preferences.getString(task1Key, ""); }
    public void setTask2(String task2) { preferences.edit().putString(task2Key, task2).commit(); }
    public String getTask2() { return preferences.getString(task2Key, ""); }
    public void setTask3(String task3) { preferences.edit().putString(task3Key, task3).commit(); }
    public String getTask3() { return preferences.getString(task3Key, ""); }
    public void setTask4(String task4) { preferences.edit().putString(task4Key, task4).commit(); }
    public String getTask4() { return preferences.getString(task4Key, ""); }
    public void setTask5(String task5) { preferences.edit().putString(task5Key, task5).commit(); }
    public String getTask5() { return preferences.getString(task5Key, ""); }
    public void setTask6(String task6) { preferences.edit().putString(task6Key, task6).commit(); }
    public String getTask6() { return preferences.getString(task6Key, ""); }
    public void setFacebookBanner(String facebookBanner) { preferences.edit().putString(adsFacebookBannerKey, facebookBanner).commit(); }
    public String getFacebookBanner() { return preferences.getString(adsFacebookBannerKey, ""); }
    public void setFacebookFullScreen(String facebookFullScreen) { preferences.edit().putString(adsFacebookFullScreenKey, facebookFullScreen).commit(); }
    public String getFacebookFullScreen() { return preferences.getString(adsFacebookFullScreenKey, ""); }
    public void setFacebookNative(String facebookNative) { preferences.edit().putString(adsFacebookNativeKey, facebookNative).commit(); }
    public String getFacebookNative() { return preferences.getString(adsFacebookNativeKey, ""); }
    /**
     * A single catch-all text value; each call replaces the previous one rather than appending to
     * it.
     */
    public void setOther(String other) { preferences.edit().putString(otherKey, other).commit(); }
    public String getOther() { return preferences.getString(otherKey, ""); }

}
