// Stand-in for CoolRefreshView (com.shizhefei.view.coolrefreshview), which no registry here serves.
package com.shizhefei.view.coolrefreshview;

/**
 * Told the stages of a pull: begin, each move (status 2 while the finger moves it, 1 while it
 * moves by itself; dy since the last move; currentDistance pulled), refreshing, refresh complete,
 * and reset when the header is back out of sight (isComplete: after a refresh).
 */
public interface OnPullListener {
    void onPullBegin(CoolRefreshView refreshView);

    void onPositionChange(CoolRefreshView refreshView, int status, int dy, int currentDistance);

    void onReset(CoolRefreshView refreshView, boolean isComplete);

    void onRefreshing(CoolRefreshView refreshView);

    void onPullRefreshComplete(CoolRefreshView refreshView);
}
