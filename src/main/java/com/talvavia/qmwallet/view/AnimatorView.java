/*
 * Draws a circular progress ring with an amount and the unit 元 in its centre, and animates both up
 * from zero. startAnimator creates ObjectAnimators that call setProgress and setMtext by property
 * name. Each setter stores its value and invalidates the view, so onDraw repaints on every frame.
 * Nothing is drawn until isDraw is set, and only the three-argument startAnimator sets it.
 */
package com.talvavia.qmwallet.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.talvavia.qmwallet.utils.Utils;

public class AnimatorView extends View {
    private boolean isDraw = false;
    /**
     * Ring radius: 110 dp, converted to pixels once when the view is created.
     */
    final float radius = Utils.dpToPixel(110);
    RectF arcRectF = new RectF();// 弧形的矩形区域
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Expected range is 0 to 100, which onDraw maps to a sweep of 0 to 360 degrees.
     */
    float progress = 0;//百分比值
    float mtext = 0;//元
    public AnimatorView(Context context) {
        super(context);
        paint.setTextSize(Utils.dpToPixel(40));
        paint.setTextAlign(Paint.Align.CENTER);// 设置文字的对齐方式
    }

    public AnimatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(Utils.dpToPixel(40));
        paint.setTextAlign(Paint.Align.CENTER);// 设置文字的对齐方式
    }

    public AnimatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(Utils.dpToPixel(40));
        paint.setTextAlign(Paint.Align.CENTER);// 设置文字的对齐方式
    }


    // 属性动画通过名称 "progress" 调用
    public float getProgress() {
        return progress;
    }


    /**
     * invalidate shows each animated value on the next frame; renaming this setter stops the
     * "progress" animation.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
    // 属性动画通过名称 "mtext" 调用
    public float getMtext() {
        return mtext;
    }


    /**
     * Same rule as setProgress, for the "mtext" animation.
     */
    public void setMtext(float mtext) {
        this.mtext = mtext;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is painted until startAnimator(true, ...) has run.
        if(isDraw){
            float centerX = getWidth()/2;
            float centerY = getHeight()/2;

            // The one Paint is reset in this order every frame: stroke for both arcs, then fill
            // and text sizes for the labels.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Utils.dpToPixel(3));// 设置画笔宽度

            // Square bounds around the view centre; with a 110 dp radius the view needs at least
            // 220 dp in each direction for the ring to fit.
            arcRectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

            paint.setColor(Color.parseColor("#33ffffff"));
            // A full translucent track; since the sweep is 360 degrees, the start angle does not
            // matter.
            canvas.drawArc(arcRectF, -90, 360, false, paint);

            paint.setColor(Color.WHITE);
            // The progress arc starts at 90 degrees, the bottom of the circle, because angles grow
            // clockwise from three o'clock; progress 50 sweeps 180 degrees up to the top.
            canvas.drawArc(arcRectF, 90, 3.6f * progress, false, paint);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(Utils.dpToPixel(50));
            // The amount is cut to an int. Subtracting (ascent+descent)/2 centres the text
            // vertically on centerY, then both labels are raised 15 dp; the number sits 10 dp left
            // of centre and 元 sits 70 dp right of it.
            canvas.drawText(""+(int)mtext, centerX-Utils.dpToPixel(10), centerY - (paint.ascent() + paint.descent()) / 2-Utils.dpToPixel(15), paint);
            paint.setTextSize(Utils.dpToPixel(20));
            canvas.drawText("元", centerX+Utils.dpToPixel(70), centerY - (paint.ascent() + paint.descent()) / 2-Utils.dpToPixel(15), paint);
        }


    }

    /**
     * 开始进度动画
     * @param progress  进度
     */
    public void startAnimator(int progress) {
        // Animates only the ring and leaves isDraw unchanged, so it shows nothing unless the
        // three-argument version has already enabled drawing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0f, progress);
        animator.setDuration(1000);//动画时间(ms)
        animator.setInterpolator(new FastOutSlowInInterpolator());//加速器
        animator.start();//开始动画
    }
    /**
     * Both animators share the same duration and interpolator, so the ring and the counting amount
     * move together; money is the final value shown.
     */
    public void startAnimator(boolean isDraw,int progress,int money) {
        this.isDraw = isDraw;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0f, progress);
        animator.setDuration(1000);//动画时间(ms)
        animator.setInterpolator(new FastOutSlowInInterpolator());//加速器
        animator.start();//开始动画

        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(this, "mtext", 0f, money);
        textAnimator.setDuration(1000);//动画时间(ms)
        textAnimator.setInterpolator(new FastOutSlowInInterpolator());//加速器
        textAnimator.start();//开始动画
    }
}
