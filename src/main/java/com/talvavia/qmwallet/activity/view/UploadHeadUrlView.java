/*
 * Delivers a Boolean result and the HeadUrlBean for the uploaded user image.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.HeadUrlBean;

public interface UploadHeadUrlView extends BaseView {
    void uploadUserImgResult(Boolean result, HeadUrlBean backInfo);
}
