package com.renratra.horizontal_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A scrolling grid of the items of a ListAdapter (android:numColumns and the other GridView
 * attributes apply) that reports item taps to a TwoWayAdapterView.OnItemClickListener.
 */
public class TwoWayGridView extends GridView implements TwoWayAdapterView<ListAdapter> {

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final TwoWayAdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwoWayGridView.this, view, position, id);
            }
        });
    }
}
