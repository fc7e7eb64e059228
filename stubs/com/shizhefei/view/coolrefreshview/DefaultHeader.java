// Stand-in for CoolRefreshView (com.shizhefei.view.coolrefreshview), which no registry here serves.
package com.shizhefei.view.coolrefreshview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The header CoolRefreshView shows unless given another: an arrow (turned up once a release would
 * refresh), a spinning image while refreshing, and a line of text for each stage.
 */
public class DefaultHeader implements PullHeader {

    private final Config config = new DefaultConfig();
    private View headerView;
    private ImageView arrowView;
    private ImageView progressView;
    private TextView textView;

    @Override
    public View createHeaderView(CoolRefreshView refreshView) {
        headerView = LayoutInflater.from(refreshView.getContext())
                .inflate(R.layout.coolrefreshview_defaultheader, refreshView, false);
        arrowView = (ImageView) headerView.findViewById(R.id.coolrefresh_defaultheader_imageView);
        progressView = (ImageView) headerView.findViewById(R.id.coolrefresh_defaultheader_progress_imageView);
        textView = (TextView) headerView.findViewById(R.id.coolrefresh_defaultheader_textView);
        return headerView;
    }

    @Override
    public void onPullBegin(CoolRefreshView refreshView) {
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setRotation(0);
        progressView.setVisibility(View.GONE);
        textView.setText(R.string.coolrefreshview_pull_down_to_refresh);
    }

    @Override
    public void onPositionChange(CoolRefreshView refreshView, int status, int dy, int currentDistance) {
        if (status == CoolRefreshView.STATUS_TOUCH_MOVE) {
            boolean release = currentDistance >= config.offsetToRefresh(refreshView, headerView);
            arrowView.setRotation(release ? 180 : 0);
            textView.setText(release ? R.string.coolrefreshview_release_to_refresh
                    : R.string.coolrefreshview_pull_down_to_refresh);
        }
    }

    @Override
    public void onRefreshing(CoolRefreshView refreshView) {
        arrowView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        progressView.startAnimation(spin);
        textView.setText(R.string.coolrefreshview_refreshing);
    }

    @Override
    public void onPullRefreshComplete(CoolRefreshView refreshView) {
        progressView.clearAnimation();
        progressView.setVisibility(View.GONE);
        textView.setText(R.string.coolrefreshview_complete);
    }

    @Override
    public void onReset(CoolRefreshView refreshView, boolean isComplete) {
        progressView.clearAnimation();
    }

    @Override
    public Config getConfig() {
        return config;
    }
}
