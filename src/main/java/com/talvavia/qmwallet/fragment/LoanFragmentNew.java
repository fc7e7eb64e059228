/*
 * Shows a pageable loan product list with a banner carousel header, and hands data loading to
 * LoanListPersenter, which reports back through getListResult and getBannerResult. onCreateView
 * inflates the page and header, then onViewCreated runs initUI, initData and initListener in that
 * order. initUI binds the views, initData creates the presenter, and the listeners registered last
 * call that presenter. currPage is shared by the refresh, load-more and result callbacks, and
 * decides whether a result replaces or extends the adapter's rows. Category taps do not reload
 * this list: they post an EventBus MessageEvent carrying a title and a type string.
 */
package com.talvavia.qmwallet.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.MessageEvent;
import com.talvavia.qmwallet.activity.WebActivity;
import com.talvavia.qmwallet.activity.model.BannerBean;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.LoanListPersenter;
import com.talvavia.qmwallet.activity.view.LoanListView;
import com.talvavia.qmwallet.adapter.LoanListAdapterNew2;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.test.TestListActivity;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class LoanFragmentNew extends BaseFragment implements View.OnClickListener, LoanListView {
    private View view;
    private View mHeadView;
    /**
     * One Intent is reused for every WebActivity launch. Each path overwrites the
     * "WebActivity_URL" extra right before startActivity, so no earlier URL is carried over.
     */
    private Intent mWebIntent;
    private TextView back_iv, more_tv;
    private RollPagerView mRollPagerView;
    private TextView mTypeAllTv, mTypeRecommendTv, mTypeFastTv, mTypeNewTv;
    private ImageView noNetworkIcon;
    private LinearLayout no_real_ll;
    private SwipeRefreshLayout refreshLayout;
    private XRecyclerView xrecyclerview;
    private LoanListAdapterNew2 mLoanListAdapter;
    private LoanListPersenter mLoanListPersenter;
    /**
     * Holds the last category picked in onClick and is sent in the EventBus messages. List
     * requests here pass the literal "BUSI_TYPE1" instead of reading this field.
     */
    private String type = "BUSI_TYPE1";
    /**
     * One-based page number of the last list request. getListResult compares it with 1 to choose
     * between replacing and appending rows.
     */
    private int currPage = 1;
    private String pageSize = "20";
    /**
     * Becomes false only on the vivo channel when the stored "isHide" flag is "1". getListResult
     * then keeps the list hidden even after a successful load.
     */
    private boolean mReal = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated without a parent because XRecyclerView.addHeaderView attaches it
        // in initUI, so the banner and category buttons scroll with the rows.
        mHeadView = inflater.inflate(R.layout.loan_banner_layout, null);
        view = inflater.inflate(R.layout.fragment_loan_two, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first: initData and initListener use views and the adapter that it
        // creates, and the listeners call the presenter made in initData.
        initUI();
        initData();
        initListener();
    }

    private void initData() {
        // 初始化借款列表数据
        mLoanListPersenter = new LoanListPersenter(this);
        mLoanListPersenter.getBanner();
        // Starts on page 1 at 20 rows per page. The page size is passed as the string "20".
        mLoanListPersenter.getList("BUSI_TYPE1", currPage, pageSize);    //获取列表
    }

    private void initUI() {
        back_iv = (TextView) view.findViewById(R.id.back_iv);
        more_tv = (TextView) view.findViewById(R.id.more_tv);
        mWebIntent = new Intent(getActivity(), WebActivity.class);
        // banner图
        mRollPagerView = (RollPagerView) mHeadView.findViewById(R.id.banner_layout);
        // 全部
        mTypeAllTv = (TextView) mHeadView.findViewById(R.id.type_all_tv);
        // 推荐
        mTypeRecommendTv = (TextView) mHeadView.findViewById(R.id.type_recommend_tv);
        // 快速放款
        mTypeFastTv = (TextView) mHeadView.findViewById(R.id.type_fast_tv);
        // 新品专区
        mTypeNewTv = (TextView) mHeadView.findViewById(R.id.type_new_tv);
        // 无网络提示
        noNetworkIcon = (ImageView) view.findViewById(R.id.no_network_icon);
        // 审核提示
        no_real_ll = (LinearLayout) view.findViewById(R.id.no_real_ll);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_title_bg));//设置刷新颜色
        // Pull-to-refresh comes from this SwipeRefreshLayout, while XRecyclerView's own pull
        // refresh is turned off below and only its load-more is used.
        refreshLayout.setEnabled(true);//设置是否启用下拉刷新功能
        xrecyclerview = (XRecyclerView) view.findViewById(R.id.xrecyclerview);
        xrecyclerview.addHeaderView(mHeadView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyclerview.setLayoutManager(layoutManager);//设置布局形式
        mLoanListAdapter = new LoanListAdapterNew2(getActivity());
        xrecyclerview.setAdapter(mLoanListAdapter);
        xrecyclerview.setPullRefreshEnabled(false); //禁止下拉刷新
        xrecyclerview.setLoadingMoreEnabled(true);  //启用加载更多
        xrecyclerview.setLoadingMoreProgressStyle(17);

        /**
         * vivo 控制
         */
        if (Constants.RELEASE_CHANNEL.equals("vivo")) {
            // Only this channel checks the flag. On every other channel mReal stays true and the
            // visibility of these views is left as the layout sets it.
            String hide = App.sharedpre_info.getString("isHide", "");
            if ("1".equals(hide)) {
                mReal = false;
                no_real_ll.setVisibility(View.VISIBLE);
                xrecyclerview.setVisibility(View.GONE);
                noNetworkIcon.setVisibility(View.GONE);
            } else {
                mReal = true;
                no_real_ll.setVisibility(View.GONE);
                noNetworkIcon.setVisibility(View.GONE);
                xrecyclerview.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        back_iv.setOnClickListener(this);
        more_tv.setOnClickListener(this);
        mTypeAllTv.setOnClickListener(this);
        mTypeRecommendTv.setOnClickListener(this);
        mTypeFastTv.setOnClickListener(this);
        mTypeNewTv.setOnClickListener(this);
        no_real_ll.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next getListResult replace the adapter data
                // instead of appending to it.
                currPage = 1;
                mLoanListPersenter.getList("BUSI_TYPE1", currPage, pageSize);    //获取列表
                mLoanListPersenter.getBanner();
            }
        });

        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {  //禁止下拉刷新

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. For example, loading page 3 sets currPage
                // to 3, and if that load fails getListResult lowers it to 2, so the next load-more
                // asks for page 3 again.
                currPage++;
                mLoanListPersenter.getList("BUSI_TYPE1", currPage, pageSize);    //获取列表
            }
        });
        mLoanListAdapter.setonItemClickListener(new LoanListAdapterNew2.ItemClickLister() {
            @Override
            public void onItemClick(View view, BusinessListBean.ItemBean data) {
                // The detail URL is built when the row is tapped, so it carries the product id
                // from the row and the login token current at that moment.
                String bannerLink = CommonUrl.baseUrl() + "/qmwallet/productDetail.html?appKey=qmwallet&planform=3&businessId="
                        + data.getId() + "&token=" + LoginInfo.getToken();
                mWebIntent.putExtra("WebActivity_URL", bannerLink);
                startActivity(mWebIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Posts message code 4 with the current type. Before any category tap, that type
                // is the initial "BUSI_TYPE1".
                EventBus.getDefault().post(new MessageEvent(4, "关闭", type));
                break;
            case R.id.no_real_ll:
                mWebIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/jump/toDetail");
                startActivity(mWebIntent);
                break;
            case R.id.more_tv:
                Intent intent = new Intent(getActivity(), TestListActivity.class);
                startActivity(intent);
                break;
            case R.id.type_all_tv:
                // "All" sends an empty type string, while the other three buttons send BUSI_TYPE2
                // to BUSI_TYPE4 with code 2 and their titles.
                type = "";
                EventBus.getDefault().post(new MessageEvent(2, "借款大全", type));
                break;
            case R.id.type_recommend_tv:
                type = "BUSI_TYPE2";
                EventBus.getDefault().post(new MessageEvent(2, "智能推荐", type));
                break;
            case R.id.type_fast_tv:
                type = "BUSI_TYPE3";
                EventBus.getDefault().post(new MessageEvent(2, "闪电放款", type));
                break;
            case R.id.type_new_tv:
                type = "BUSI_TYPE4";
                EventBus.getDefault().post(new MessageEvent(2, "新品专区", type));
                break;
        }
    }

    // 借款列表Result
    @Override
    public void getListResult(BusinessListBean listBean) {
        hideWaiting();
        if (listBean != null) {
            // Page 1 comes from the first load or from a pull refresh, so its rows replace the old
            // ones and the list scrolls back to the top. Later pages are appended, and the
            // load-more footer is released.
            if (currPage == 1) {
                mLoanListAdapter.setData(listBean.getData());
                xrecyclerview.scrollToPosition(0);
            } else {
                mLoanListAdapter.addData(listBean.getData());
                xrecyclerview.loadMoreComplete();
            }
            // A success after a failure brings the list back, unless the vivo panel stands in for it.
            noNetworkIcon.setVisibility(View.GONE);
            if (mReal) {
                xrecyclerview.setVisibility(View.VISIBLE);
            }
            refreshLayout.setRefreshing(false);
        } else if (currPage > 1) {
            // A failed later page keeps the rows shown; the next load-more asks for it again.
            currPage--;
            xrecyclerview.loadMoreComplete();
        } else {
            // A failed first page swaps the list for the no-network icon and stops the refresh
            // spinner. The rows already loaded stay in the adapter but are not shown.
            noNetworkIcon.setVisibility(View.VISIBLE);
            xrecyclerview.setVisibility(View.GONE);
            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getBannerResult(final BannerBean bannerBean) {
        // A failed request (null), or a null or empty banner list, hides the banner entirely.
        if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 0) {
            mRollPagerView.setVisibility(View.VISIBLE);
            // 设置播放时间间隔
            mRollPagerView.setPlayDelay(3000);
            // 设置动画时长
            mRollPagerView.setAnimationDurtion(500);
            // 设置圆点指示器
            mRollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.WHITE, Color.GRAY));

            // A new adapter is built for each banner result, so a refresh replaces the pages
            // rather than adding to them.
            TestNormalAdapter mTestNormalAdapter = new TestNormalAdapter();
            mRollPagerView.setAdapter(mTestNormalAdapter);
            mTestNormalAdapter.setPics(bannerBean.getData());
            mRollPagerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The listener captures this result's bannerBean, so a position always indexes
                    // the same list that the adapter was given in setPics.
                    mWebIntent.putExtra("WebActivity_URL", bannerBean.getData().get(position).getBannerLink());
                    startActivity(mWebIntent);
                }
            });
        } else {
            mRollPagerView.setVisibility(View.GONE);
        }
    }

    private class TestNormalAdapter extends StaticPagerAdapter {

        private ArrayList<BannerBean.ItemBean> mPicsList;

        public void setPics(ArrayList<BannerBean.ItemBean> picsList){
            this.mPicsList = picsList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero pages until setPics runs. setAdapter is called before setPics, and
            // notifyDataSetChanged then makes the pager read the real count.
            return mPicsList == null ? 0 : mPicsList.size();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page is a new ImageView filled from the item's image URL, with item_qm_logo as
            // the loader's third argument. It is cropped to fill the whole pager.
            ImageView view = new ImageView(container.getContext());
            ImageLoaderUtil.getInstance().getImgFromNetByUrl(mPicsList.get(position).getImgLink(), view, R.mipmap.item_qm_logo);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown. It is assigned in initData,
        // which only runs once onViewCreated has been reached.
        mLoanListPersenter.onDestroy();
    }
}
