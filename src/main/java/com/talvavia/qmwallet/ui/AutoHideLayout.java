/*
 * Lets a vertical drag slide the content of its second child within one child height, then snaps
 * it into place on release. onMeasure records that child and its measured height, and
 * dispatchTouchEvent uses both to clamp each move and to choose the snap point. Every touch is
 * still passed on to normal dispatch afterwards.
 */
package com.talvavia.qmwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 向上拉 隐藏下层view.
 */
public class AutoHideLayout extends RelativeLayout {
    private View mChild;
    private int mHeight;
    float mStartX = 0, mStartY = 0;

    public AutoHideLayout(Context context) {
        super(context);
    }

    public AutoHideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least two children are required; index 1 is the one whose content scrolls.
        mChild = getChildAt(1);
        // Children are measured before the height is read, so getMeasuredHeight is current.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        mHeight = mChild.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = ev.getX();
                mStartY = ev.getY();
            }
            break;

            //拖动
            case MotionEvent.ACTION_MOVE: {
                float currentX = ev.getX();
                float currentY = ev.getY();
                float deltaY = currentY - mStartY;
                float deltaX = currentX - mStartX;
                int scrollY = mChild.getScrollY();
                // Clamping keeps scrollY in [-mHeight, 0]. With mHeight 400, scrollY -350 and
                // deltaY -100, deltaY becomes -50 and scrollY lands on -400.
                if (scrollY + deltaY > 0) {
                    deltaY = 0 - scrollY;
                }
                if (scrollY + deltaY < -mHeight) {
                    deltaY = -mHeight - scrollY; //向上减
                }
                mChild.scrollBy(0, (int) deltaY);
                // The start point advances on every move, so deltas are measured per event and not
                // from the original press.
                mStartX = currentX;
                mStartY = currentY;
            }
            break;

            //抬起
            case MotionEvent.ACTION_UP: {
                // With mHeight 400 the threshold is -100, so a release at -150 parks the content
                // at -200, and a release at -50 returns it to 0.
                if (mChild.getScrollY() < -mHeight / 4) {
                    mChild.scrollTo(0, -mHeight / 2);
                } else {
                    mChild.scrollTo(0, 0);
                }

            }
            break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
