// Stand-in for CoolRefreshView (com.shizhefei.view.coolrefreshview), which no registry here serves.
package com.shizhefei.view.coolrefreshview;

/**
 * An OnPullListener that ignores every stage; subclasses override the ones they need.
 */
public class SimpleOnPullListener implements OnPullListener {
    @Override
    public void onPullBegin(CoolRefreshView refreshView) {
    }

    @Override
    public void onPositionChange(CoolRefreshView refreshView, int status, int dy, int currentDistance) {
    }

    @Override
    public void onReset(CoolRefreshView refreshView, boolean isComplete) {
    }

    @Override
    public void onRefreshing(CoolRefreshView refreshView) {
    }

    @Override
    public void onPullRefreshComplete(CoolRefreshView refreshView) {
    }
}
