package com.talvavia.qmwallet.view.recyclerview;

import android.view.View;

/**
 * list scroll to bottom listener
 */

public interface OnListLoadNextPageListener {
    /**
     * load next page
     *
     * @param view list
     */
    void onLoadNextPage(View view);
}
