// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), which no registry here serves.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

/**
 * Keeps what it is given to share. The sharing service is not rebuilt here: show logs the share
 * and keeps this instance in {@link #last}, where a test can read it.
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    /** The instance last shown. */
    public static OnekeyShare last;

    public boolean silent;
    public String platform;
    public OnekeyShareTheme theme;
    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String imagePath;
    public String url;
    public String comment;
    public String site;
    public String siteUrl;
    public String venueName;
    public String venueDescription;
    public Bitmap customerLogo;
    public String customerLogoLabel;
    public View.OnClickListener customerLogoListener;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void disableSSOWhenAuthorize() {
        this.ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setVenueDescription(String venueDescription) {
        this.venueDescription = venueDescription;
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        this.customerLogo = logo;
        this.customerLogoLabel = label;
        this.customerLogoListener = listener;
    }

    /**
     * Nothing is shown or sent here, unlike ShareSDK, which opens its share page or shares
     * straight to the set platform; silent, theme and ssoDisabled are only stored.
     */
    public void show(Context context) {
        last = this;
        Log.i(TAG, "share to " + (platform == null ? "(chooser)" : platform) + ": title=" + title
                + " text=" + text + " url=" + url + " titleUrl=" + titleUrl + " image=" + imagePath);
    }
}
