/*
 * Built through Builder. color takes a color value, sizeResId turns a dimension resource into
 * pixels, and build copies both into the decoration. getItemOffsets reserves mSize pixels under
 * each child. onDraw fills that band across the list's width inside its left and right padding.
 */
package com.talvavia.qmwallet.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal divider of one color and height below every item of a vertical list.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mSize;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint = new Paint();
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserved under every child, including the last, so the list's item spacing always
        // includes the divider band.
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the divider under a child that an animation is moving.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class Builder {
        private Context mContext;
        private int mColor;
        /**
         * Stays 0 if sizeResId is never called, which leaves no gap and draws a zero-height band.
         */
        private int mSize;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 分隔线颜色（颜色值，不是资源id）
         */
        public Builder color(int color) {
            mColor = color;
            return this;
        }

        /**
         * 分隔线高度，取自dimen资源
         */
        public Builder sizeResId(int sizeId) {
            mSize = mContext.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
