/*
 * Callback a list item uses to report a click, passing the clicked view and its position.
 */
package com.talvavia.qmwallet.view;

import android.view.View;

public interface OnRecyclerItemListener {
    void onItemClick(View view, int position);
}
