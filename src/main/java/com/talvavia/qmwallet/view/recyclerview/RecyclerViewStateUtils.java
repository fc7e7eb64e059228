/*
 * Every method here reaches the footer as the first footer of a HeaderAndFooterRecyclerViewAdapter
 * and casts it to LoadingFooter. The five-argument setFooterViewState may create and add that
 * footer, and it scrolls to it. The two-argument form and getFooterViewState only read or change a
 * footer that already exists, found through getFooterView.
 */
package com.talvavia.qmwallet.view.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets and reads the LoadingFooter of a list whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * 设置footer的状态；列表不足一页（内部条数小于pageSize）时不显示footer。
     * 没有footer时新建一个并加到列表末尾，errorListener只在NetWorkError时作为footer的点击。
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // Lists with any other adapter are left untouched.
        if (!(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (adapter.getFooterViewsCount() > 0) {
            // Reuses the first footer, so repeated calls never stack footers.
            footerView = (LoadingFooter) adapter.getFooterView();
        } else {
            footerView = new LoadingFooter(activity);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        // Clearing the listener in the other states stops a tap on a Loading or TheEnd footer from
        // running the retry.
        footerView.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the last position, which is the footer, so the new state can be seen.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 只改已有footer的状态，没有footer时什么也不做
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footerView = getFooterView(recyclerView);
        if (footerView != null) {
            footerView.setState(state);
        }
    }

    /**
     * footer的状态，没有footer时为Normal
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footerView = getFooterView(recyclerView);
        return footerView != null ? footerView.getState() : LoadingFooter.State.Normal;
    }

    private static LoadingFooter getFooterView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterViewsCount() > 0) {
            return (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView();
        }
        return null;
    }
}
