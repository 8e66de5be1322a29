/*
 * Feeds a list view with rows that each show a label and an icon taken from two parallel arrays at
 * the same index.
 */
package com.project.masterapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.love.status.lovestatus.beststatus.R;

public class NavHeaderAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    String[] labels;
    int[] icons;

    public NavHeaderAdapter(Context context, String[] labels, int[] icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The row count comes from labels alone. icons must be at least as long, or getView throws
        // for the extra positions.
        return this.labels.length;
    }

    @Override
    public Object getItem(int pos) {
        return this.labels[pos];
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only refilled. A new row is inflated without a parent only
        // when none is offered.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navheader_adapter_datalist, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_arrayimage);
        TextView name = (TextView) convertView.findViewById(R.id.tv_imagename);
        name.setText(this.labels[position]);
        image.setImageResource(this.icons[position]);
        return convertView;
    }
}
