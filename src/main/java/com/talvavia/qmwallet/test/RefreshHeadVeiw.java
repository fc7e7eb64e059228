/*
 * Supplies the pull-to-refresh header for a CoolRefreshView by inflating a layout with one text
 * view and changing its prompt as the pull goes on. onPositionChange compares the pull distance
 * with the config's refresh offset and swaps between the pull prompt and the release prompt.
 * isDownArrow records which prompt is showing, so the text is rewritten only when the threshold is
 * crossed. createHeaderView must run before the other callbacks, because it sets mTextView and
 * headView.
 */
package com.talvavia.qmwallet.test;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.PullHeader;

/**
 * Description : 刷新的布局
 */
public class RefreshHeadVeiw implements PullHeader{

    /**
     * Supplies offsetToRefresh, the distance at which the prompt flips.
     */
    private DefaultConfig config = new DefaultConfig();//默认的配置参数

    private TextView mTextView;

    /**
     * Kept so the config can measure the header when computing the offset.
     */
    private View headView;

    //是否是下拉刷新
    private boolean isDownArrow;

    @Override
    public View createHeaderView(CoolRefreshView frame) {
        headView = LayoutInflater.from(frame.getContext())
                .inflate(R.layout.recycleview_refresh_head, frame, false);

        mTextView = (TextView) headView.findViewById(R.id.text_tv);

        return headView;
    }

    @Override
    public void onPullBegin(CoolRefreshView frame) {
        // Each new pull starts in the below-threshold state, with its prompt replacing the text an
        // earlier refresh left.
        mTextView.setText("下拉刷新");
        isDownArrow = true;
    }

    @Override
    public void onPositionChange(CoolRefreshView frame, int status, int dy, int currentDistance) {
        //刷新的位置改变时更新提示文字
        int offsetToRefresh = getConfig().offsetToRefresh(frame, headView);
        // Only status 2 updates the prompt; other statuses leave the text as it is.
        if (status == 2) {
            // With an offset of 100, reaching 120 switches once to the release prompt, and
            // dropping back to 80 restores the pull prompt.
            if (currentDistance < offsetToRefresh) {
                if (!isDownArrow) {
                    mTextView.setText("下拉刷新");
                    isDownArrow = true;
                }
            } else {
                if (isDownArrow) {
                    mTextView.setText("释放立即刷新");
                    isDownArrow = false;
                }
            }
        }
    }

    @Override
    public void onReset(CoolRefreshView frame, boolean isComplete) {
        //刷新完成最后设置
    }

    @Override
    public void onRefreshing(CoolRefreshView frame) {
        //刷新中
        mTextView.setText("刷新中..");
    }

    @Override
    public void onPullRefreshComplete(CoolRefreshView frame) {
    }

    @Override
    public Config getConfig() {
        return config;
    }
}
