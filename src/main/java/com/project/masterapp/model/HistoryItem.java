package com.project.masterapp.model;

/**
 * One transfer request as the history API returns it.
 */
public class HistoryItem {
    public String mobileNo;
    public String id;
    public String skuName;
    /**
     * Kept as the text the API sends; nothing here parses it as a number.
     */
    public String requestCoin;
    public String status;
    public String userId;
    public String requestDate;
}
