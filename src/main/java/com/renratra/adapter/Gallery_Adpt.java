/*
 * Backs a grid of image thumbnails: each bind decodes the file at the row's path and scales it to
 * a thumbSize square. Rows reuse their view through a ViewHolder kept in the view's tag.
 */
package com.renratra.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renratra.R;

import java.util.ArrayList;

public class Gallery_Adpt extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    /**
     * Edge length in pixels of the square thumbnail; extractThumbnail scales and center-crops the
     * decoded bitmap to 110 by 110.
     */
    final int thumbSize = 110;
    static ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();

    public Gallery_Adpt(Context context) {
        this.context = context;
    }

    /**
     * Only this constructor sets the inflater that getView uses to build rows.
     */
    public Gallery_Adpt(Context context, ArrayList<String> imgpaths) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.paths = imgpaths;
        imagePaths = imgpaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its ImageView looked up once; a recycled row gets the holder
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.grid_gallery_item, null);

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The full file is decoded on every bind before it is cut down to the thumbnail.
        holder.imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeFile(paths.get(position)),
                thumbSize, thumbSize));

        return convertView;
    }

    final class ViewHolder {
        ImageView imageView;
    }
}
