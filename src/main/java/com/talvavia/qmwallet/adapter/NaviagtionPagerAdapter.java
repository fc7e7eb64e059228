/*
 * Shows a fixed list of prebuilt views as pages: instantiateItem adds the view at a position to
 * the pager's container and returns that same view as the page key, and destroyItem removes it
 * again.
 */
package com.talvavia.qmwallet.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter of the first-run guide: one page per given view.
 */
public class NaviagtionPagerAdapter extends PagerAdapter {
    private ArrayList<View> list;

    public NaviagtionPagerAdapter(ArrayList<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is kept, not copied, so its current size is read on each call.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so the pager must destroy a page before the same
        // position is instantiated again; adding a view that is still attached throws.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
