/*
 * Adapter for a list of quality labels and their sizes. The row count follows qualities. Rows are
 * inflated with the parent's layout params without being attached, and are reused when recycled. A
 * position past the end of sizes shows a dash instead of throwing.
 */
package com.renratra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Quality rows for the download lists: each quality with its file size. qualities and sizes are
 * parallel lists.
 */
public class ListAdapterCustom extends BaseAdapter {
    private Context context;
    ArrayList<String> qualities;
    ArrayList<String> sizes;

    public ListAdapterCustom(Context context, ArrayList<String> qualityList, ArrayList<String> sizeList) {
        this.context = context;
        this.qualities = qualityList;
        this.sizes = sizeList;
    }

    public int getCount() {
        // Sizes can be shorter than qualities but never set the count. With three qualities and
        // two sizes, row 2 shows a dash.
        return qualities.size();
    }

    public Object getItem(int position) {
        return qualities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_adapter_custom_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.custom_quality)).setText(qualities.get(position));
        // A size may be missing when its lookup failed.
        ((TextView) view.findViewById(R.id.custom_size)).setText(position < sizes.size() ? sizes.get(position) : "-");
        return view;
    }
}
