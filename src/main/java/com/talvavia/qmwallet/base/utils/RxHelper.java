/*
 * Releases a list of Rx subscriptions in one call.
 */
package com.talvavia.qmwallet.base.utils;

import java.util.List;

import rx.Subscription;

/**
 * 描述：Rx 订阅的管理
 */
public class RxHelper {

    /**
     * 取消所有订阅并清空列表
     */
    public static void unsubscribeAll(List<Subscription> subscriptions) {
        for (Subscription subscription : subscriptions) {
            // Null entries and subscriptions that have already ended are skipped.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Clearing lets the same list collect new subscriptions afterwards; the list must
        // therefore be mutable.
        subscriptions.clear();
    }
}
