/*
 * Declares the single callback that delivers IdentityData, plus the BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.bean.IdentityData;

public interface HomeView extends BaseView {
    void getIdDataResult(IdentityData identityData);
}
