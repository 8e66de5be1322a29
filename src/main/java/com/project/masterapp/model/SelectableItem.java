/*
 * Holds a label, a URL and a selected flag behind setters; the label and the flag have getters,
 * while the URL field is only package-visible.
 */
package com.project.masterapp.model;

public class SelectableItem {
    String label;
    String url;
    boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    public void setSelected(boolean tabSelected) {
        selected = tabSelected;
    }
    public void setUrl(String tabUrl) {
        url=tabUrl;
    }
    public boolean isSelected() {
        return selected;
    }
}
