package com.renratra.horizontal_listview;

import android.view.View;
import android.widget.Adapter;

/**
 * A view showing the items of an adapter, with its own item click listener type.
 */
public interface TwoWayAdapterView<T extends Adapter> {

    T getAdapter();

    interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}
