/*
 * Plain holder for one status row plus its ad marker, filled field by field.
 */
package com.project.masterapp.status;

public class StatusItem {
    public String id;
    public String category;
    public String text;
    public String favourite;
    public String ad;
}
