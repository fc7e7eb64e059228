/*
 * Holds the release channel, the known channel names and millisecond durations. It also sets the
 * logo, welcome image, WeChat text and about text of a view according to RELEASE_CHANNEL. All four
 * setters follow one rule: the yingyongbao and tfyingyongb channels get the qm variant, and every
 * other value, including names not listed here, gets the quanmin variant.
 */
package com.talvavia.qmwallet.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.qmwallet.R;

public class Constants {

    public static final boolean DEBUG = true;

    /**
     * Not final, so it can be reassigned at run time, and the setters read it on each call. It
     * must not be null, since a switch on a null String throws NullPointerException. Its default
     * equals CHANNEL_XIAOMI.
     */
    public static String RELEASE_CHANNEL = "xiaomi";

    public static final String CHANNEL_360PT = "360PT";
    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_OPPO = "OPPO";
    public static final String CHANNEL_HUAWEI = "huawei";
    public static final String CHANNEL_MEIZU = "meizu";
    public static final String CHANNEL_SANXING = "sanxing";
    public static final String CHANNEL_LIANXIANG = "lianxiang";
    public static final String CHANNEL_BAIDU = "baidu";
    public static final String CHANNEL_YINGYONGBAO = "yingyongbao";
    public static final String CHANNEL_WANDOUJIA = "wandoujia";
    public static final String CHANNEL_ANZHI = "anzhi";
    public static final String CHANNEL_ALITF = "AliFt";
    public static final String CHANNEL_QMQB_WX = "qmqb_wx";
    public static final String CHANNEL_LESHI = "leshi";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_JIFENG = "jifeng";
    public static final String CHANNEL_YOUYI = "youyi";
    public static final String CHANNEL_PINTAI = "pintai";
    public static final String CHANNEL_CHUIZI = "chuizi";
    public static final String CHANNEL_TFYINGYONGB = "tfyingyongb";
    public static final String CHANNEL_SOUGOUZS = "sougouzs";
    public static final String CHANNEL_LIQU = "liqu";

    /**
     * Plain int arithmetic suffices for these: ONE_DAY is 86,400,000 ms.
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;
    public static final long ONE_HOUR = 1000 * 60 * 60;
    public static final long TEN_MINUTE = 1000 * 60 * 10;

    /**
     * TEN_DAY is 864,000,000 ms, still below the int maximum of 2,147,483,647, so int math does
     * not overflow here.
     */
    public static final long TEN_DAY = 1000 * 60 * 60 * 24 * 10;
    /**
     * The 1000L makes the product long from the start; 180 days is 15,552,000,000 ms, which would
     * overflow int. FIVE_YEAR counts 365-day years, giving 157,680,000,000 ms.
     */
    public static final long HALF_YEAR = 1000L * 60 * 60 * 24 * 180;
    public static final long FIVE_YEAR = 1000L * 60 * 60 * 24 * 365 * 5;

    public static void setIcon(ImageView view) {
        Context context = view.getContext();
        // A String switch compares with equals, so matching is case-sensitive: "YINGYONGBAO" falls
        // to the default branch.
        switch (RELEASE_CHANNEL) {
            case CHANNEL_YINGYONGBAO:
                view.setImageDrawable(context.getResources().getDrawable(R.mipmap.logo_qm));
                break;
            case CHANNEL_TFYINGYONGB:
                view.setImageDrawable(context.getResources().getDrawable(R.mipmap.logo_qm));
                break;
            default:
                view.setImageDrawable(context.getResources().getDrawable(R.mipmap.logo_quanmin));
        }
    }

    public static void setWelcomeImg(ImageView view){
        Context context = view.getContext();
        switch (RELEASE_CHANNEL) {
            case CHANNEL_YINGYONGBAO:
                view.setImageDrawable(context.getResources().getDrawable(R.mipmap.app_welcome_qm));
                break;
            case CHANNEL_TFYINGYONGB:
                view.setImageDrawable(context.getResources().getDrawable(R.mipmap.app_welcome_qm));
                break;
            default:
                view.setImageDrawable(context.getResources().getDrawable(R.mipmap.app_welcome_quanmin));
        }
    }

    public static void setWetchatStr(TextView textView){
        switch (RELEASE_CHANNEL) {
            case CHANNEL_YINGYONGBAO:
                textView.setText(R.string.wechat_qm);
                break;
            case CHANNEL_TFYINGYONGB:
                textView.setText(R.string.wechat_qm);
                break;
            default:
                textView.setText(R.string.wechat_quanmin);
        }
    }

    public static void setAboutStr(TextView textView){
        switch (RELEASE_CHANNEL) {
            case CHANNEL_YINGYONGBAO:
                textView.setText(R.string.about_qm);
                break;
            case CHANNEL_TFYINGYONGB:
                textView.setText(R.string.about_qm);
                break;
            default:
                textView.setText(R.string.about_quanmin);
        }
    }
}
