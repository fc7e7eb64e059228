/*
 * Base class for presenters. Subclasses supply initData and onResume and register Rx subscriptions
 * through addSubscription. onDestroy hands the whole list to RxHelper.unsubscribeAll. The
 * protected loadFromNet helpers decide whether cached data is due for a reload by comparing the
 * current clock with a last-load timestamp in milliseconds, either by elapsed time or by calendar
 * month.
 */
package com.talvavia.qmwallet.base.presenter;

import android.os.Bundle;

import com.talvavia.qmwallet.base.utils.RxHelper;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.myutils.LogUtils;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 描述：Presenter层基类
 */
public abstract class BasePresenter {
    private static final String TAG = BasePresenter.class.getName();
    /**
     * addSubscription only appends, so the same subscription added twice is stored twice.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();//订阅的事件对象列表

    public abstract void initData(Bundle bundle);//初始化相关数据

    public abstract void onResume(); //到前台时调用

    public void onDestroy() {
        RxHelper.unsubscribeAll(subscriptions);//移除所有的集合元素
    }

    /**
     * 添加订阅事件
     *
     * @param s 订阅事件
     */
    public void addSubscription(Subscription s) {
        subscriptions.add(s);
    }


    /**
     * 根据上次从网络加载好的时间 是否到了规定范围
     *
     * @param lastTimeStamp 最后一次从网络加载好的时间 单位ms
     * @return 加载后台最新的数据
     */
    protected boolean loadFromNet_10D(long lastTimeStamp) {
        long lastTime = System.currentTimeMillis() - lastTimeStamp;
        // 864,000,000 ms is below the int limit of 2,147,483,647, so the int product is exact
        // before it widens to long.
        long dayOf10Time = 10 * 24 * 60 * 60 * 1000;
        // The boundary is inclusive. A lastTimeStamp later than now gives a negative difference
        // and returns false.
        return lastTime >= dayOf10Time;
    }


    /**
     * 根据当前的月份判断，与上次保存的月份判断是否是同一个月
     *
     * @param lastTimeStamp 最后一次从网络加载好的时间 单位ms
     * @return 加载后台最新的数据
     */
    protected boolean loadFromNet_thisMonth(long lastTimeStamp) {
        String currentMonth = StringUtils.convertTimeToMonth(System.currentTimeMillis());
        String lastTimeMonth = StringUtils.convertTimeToMonth(lastTimeStamp);
        LogUtils.i(TAG, "currentMonth:" + currentMonth + ", lastTimeMonth:" + lastTimeMonth);

        // A blank current month forces a reload. Otherwise any difference in the month strings
        // gives true, and equal strings give false.
        return StringUtils.isTrimEmpty(currentMonth) || !currentMonth.equals(lastTimeMonth);
    }

    /**
     * 根据上次从网络加载好的时间 是否到了规定范围
     *
     * @param lastTimeStamp 最后一次从网络加载好的时间 单位ms
     * @return 加载后台最新的数据
     */
    protected boolean loadFromNet_1D(long lastTimeStamp) {
        long lastTime = System.currentTimeMillis() - lastTimeStamp;
        long dayOf1Time = 24 * 60 * 60 * 1000;
        return lastTime >= dayOf1Time;
    }

    /**
     * 根据上次从网络加载好的时间 是否到了规定范围
     *
     * @param lastTimeStamp 最后一次从网络加载好的时间 单位ms
     * @return 加载后台最新的数据
     */
    protected boolean loadFromNet_10Min(long lastTimeStamp) {
        long lastTime = System.currentTimeMillis() - lastTimeStamp;
        long min = 10 * 60 * 1000;
        return lastTime >= min;
    }

    /**
     * 根据上次从网络加载好的时间 是否到了规定范围
     *
     * @param lastTimeStamp 最后一次从网络加载好的时间 单位ms
     * @return 加载后台最新的数据
     */
    protected boolean loadFromNet_1H(long lastTimeStamp) {
        long lastTime = System.currentTimeMillis() - lastTimeStamp;
        long hour = 60 * 60 * 1000;
        return lastTime >= hour;
    }
}
