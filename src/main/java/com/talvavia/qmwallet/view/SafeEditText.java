/*
 * Password field whose right-hand icon switches the text between hidden and visible. The right
 * drawable set in the layout serves as the hide icon, and a mask image serves as the show icon.
 * When a touch lifts over the icon, onTouchEvent swaps the transformation method and the icon, and
 * isHide records the current state.
 */
package com.talvavia.qmwallet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.talvavia.qmwallet.R;

public class SafeEditText extends EditText {

    /**
     * Starts true, so the first tap on the icon reveals the text.
     */
    private Boolean isHide=true;
    Drawable mHideDrawable,mShowDrawable;
    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeEditText(Context context) {
        // Delegates with null attrs, so the icon must be set in code before init runs or the
        // toggle stays off.
        this(context,null);
    }

    private void init(){
        //获取EditText的DrawableRight
        mHideDrawable = getCompoundDrawables()[2];

        // Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds version,
        // draws with the bounds the drawable already has.
        mShowDrawable=getResources().getDrawable(R.mipmap.zhengyan_mask);
        //设置mShowDrawable的大小
        mShowDrawable.setBounds(0,0,mShowDrawable.getIntrinsicWidth(),mShowDrawable.getIntrinsicHeight());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHideDrawable == null) {
            return super.onTouchEvent(event);
        }
        Drawable drawable;
        switch (event.getAction()){
            // Only ACTION_UP toggles; the event still goes to super, so focus and cursor handling
            // work as usual.
            case MotionEvent.ACTION_UP:
                //判断点击动作是否发生在DrawableRight上
                if (isClickIcon(event.getX())) {
                    if (isHide) {
                        drawable = mShowDrawable;
                        this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    else {
                        drawable = mHideDrawable;
                        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    setCompoundDrawables(null,null,drawable,null);
                    isHide = !isHide;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClickIcon(float x){
        // The hit area is the rightmost strip as wide as the hide icon, ignoring padding; with
        // width 600 and a 48 px icon, x must lie strictly between 552 and 600.
        if(x>getWidth()-mHideDrawable.getIntrinsicWidth()&&x<getWidth()){
            return true;
        }else {
            return false;
        }
    }

}
