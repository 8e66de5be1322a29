/*
 * Plain holder for one content entry's text fields, all public and nullable.
 */
package com.project.masterapp.model;

public class ContentItem {
    public String id;
    public String category;
    public String title;
    public String text;
    public String imageUrl;
    public String favourite;
}
