package com.project.masterapp.model;

/**
 * One notification as NotifyFragment fills it from the notification API.
 */
public class StatusItem {
    public String id;
    public String type;
    public String title;
    public String infoText;
    /**
     * Both dates stay as the text received; nothing here parses them.
     */
    public String uDate;
    public String iDate;
}
