/*
 * Sizes grid cells for a GridLayoutManager: the adapter is asked per position whether it is a
 * header or footer, and those rows get the configured span.
 */
package com.talvavia.qmwallet.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private HeaderAndFooterRecyclerViewAdapter adapter;
    /**
     * Starts at 1, but the constructor always overwrites it.
     */
    private int mSpanSize = 1;

    /**
     * constructor
     */
    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // header and footer rows take mSpanSize columns, other items take one
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
