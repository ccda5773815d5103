/*
 * Feeds grid cells from two parallel lists the caller supplies: drawable ids and labels. getCount
 * and getItem read imageIds, while getView indexes both lists by the same position, so labels must
 * hold at least as many entries as imageIds. getView reuses a recycled row when one is given,
 * tints its frame by a label match, and then sets the label text and the icon.
 */
package com.renratra;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    ArrayList<Integer> imageIds;
    public Integer[] mThumbIds = {
            R.drawable.instagram,
            R.drawable.facebook,
            R.drawable.vimeo
    };
    ArrayList<String> labels;

    public GridAdapter(Activity activity, ArrayList<Integer> imageIdList, ArrayList<String> labelList) {

        this.activity = activity;
        this.imageIds = imageIdList;
        this.labels = labelList;
    }

    private Activity activity;

    public int getCount() {
        return this.imageIds.size();
    }

    public Object getItem(int i) {
        return this.imageIds.get(i);
    }

    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused as it is; only a null one is inflated, and without a parent.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_row, null);
        }
        // Each call fills its own holder, so no view outlives its row.
        Holder holder = new Holder();
        holder.label = (TextView) view.findViewById(R.id.gridrtext1);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ssid);
        // Matches ignore case, e.g. "Tune PK" and "tune pk" both hit the check below that gives
        // the dailymotion color, the same color Dailymotion gets.
        if (this.labels.get(i).equalsIgnoreCase("instagram")) {
            frameLayout.setBackgroundResource(R.color.insta);
        }
        if (this.labels.get(i).equalsIgnoreCase("facebook")) {
            frameLayout.setBackgroundResource(R.color.facebook);
        }

        if (this.labels.get(i).equalsIgnoreCase("vimeo")) {
            frameLayout.setBackgroundResource(R.color.vimeo);
        }
        if (this.labels.get(i).equalsIgnoreCase("dailymotion")) {
            frameLayout.setBackgroundResource(R.color.dailymotion);
        }

        if (this.labels.get(i).equalsIgnoreCase("vine")) {
            frameLayout.setBackgroundResource(R.color.vine);
        }

        if (this.labels.get(i).equalsIgnoreCase("Tune PK")) {
            frameLayout.setBackgroundResource(R.color.dailymotion);
        }
        if (this.labels.get(i).equalsIgnoreCase("Download")) {
            frameLayout.setBackgroundResource(R.color.mrpopat);
        }

        if (this.labels.get(i).equalsIgnoreCase("dailytube")) {
            frameLayout.setBackgroundResource(R.color.dailytube);
        }
        holder.image = (ImageView) view.findViewById(R.id.gridrimage);

        holder.label.setText(this.labels.get(i));
        // The icon comes from imageIds, not from mThumbIds.
        holder.image.setImageResource(this.imageIds.get(i));
        return view;
    }

    public static class Holder {
        public ImageView image;
        public TextView label;
    }
}
