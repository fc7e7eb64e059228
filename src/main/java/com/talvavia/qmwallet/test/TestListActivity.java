/*
 * Shows a paged list of business items with pull-to-refresh, load-more on reaching the bottom, and
 * a filter popup. onCreate builds the views, attaches the listeners, and then creates the
 * presenter and asks it for the first page of 10. Results come back through the TestView
 * callbacks, which fill mData, the same list instance the adapter reads, before notifying it.
 * currPage and canLoadMore are shared between the scroll listener, the refresh listener and the
 * result callbacks. Together they decide which page comes next and when paging stops, at which
 * point a no-more footer is shown.
 */
package com.talvavia.qmwallet.test;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.BannerBean;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.view.LoanListView;
import com.talvavia.qmwallet.adapter.LoanListAdapterNew2;
import com.talvavia.qmwallet.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class TestListActivity extends BaseActivity implements LoanListView,TestView, View.OnClickListener {

    private TextView type_1, type_2, type_3;

    private LinearLayout tab_layout;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recycler_view;
    private LoanListAdapterNew2 mLoanListAdapter;
    private ImageView noNetworkIcon;

    private PopupWindow mPopupwindow;
    private View mPopView;
    private RecyclerView mPopviewRecyclerView;

    private TestAdapter mTestAdapter;
    private View mFootVeiw;

    private TestPersenter mTestPersenter;
    // 初始是加载第一页
    private int currPage = 1;

    /**
     * Handed to TestAdapter by reference, so every change here must be followed by a notify call
     * on the adapter.
     */
    private List<BusinessListBean.ItemBean> mData;
    // 筛选之后的 Type
    private String mType = "";

    private TestAdapter.OnShopItemClickListener mNearShopItemClickListener = new TestAdapter.OnShopItemClickListener() {
        @Override
        public void onNearShopClick(BusinessListBean.ItemBean bean) {

        }
    };
    /**
     * Set false when a next page comes back empty, and set true again only by pull-to-refresh.
     */
    private Boolean canLoadMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // initListener runs before initData creates the presenter. That is fine because the
        // listeners only use the presenter later, on user gestures.
        initUI();
        initListener();
        initData();
    }

    private void initUI() {
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("借款大全");
        tab_layout = (LinearLayout) findViewById(R.id.tab_layout);

        type_1 = (TextView) findViewById(R.id.type_1);
        type_2 = (TextView) findViewById(R.id.type_2);
        type_3 = (TextView) findViewById(R.id.type_3);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_title_bg));
        refreshLayout.setEnabled(true);

        noNetworkIcon = (ImageView) findViewById(R.id.no_network_icon);

        // 初始化RecycleView
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        mLoanListAdapter = new LoanListAdapterNew2(this);

        mData = new ArrayList<>();

        mTestAdapter = new TestAdapter(this,mData,mNearShopItemClickListener);

        // 添加头布局
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.loan_banner_layout,null);

        //添加脚布局
        mFootVeiw = LayoutInflater.from(this).inflate(R.layout.recycleview_nomore_foot,recycler_view,false);

        // The header is set before the adapter is attached, because position 0 always needs a
        // view.
        mTestAdapter.setHeaderView(mHeadView);

        recycler_view.setAdapter(mTestAdapter);

        // 初始化筛选
        mPopView = LayoutInflater.from(this).inflate(R.layout.popupview_one_recycleview, null);
        mPopviewRecyclerView = (RecyclerView) mPopView.findViewById(R.id.pop_one_rev);
        mPopupwindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable lets outside touches dismiss the popup together with
        // setOutsideTouchable.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindow.setAnimationStyle(R.style.AnimationProgramContentpop);
        mPopupwindow.setOutsideTouchable(true);// 设置外部点击生效
        mPopupwindow.setFocusable(true); // 设置可以获取焦点
    }

    private void initListener() {
        type_1.setOnClickListener(this);
        type_2.setOnClickListener(this);
        type_3.setOnClickListener(this);

        // 刷新控件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts paging over: page 1, paging enabled again, and the no-more
                // footer removed before the first page is requested.
                currPage = 1;
                canLoadMore = true;
                //刷新就清除脚布局
                mTestAdapter.setFooterView(null);
                mTestPersenter.getFirstList(mType, "10");
            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // the bottom has been reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recycler_view.canScrollVertically(1)) {
                    // The spinner stays on while a page is in flight, so no second request is sent.
                    if (canLoadMore && !refreshLayout.isRefreshing()) {
                        // The page is advanced before the request; getNextListResult rolls it back
                        // if the result is null.
                        currPage++;
                        refreshLayout.setRefreshing(true);
                        mTestPersenter.getNextList(mType, currPage, "10");
                    }
                }
            }
        });
    }

    private void initData() {
        showWaiting();
        mTestPersenter = new TestPersenter(this);
        mTestPersenter.getFirstList(mType,"10");
    }

    @Override
    public void getBannerResult(BannerBean bannerBean) {

    }

    /**
     * Chooses between replacing and appending by currPage. Unlike getNextListResult, an empty
     * later page here shows the footer but leaves canLoadMore unchanged.
     */
    @Override
    public void getListResult(BusinessListBean listBean) {
        hideWaiting();
        this.refreshLayout.setRefreshing(false);
        if (listBean != null) {


            if (listBean.getData().size() > 0) {
                noNetworkIcon.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);

                if (currPage == 1) {
                    mData.clear();
                    mData.addAll(listBean.getData());
                    mTestAdapter.notifyDataSetChanged();
                } else {
                    mData.addAll(listBean.getData());
                    mTestAdapter.notifyDataSetChanged();
                }

            } else if (currPage == 1) {
                noNetworkIcon.setVisibility(View.VISIBLE);
                noNetworkIcon.setImageResource(R.mipmap.no_record_icon);
                recycler_view.setVisibility(View.GONE);
            } else {
                mTestAdapter.setFooterView(mFootVeiw);
                mTestAdapter.notifyDataSetChanged();
            }
        } else {
            noNetworkIcon.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            this.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Always replaces the whole list, since it answers a first-page request from startup or a
     * refresh.
     */
    @Override
    public void getFirstListResult(BusinessListBean listBean) {
        hideWaiting();
        this.refreshLayout.setRefreshing(false);
        if (listBean != null) {

            // getData() is dereferenced without a null check, so a non-null bean must carry a
            // list.
            if (listBean.getData().size() > 0) {

                noNetworkIcon.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);

                mData.clear();
                mData.addAll(listBean.getData());
                mTestAdapter.notifyDataSetChanged();

            } else {
                noNetworkIcon.setVisibility(View.VISIBLE);
                noNetworkIcon.setImageResource(R.mipmap.no_record_icon);
                recycler_view.setVisibility(View.GONE);
            }
        } else {
            noNetworkIcon.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
        }
    }

    @Override
    public void getNextListResult(BusinessListBean listBean) {
        hideWaiting();
        this.refreshLayout.setRefreshing(false);
        if (listBean != null){

            if (listBean.getData().size() > 0) {
                mData.addAll(listBean.getData());
                mTestAdapter.notifyDataSetChanged();
            } else {
                // An empty page ends paging, so the scroll listener sends no further requests
                // until a refresh.
                canLoadMore = false;
                mTestAdapter.setFooterView(mFootVeiw);
                mTestAdapter.notifyDataSetChanged();
            }

            // Converts 30dp to pixels, for example 90px at density 3.0, and nudges the list so the
            // new rows or the footer come into view.
            int dy = (int) (getResources().getDisplayMetrics().density * 30);
            recycler_view.smoothScrollBy(0, dy);
        } else {
            // A failed page is asked for again by the next scroll to the bottom.
            currPage--;
        }
    }

    @Override
    public void onClick(View v) {
        // Only type_1 opens the filter popup, below the tab bar. Clicks on type_2 and type_3 match
        // no case and do nothing.
        switch (v.getId()){

            case R.id.type_1:

                mPopupwindow.showAsDropDown(tab_layout);

                break;
        }
    }


}
