// Stand-in for CoolRefreshView (com.shizhefei.view.coolrefreshview), which no registry here serves.
package com.shizhefei.view.coolrefreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view. When the content is at its top and is pulled down, the content moves
 * down (at half the finger's distance) and the pull header appears above it; released past the
 * header's refresh offset it stays open showing the whole header and the listeners are told
 * onRefreshing, until setRefreshing(false) closes it. setRefreshing(true) opens it the same way.
 */
public class CoolRefreshView extends ViewGroup {

    static final int STATUS_SCROLL = 1;
    static final int STATUS_TOUCH_MOVE = 2;

    private final List<OnPullListener> onPullListeners = new ArrayList<>();
    private final int touchSlop;
    private PullHeader pullHeader;
    private View headerView;
    private ValueAnimator animator;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float lastY;
    private int offset;

    public CoolRefreshView(Context context) {
        this(context, null);
    }

    public CoolRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPullHeader(new DefaultHeader());
    }

    public void setPullHeader(PullHeader pullHeader) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.pullHeader = pullHeader;
        headerView = pullHeader.createHeaderView(this);
        addView(headerView);
    }

    public void addOnPullListener(OnPullListener onPullListener) {
        onPullListeners.add(onPullListener);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            for (OnPullListener listener : listeners()) {
                listener.onPullBegin(this);
            }
            startRefreshing();
        } else if (!refreshing && this.refreshing) {
            this.refreshing = false;
            for (OnPullListener listener : listeners()) {
                listener.onPullRefreshComplete(this);
            }
            animateTo(0, true);
        }
    }

    private List<OnPullListener> listeners() {
        List<OnPullListener> all = new ArrayList<OnPullListener>(onPullListeners);
        all.add(0, pullHeader);
        return all;
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void startRefreshing() {
        refreshing = true;
        animateTo(headerView.getMeasuredHeight(), null);
        for (OnPullListener listener : listeners()) {
            listener.onRefreshing(this);
        }
    }

    /** Moves the header and content to the given pull distance; then resets if reset is not null. */
    private void animateTo(int target, final Boolean reset) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), STATUS_SCROLL);
            }
        });
        if (reset != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (OnPullListener listener : listeners()) {
                        listener.onReset(CoolRefreshView.this, reset);
                    }
                }
            });
        }
        animator.start();
    }

    private void moveTo(int newOffset, int status) {
        int dy = newOffset - offset;
        offset = newOffset;
        headerView.offsetTopAndBottom(dy);
        contentView().offsetTopAndBottom(dy);
        invalidate();
        for (OnPullListener listener : listeners()) {
            listener.onPositionChange(this, status, dy, offset);
        }
    }

    /** Starts a pull when the finger has moved down past the slop with the content at its top. */
    private void checkDragStart(MotionEvent ev) {
        if (!dragging && !refreshing && ev.getY() - downY > touchSlop && !contentView().canScrollVertically(-1)) {
            dragging = true;
            lastY = ev.getY();
            if (animator != null) {
                animator.cancel();
            }
            for (OnPullListener listener : listeners()) {
                listener.onPullBegin(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragStart(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (dragging) {
                    moveTo(Math.max(0, offset + (int) ((ev.getY() - lastY) / 2)), STATUS_TOUCH_MOVE);
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= pullHeader.getConfig().offsetToRefresh(this, headerView)) {
                        startRefreshing();
                    } else {
                        animateTo(0, false);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = contentView();
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(content.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = contentView();
        headerView.layout(0, offset - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), offset);
        content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
    }
}
