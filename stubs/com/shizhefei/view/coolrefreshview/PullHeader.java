// Stand-in for CoolRefreshView (com.shizhefei.view.coolrefreshview), which no registry here serves.
package com.shizhefei.view.coolrefreshview;

import android.view.View;

/**
 * The view shown above the content while it is pulled down, told every stage of the pull.
 */
public interface PullHeader extends OnPullListener {

    View createHeaderView(CoolRefreshView refreshView);

    Config getConfig();

    interface Config {
        /** How far the content must be pulled for a release to start refreshing. */
        int offsetToRefresh(CoolRefreshView refreshView, View headerView);
    }

    /** Refreshes once the whole header is in sight. */
    class DefaultConfig implements Config {
        @Override
        public int offsetToRefresh(CoolRefreshView refreshView, View headerView) {
            return headerView.getMeasuredHeight();
        }
    }
}
