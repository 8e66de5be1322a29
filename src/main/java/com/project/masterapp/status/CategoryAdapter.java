/*
 * Backs a ListView with a list of items, showing each item's category text in the platform's
 * single-line list row. The list passed to the constructor is kept and read directly.
 */
package com.project.masterapp.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row per category.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StatusItem> items;

    public CategoryAdapter(Context context, ArrayList<StatusItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the ListView has none to recycle; a recycled row just gets new
        // text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).category);
        return convertView;
    }
}
