// Stand-in for ScrollableLayout (com.scrollablelayout), which no registry here serves.
package com.scrollablelayout;

import android.view.View;

/**
 * Knows the scrolling view below ScrollableLayout's header, to tell whether it is at its top.
 */
public class ScrollableHelper {

    private View container;

    public void setCurrentScrollableContainer(View container) {
        this.container = container;
    }

    boolean isTop() {
        return container == null || !container.canScrollVertically(-1);
    }
}
