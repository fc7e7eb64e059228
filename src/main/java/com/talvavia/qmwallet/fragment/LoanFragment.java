/*
 * Shows a banner carousel above a paged loan list. The list comes from DataStore.getBusiness and
 * the banner from LoanBannerPersenter, which calls back getBannerResult. Every list request
 * subscribes a GetMessage, which replaces the rows on page 1 and appends them on later pages, then
 * hides the loading dialog and stops the swipe indicator. The fields type and currPage carry the
 * filter and page number between the tabs, swipe refresh, load-more and that subscriber. On the
 * vivo channel a stored flag decides whether the list or a tappable placeholder panel is shown.
 */
package com.talvavia.qmwallet.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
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
import com.talvavia.qmwallet.activity.WebActivity;
import com.talvavia.qmwallet.activity.persenter.LoanBannerPersenter;
import com.talvavia.qmwallet.activity.view.LoanBannerView;
import com.talvavia.qmwallet.adapter.LoanListAdapter;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.LoanBannerBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;
import com.talvavia.qmwallet.view.recyclerview.HorizontalDividerItemDecoration;
import com.talvavia.qmwallet.webview.AdvWebViewActivity;
import com.talvavia.qmwallet.webview.CommonWebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class LoanFragment extends BaseFragment implements View.OnClickListener, LoanBannerView {
    private TextView mTypeAllTv, mTypeRecommendTv, mTypeFastTv, mTypeNewTv;
    private RollPagerView mRollPagerView;
    private XRecyclerView xrecyclerview;
    private SwipeRefreshLayout refreshLayout;
    private ImageView noNetworkIcon;
    private LoanListAdapter mLoanListAdapter;
    private LoanBannerPersenter mpersenter;
    private DataStore dataStore;
    private LinearLayout no_real_ll;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the view field, which initUI and initListener search; the
        // onViewCreated parameter of the same name shadows it there.
        view = inflater.inflate(R.layout.fragment_loan_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must come first because the other steps use the views it finds. initRefresh
        // installs the adapter that GetMessage.onNext fills. initData then sends the first
        // request.
        initUI();
        initListener();
        initRefresh();
        initData();
        // The dialog stays up until a GetMessage callback hides it; the banner result does not
        // hide it.
        showDialog();
    }

    private void initUI() {
        mRollPagerView = (RollPagerView) view.findViewById(R.id.banner_layout);

        mTypeAllTv = (TextView) view.findViewById(R.id.type_all_tv);
        mTypeRecommendTv = (TextView) view.findViewById(R.id.type_recommend_tv);
        mTypeFastTv = (TextView) view.findViewById(R.id.type_fast_tv);
        mTypeNewTv = (TextView) view.findViewById(R.id.type_new_tv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noNetworkIcon = (ImageView) view.findViewById(R.id.no_network_icon);
        xrecyclerview = (XRecyclerView) view.findViewById(R.id.xrecyclerview);

        no_real_ll = (LinearLayout) view.findViewById(R.id.no_real_ll);

        // The flag is checked only on the vivo channel. "0" shows the list; any other value,
        // including "" when the key is missing, shows the placeholder panel and sets mReal false.
        // On other channels mReal keeps its default of true.
        if (Constants.RELEASE_CHANNEL.equals("vivo")) {
            String control = App.sharedpre_info.getString("versionControlType", "");
            if ("0".equals(control)) {
                mReal = true;
                no_real_ll.setVisibility(View.GONE);
                xrecyclerview.setVisibility(View.VISIBLE);
            } else {
                mReal = false;
                no_real_ll.setVisibility(View.VISIBLE);
                xrecyclerview.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        mTypeAllTv.setOnClickListener(this);
        mTypeRecommendTv.setOnClickListener(this);
        mTypeFastTv.setOnClickListener(this);
        mTypeNewTv.setOnClickListener(this);
        no_real_ll.setOnClickListener(this);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Swipe refresh is enabled only while the app bar is fully expanded (offset 0). A
                // negative offset means the bar is partly collapsed, and a downward drag then
                // scrolls instead of starting a refresh.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * type is "0" for the all tab and "1", "2" or "3" for the other tabs; needSomeThing, minMoney
     * and maxMoney stay "0" in this class.
     */
    private String type = "0";
    private String needSomeThing = "0";
    private String minMoney = "0";
    private String maxMoney = "0";
    /**
     * currPage is 1-based. It is sent as a string together with pageSize on every request.
     */
    private int currPage = 1;
    private String pageSize = "20";
    /**
     * mReal is true when the list may be shown. GetMessage.onNext checks it before making the list
     * visible again.
     */
    private boolean mReal = true;

    @Override
    public void onClick(View v) {
        // Every tap restarts at page 1, so the reply replaces the rows instead of appending to
        // them.
        currPage = 1;
        showDialog();
        switch (v.getId()) {
            case R.id.no_real_ll:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Opens the page at CommonUrl.baseUrl() plus "/toDetail".
                intent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/toDetail");
                startActivity(intent);
                // No request follows this tap, so nothing else would hide the dialog.
                hideDialog();
                break;
            case R.id.type_all_tv:
                // type is stored before the request so later load-more and swipe requests keep the
                // chosen tab's filter.
                type = "0";
                compositeSubscription.add(dataStore
                        .getBusiness(type, needSomeThing, minMoney, maxMoney, currPage + "", pageSize)
                        .subscribe(new GetMessage()));
                break;
            case R.id.type_recommend_tv:
                type = "1";
                compositeSubscription.add(dataStore
                        .getBusiness(type, needSomeThing, minMoney, maxMoney, currPage + "", pageSize)
                        .subscribe(new GetMessage()));
                break;
            case R.id.type_fast_tv:
                type = "2";
                compositeSubscription.add(dataStore
                        .getBusiness(type, needSomeThing, minMoney, maxMoney, currPage + "", pageSize)
                        .subscribe(new GetMessage()));
                break;
            case R.id.type_new_tv:
                type = "3";
                compositeSubscription.add(dataStore
                        .getBusiness(type, needSomeThing, minMoney, maxMoney, currPage + "", pageSize)
                        .subscribe(new GetMessage()));
                break;
        }
    }

    private void initData() {
        // dataStore is created here, after initRefresh has registered its listeners. Those
        // listeners use it only when they fire.
        dataStore = new DataStore(App.newInstance(), App.restApi,
                App.lacalCache, App.gson);
        //首页推荐借款数据
        compositeSubscription.add(dataStore
                .getBusiness(type, needSomeThing, minMoney, maxMoney, currPage + "", pageSize)
                .subscribe(new GetMessage()));
        //头部banner
        mpersenter = new LoanBannerPersenter(this);
        // The banner reply arrives later through getBannerResult.
        mpersenter.getBanner();
    }

    private void initRefresh() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyclerview.setLayoutManager(layoutManager);
        mLoanListAdapter = new LoanListAdapter(getActivity());
        xrecyclerview.setAdapter(mLoanListAdapter);
        xrecyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.app_bg))
                .sizeResId(R.dimen.sixe_2).build());
        // The XRecyclerView's own pull refresh stays off, so its onRefresh is empty; the
        // SwipeRefreshLayout handles refreshing instead.
        xrecyclerview.setPullRefreshEnabled(false);
        xrecyclerview.setLoadingMoreEnabled(true);
        xrecyclerview.setLoadingMoreProgressStyle(17);
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // currPage is raised before the request. For example, if page 3 fails, onError
                // lowers it back to 2, and the next load-more asks for page 3 again.
                currPage++;
                compositeSubscription.add(dataStore
                        .getBusiness(type, needSomeThing, minMoney, maxMoney, currPage + "", pageSize)
                        .subscribe(new GetMessage()));
            }
        });
        mLoanListAdapter.setonItemClickListener(new LoanListAdapter.ItemClickLister() {
            @Override
            public void onItemClick(View view, BorrowBean data) {
                Intent detailIntent = new Intent(getActivity(), CommonWebViewActivity.class);
                // The item's id is passed as a string under the "webUrl" key.
                detailIntent.putExtra("webUrl", "" + data.getId());
                startActivity(detailIntent);
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_title_bg));
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onNext replace the rows and scroll to the top.
                currPage = 1;
                compositeSubscription.add(dataStore
                        .getBusiness(type, needSomeThing, minMoney, maxMoney, currPage + "", pageSize)
                        .subscribe(new GetMessage()));
            }
        });
    }

    @Override
    public void getBannerResult(final LoanBannerBean info) {
        // A null or empty banner list hides the carousel entirely.
        if (info.getDataList() != null && info.getDataList().size() > 0) {
            mRollPagerView.setVisibility(View.VISIBLE);
            // Slides change every 3000 ms, with a 500 ms transition.
            mRollPagerView.setPlayDelay(3000);
            mRollPagerView.setAnimationDurtion(500);
            //设置圆点指示器
            mRollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.WHITE, Color.GRAY));
            TestNormalAdapter mTestNormalAdapter = new TestNormalAdapter();
            mRollPagerView.setAdapter(mTestNormalAdapter);
            mTestNormalAdapter.setPics(info.getDataList());
            // One Intent is reused for every tap. putExtra overwrites "url" each time, so the
            // tapped position's link is the one sent.
            final Intent intent = new Intent(getActivity(), AdvWebViewActivity.class);
            mRollPagerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    intent.putExtra("url", info.getDataList().get(position).getBannerLink());
                    startActivity(intent);
                }
            });
        } else {
            mRollPagerView.setVisibility(View.GONE);
        }
    }

    private class TestNormalAdapter extends StaticPagerAdapter {

        private ArrayList<LoanBannerBean.ItemBean> mPicsList;

        public void setPics(ArrayList<LoanBannerBean.ItemBean> picsList) {
            this.mPicsList = picsList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before setPics is called the carousel has no pages.
            return mPicsList == null ? 0 : mPicsList.size();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // Each page gets a new ImageView, into which the item's image link is loaded through
            // ImageLoaderUtil.
            ImageLoaderUtil.getInstance().getImgFromNetByUrl(mPicsList.get(position).getImgLink(),
                    view, R.mipmap.item_qm_logo);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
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
        // Hides the dialog in case a request is still pending, then lets the presenter release its
        // own work.
        hideDialog();
        mpersenter.onDestroy();
    }

    private final class GetMessage extends DefaultSubscriber<HttpResult<List<BorrowBean>>> {

        @Override
        public void onCompleted() {
            // Drops the finished subscriber from compositeSubscription so completed requests do
            // not pile up there.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            if (currPage > 1) {
                // A failed later page keeps the rows shown; the next load-more asks for it again.
                currPage--;
                xrecyclerview.loadMoreComplete();
                return;
            }
            // A first-page failure replaces the list with the no-network icon and ends any running
            // swipe refresh.
            noNetworkIcon.setVisibility(View.VISIBLE);
            xrecyclerview.setVisibility(View.GONE);
            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onNext(HttpResult<List<BorrowBean>> arrayListHttpResult) {
            // Page 1 replaces the adapter data and scrolls back to the first row. Later pages are
            // appended and end the load-more footer.
            if (currPage == 1) {
                mLoanListAdapter.setData(arrayListHttpResult.data);
                xrecyclerview.scrollToPosition(0);
            } else {
                mLoanListAdapter.addData(arrayListHttpResult.data);
                xrecyclerview.loadMoreComplete();
            }
            // A success after a failure brings the list back, unless the vivo panel stands in
            // for it.
            noNetworkIcon.setVisibility(View.GONE);
            // When mReal is false the vivo placeholder panel stays in place of the list.
            if (mReal) {
                xrecyclerview.setVisibility(View.VISIBLE);
            }
            hideDialog();
            refreshLayout.setRefreshing(false);
        }
    }
}
