/*
 * Watches a list laid out by a LinearLayoutManager. onScrolled records the last visible adapter
 * position. When scrolling settles to idle with at least one child attached and that position at
 * or past the last item, onLoadNextPage runs. The default body is empty, so subclasses override
 * it.
 */
package com.talvavia.qmwallet.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage when the list stops scrolling with its last item visible. Works with
 * LinearLayoutManager (and GridLayoutManager, which extends it).
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Example: with 20 items, a last visible position of 19 meets 19 ≥ 19 and triggers. An
        // empty list has no children and never triggers.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
