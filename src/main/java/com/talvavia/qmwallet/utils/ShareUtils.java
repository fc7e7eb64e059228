/*
 * Opens a ShareSDK one-key share dialog for a link. It first makes sure the app logo exists as a
 * PNG file under Common.getImgPath(0), because OnekeyShare takes the image as a local file path.
 * That file is written once and reused on later calls. The title, text and link are then set, with
 * Sina Weibo handled on its own, and show opens the dialog.
 */
package com.talvavia.qmwallet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.talvavia.qmwallet.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareUtils {
    /**
     * 分享文字
     * @param url
     * @param platformToShare
     * @param content
     */
    public void showShare(Context context, String url, String platformToShare, String content) {
        // setImagePath below uses the same path, so the two must stay in step.
        String path = Common.getImgPath(0) + "app.png";
        if (!FileUtils.isFileExist(path)) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_quanmin);
            OutputStream os;
            try {
                os = new FileOutputStream(path);
                // Quality 100 has no effect for lossless PNG. A write failure is only logged, and
                // sharing goes on, possibly with no image at that path.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.close();
            } catch (Exception e) {
                Log.e("TAG", "", e);
            }
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        oks.setTitle("我在这里借钱，海量平台任你，总有新发现");
        oks.setTitleUrl(url);
        // For Sina Weibo the link is appended to the text and setUrl is skipped; every other
        // platform gets the plain text plus a separate URL.
        if(SinaWeibo.NAME.equals(platformToShare)){
            oks.setText(content+url);
        }else {
            oks.setText(content); // 分享内容
        }
        oks.setImagePath(Common.getImgPath(0) + "app.png");// 本地图片
        if (!SinaWeibo.NAME.equals(platformToShare)) {
            oks.setUrl(url);
        }
        oks.setComment("分享");
        oks.setSite("全名钱包");
        oks.setSiteUrl(url);
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        // The logo is decoded again for the custom button shown in the dialog; that button's click
        // listener does nothing.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_quanmin);
        String label = "ShareSDK";
        // 设置点击该控件分享之后的监听类
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // 将上面定义的控件属性发送到分享页面，显示此控件
        oks.setCustomerLogo(bmp, label, listener);
        // 启动分享GUI
        oks.show(context);
    }
}
