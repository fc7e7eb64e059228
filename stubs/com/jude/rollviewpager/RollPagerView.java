// Stand-in for RollPagerView (com.jude.rollviewpager), which no registry here serves.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * A ViewPager that turns to the next page every playDelay ms (after the last comes the first),
 * shows a dot per page at its bottom and reports taps with the current page's position.
 */
public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay;

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, playDelay);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHint();
            startPlay();
        }
    };

    private final GestureDetector tapDetector;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setPlayDelay(int delay) {
        this.playDelay = delay;
        startPlay();
    }

    /** Page turns use the ViewPager's own smooth scroll; its duration is not changed. */
    public void setAnimationDurtion(int duration) {
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (20 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        updateHint();
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(dataSetObserver);
        updateHint();
        startPlay();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void updateHint() {
        if (hintView != null && viewPager.getAdapter() != null) {
            hintView.initView(viewPager.getAdapter().getCount());
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }

    private void startPlay() {
        removeCallbacks(play);
        if (playDelay > 0) {
            postDelayed(play, playDelay);
        }
    }
}
