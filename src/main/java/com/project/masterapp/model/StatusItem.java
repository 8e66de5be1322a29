package com.project.masterapp.model;

/**
 * One notification as NotifyFragment fills it from the notification API.
 */
public class StatusItem {
    public String id;
    public String ype;
    public String title;
    public String favourite;
    public String uDate;
    public String iDate;
}
