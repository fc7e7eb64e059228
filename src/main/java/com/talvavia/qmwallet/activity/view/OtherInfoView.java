/*
 * Delivers a Boolean result and a message after a contact is added.
 */
package com.talvavia.qmwallet.activity.view;

public interface OtherInfoView extends BaseView {
    void addContactResult(Boolean result, String msg);
}
