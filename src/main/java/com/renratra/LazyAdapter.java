/*
 * Shows one row per title. lazy_row is inflated only when no recycled view is given; the row's
 * text is then set, and a shared ImageLoader fills its image from the URL at the same position.
 * The row count comes from titles, so images must have at least as many entries.
 */
package com.renratra;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Search result rows: each title with its image, loaded through ImageLoader. images and titles are
 * parallel lists.
 */
public class LazyAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<String> images;
    ArrayList<String> titles;
    public ImageLoader imageLoader;

    public LazyAdapter(Activity activity, ArrayList<String> imageList, ArrayList<String> titleList) {
        this.activity = activity;
        this.images = imageList;
        this.titles = titleList;
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return titles.size();
    }

    public Object getItem(int position) {
        return titles.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.lazy_row, null);
        }
        TextView title = (TextView) view.findViewById(R.id.lazy_title);
        ImageView image = (ImageView) view.findViewById(R.id.lazy_image);
        title.setText(titles.get(position));
        // This runs on every bind, including for recycled rows. ImageLoader records this URL as
        // the view's latest request, so an older download that finishes later does not replace the
        // image.
        imageLoader.DisplayImage(images.get(position), image);
        return view;
    }
}
