/*
 * Shows a start-up activity. setData stores the ActiveBean and starts loading its image, and the
 * click listeners set in the constructor read that stored bean only when tapped. The window is
 * focusable, wrap-sized and transparent.
 */
package com.talvavia.qmwallet.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.WebActivity;
import com.talvavia.qmwallet.activity.model.ActiveBean;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;

/**
 * Start-up activity popup: the activity's picture; a tap on it opens the activity's link in
 * WebActivity, close_iv or a touch outside closes it.
 */
public class ActiveWindow extends PopupWindow {
    private Context mContext;
    private ImageView active_iv;
    /**
     * Stays null until setData runs; a tap before then only closes the window.
     */
    private ActiveBean mActiveBean;

    public ActiveWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_active, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        // On older platform versions a background drawable must be set for outside touches to
        // close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        active_iv = (ImageView) view.findViewById(R.id.active_iv);
        active_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the window whether or not a link exists.
                dismiss();
                // A blank link, such as "  ", turns the tap into a plain close.
                if (mActiveBean != null && !StringUtils.isTrimEmpty(mActiveBean.getBombLink())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra(WebActivity.WEB_URL, mActiveBean.getBombLink());
                    mContext.startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(ActiveBean activeBean) {
        mActiveBean = activeBean;
        // activeBean must not be null; R.mipmap.bitmap shows while the image loads, when loading
        // fails and when the link is empty.
        ImageLoaderUtil.getInstance().getImgFromNetByUrl(activeBean.getImgLink(), active_iv, R.mipmap.bitmap);
    }
}
