/*
 * Plain public pair of strings; both start as null.
 */
package com.project.masterapp.model;

public class KeyValue {
    public String key;
    public String value;
}
