/*
 * Shows a messages screen with a title bar, a swipe-to-refresh list and a sign button; the back
 * icon finishes the activity. It also holds a page size and a scroll listener. From how many items
 * the last load returned, that listener decides whether the list footer shows an end marker or a
 * loading state.
 */
package com.talvavia.qmwallet.activity.mine.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.adapter.HomeAdapter;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.talvavia.qmwallet.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.talvavia.qmwallet.view.recyclerview.LoadingFooter;
import com.talvavia.qmwallet.view.recyclerview.RecyclerViewStateUtils;

import javax.annotation.Nullable;

public class MineMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size: a load that returns fewer items than this is taken as the last page.
     */
    private static final int REQUEST_COUNT = 15;
    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.btn_sign)
    Button btnSign;

    /**
     * Starts with null data; each row uses home_list_item.
     */
    private HomeAdapter adapter = new HomeAdapter(R.layout.home_list_item, null);

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);

        ButterKnife.bind(this);

        topLeftIcon.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setEnabled(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_icon:
                finish();
                break;
        }
    }

    /**
     * Count of items from the latest load, compared with REQUEST_COUNT. It starts at 0, so the
     * first check shows the end footer.
     */
    private int size=0;
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rvList);
            // Returns early while the footer already shows Loading, so repeated scroll callbacks
            // at the bottom do not change its state again.
            if (state == LoadingFooter.State.Loading) { //  判断状态
                return;
            }

            // For example, size 10 is below 15, so the footer becomes TheEnd; a size of 15 or more
            // switches it to Loading.
            if (size<REQUEST_COUNT) {         //  没有分页数据
                RecyclerViewStateUtils.setFooterViewState(MineMessageActivity.this, rvList,
                        REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            } else {

                RecyclerViewStateUtils.setFooterViewState(MineMessageActivity.this, rvList,
                        REQUEST_COUNT, LoadingFooter.State.Loading, null);
            }
        }
    };

}
