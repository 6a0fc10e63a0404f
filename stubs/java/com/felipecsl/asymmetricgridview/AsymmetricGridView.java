/*
 * Stand-in under the name the app imports: a thin grid view that hands on to the served
 * asymmetricgridview library's widget.AsymmetricGridView, which does the grid.
 */
package com.felipecsl.asymmetricgridview;

import android.content.Context;
import android.util.AttributeSet;

public class AsymmetricGridView extends com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView {

    public AsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(AsymmetricGridViewAdapter adapter) {
        super.setAdapter(adapter.gridAdapter);
    }

    /**
     * Has the wrapped grid lay its items out in rows again.
     */
    @Override
    public void deferNotifyDataSetChanged() {
        gridAdapter.recalculateItemsPerRow();
    }
}
