/*
 * Stand-in under the name the app imports: wraps the served asymmetricgridview library's (final)
 * widget.AsymmetricGridViewAdapter, which places the adapter's items in the grid's rows.
 */
package com.felipecsl.asymmetricgridview;

import android.content.Context;
import android.widget.ListAdapter;

public class AsymmetricGridViewAdapter {

    final com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter gridAdapter;

    public AsymmetricGridViewAdapter(Context context, AsymmetricGridView listView, ListAdapter adapter) {
        gridAdapter = new com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter(context, listView, adapter);
    }
}
