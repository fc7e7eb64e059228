/*
 * Delivers a Boolean result and a message after a feedback is added.
 */
package com.talvavia.qmwallet.activity.view;

public interface FeedBackView extends BaseView {
    void addFeedbackResult(Boolean result, String msg);
}
