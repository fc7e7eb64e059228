/*
 * Shows a loan product list under a banner header, filtered by one of four type tabs and fetched
 * twenty rows per page. onViewCreated sets up the views, then the listeners, then starts the first
 * list request and the banner request. Every list request calls dataStore.getBusiness with the
 * shared filter fields and currPage. Its result goes to a GetMessage subscriber, which replaces
 * the rows on page 1 and appends them on later pages. Tab taps, swipe refresh and the first load
 * use page 1, while load-more moves currPage forward, and the banner result arrives separately
 * through getBannerResult.
 */
package com.talvavia.qmwallet.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class LoanFragmentTwo extends BaseFragment implements LoanBannerView ,View.OnClickListener{
    private RollPagerView mRollPagerView;
    private XRecyclerView xrecyclerview;
    private View mHeadView;
    private DataStore dataStore;

    private LoanListAdapter mLoanListAdapter;

    private ImageView noNetworkIcon;
    private SwipeRefreshLayout refreshLayout;
    private LoanBannerPersenter mpersenter;
    private LinearLayout no_real_ll;

    private TextView mTypeAllTv;
    private TextView mTypeRecommendTv;
    private TextView mTypeFastTv;
    private TextView mTypeNewTv;
    private View view;
    /**
     * False only when the channel check in initUI hides the list behind the no_real_ll panel.
     * GetMessage.onNext reads it so that a successful load does not make the hidden list visible
     * again.
     */
    private boolean mReal = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The banner header is inflated on its own, with no parent, because initUI hands it to the
        // XRecyclerView as a header view instead of placing it in the fragment layout.
        mHeadView = inflater.inflate(R.layout.loan_banner_layout,null);
         view = inflater.inflate(R.layout.fragment_loan_two,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        initListener();
        initData();
        showDialog();//一入界面显示Dialog
    }



    /**
     * Every getBusiness call shares these request fields. Only type and currPage are ever changed
     * here, so needSomeThing, minMoney and maxMoney always go out as "0" and pageSize as "20".
     */
    private String type = "0";              //全部的类型
    private String needSomeThing = "0";     //需求条件
    private String minMoney = "0";          //最小的借款金额
    private String maxMoney = "0";          //最大的借款金额
    private int currPage = 1;               //请求的页数
    private String pageSize = "20";
    private void initUI() {
        // The tabs and the banner are looked up in mHeadView, and the other widgets in the
        // fragment layout, because the header sits inside the list and not in view.
        mRollPagerView = (RollPagerView)mHeadView.findViewById(R.id.banner_layout);
        mTypeAllTv = (TextView) mHeadView.findViewById(R.id.type_all_tv);
        mTypeRecommendTv = (TextView) mHeadView.findViewById(R.id.type_recommend_tv);
        mTypeFastTv = (TextView) mHeadView.findViewById(R.id.type_fast_tv);
        mTypeNewTv = (TextView) mHeadView.findViewById(R.id.type_new_tv);
        noNetworkIcon = (ImageView) view.findViewById(R.id.no_network_icon);
        no_real_ll = (LinearLayout) view.findViewById(R.id.no_real_ll);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_title_bg));//刷新图标颜色
        refreshLayout.setEnabled(true);
        xrecyclerview = (XRecyclerView) view.findViewById(R.id.xrecyclerview);
        xrecyclerview.addHeaderView(mHeadView);//将自己定义的头部传入

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyclerview.setLayoutManager(layoutManager);
        mLoanListAdapter = new LoanListAdapter(getActivity());
        xrecyclerview.setAdapter(mLoanListAdapter);
        //设置分割线
        xrecyclerview.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), R.color.app_bg))
                        .sizeResId(R.dimen.sixe_2)
                        .build());

        // With the list's own pull-to-refresh turned off, refresh comes only from the
        // SwipeRefreshLayout listener, and XRecyclerView drives only load-more at the bottom.
        xrecyclerview.setPullRefreshEnabled(false);//设置RecyclerView的下拉刷新效果
        xrecyclerview.setLoadingMoreEnabled(true);//设置RecyclerView的加载更多效果
        xrecyclerview.setLoadingMoreProgressStyle(17);


        //vivo渠道显示新样式
        if(Constants.RELEASE_CHANNEL.equals("vivo")){
            // Any stored value other than "0", including a missing key read as "", sets mReal to
            // false and shows the no_real_ll panel instead of the list. Outside this channel both
            // views keep their layout defaults and mReal stays true.
            String versionControlType = App.sharedpre_info.getString("versionControlType","");
            if("0".equals(versionControlType)){
                mReal = true;
                no_real_ll.setVisibility(View.GONE);

                noNetworkIcon.setVisibility(View.GONE);
                xrecyclerview.setVisibility(View.VISIBLE);
            }else {
                mReal = false;  //不显示真实界面

                no_real_ll.setVisibility(View.VISIBLE);
                xrecyclerview.setVisibility(View.GONE);

                noNetworkIcon.setVisibility(View.GONE);
            }
        }

    }
    /**
     * 监听事件
     */
    private void initListener(){
        mTypeAllTv.setOnClickListener(this);
        mTypeRecommendTv.setOnClickListener(this);
        mTypeFastTv.setOnClickListener(this);
        mTypeNewTv.setOnClickListener(this);

        no_real_ll.setOnClickListener(this);

        //获取的数据是从下拉刷新数据，第一页数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1 with the current type, so GetMessage replaces the
                // rows instead of appending them.
                currPage = 1;
                compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,maxMoney,currPage+"",pageSize)
                        .subscribe(new GetMessage()));
            }
        });
        //获取的数据是加载更多数据
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request. If that request fails,
                // GetMessage.onError steps it back: a failed page 3 returns currPage to 2, so the
                // next load-more asks for page 3 again.
                currPage++;
                compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,maxMoney,currPage+"",pageSize)
                        .subscribe(new GetMessage()));
            }
        });
        mLoanListAdapter.setonItemClickListener(new LoanListAdapter.ItemClickLister() {       //点击item的event
            @Override
            public void onItemClick(View view, BorrowBean data) {
                Intent detailIntent = new Intent(getActivity(), CommonWebViewActivity.class);
                // Only the product id, turned into a string, goes under the webUrl extra; no base
                // address is added here.
                detailIntent.putExtra("webUrl", ""+data.getId());
                startActivity(detailIntent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Every tap resets paging and shows the loading dialog before the switch. Each tab request
        // is therefore fetched as page 1, and its onNext replaces the list.
        currPage = 1;
        showDialog();
        switch (v.getId()){
            case R.id.no_real_ll:
                Intent intent = new Intent(getActivity(),WebActivity.class);
                intent.putExtra("WebActivity_URL",CommonUrl.baseUrl()+"/toDetail");
                startActivity(intent);
                // No request follows this tap, so nothing else would hide the dialog.
                hideDialog();
                break;
            case R.id.type_all_tv:
                // Each tab sets type to its own code: "0" for type_all_tv, "1" for recommend, "2"
                // for fast and "3" for new. It then gives only the tapped tab the app_f7f8fa
                // background, sets the other three to white, and reloads.
                type = "0";
                mTypeAllTv.setBackgroundColor(getResources().getColor(R.color.app_f7f8fa));
                mTypeRecommendTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeFastTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeNewTv.setBackgroundColor(getResources().getColor(R.color.white));
                compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,maxMoney,currPage+"",pageSize)
                        .subscribe(new GetMessage()));
                break;
            case R.id.type_recommend_tv:
                type = "1";
                mTypeAllTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeRecommendTv.setBackgroundColor(getResources().getColor(R.color.app_f7f8fa));
                mTypeFastTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeNewTv.setBackgroundColor(getResources().getColor(R.color.white));
                compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,maxMoney,currPage+"",pageSize)
                        .subscribe(new GetMessage()));
                break;
            case R.id.type_fast_tv:
                type = "2";
                mTypeAllTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeRecommendTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeFastTv.setBackgroundColor(getResources().getColor(R.color.app_f7f8fa));
                mTypeNewTv.setBackgroundColor(getResources().getColor(R.color.white));
                compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,maxMoney,currPage+"",pageSize)
                        .subscribe(new GetMessage()));
                break;
            case R.id.type_new_tv:
                type = "3";
                mTypeAllTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeRecommendTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeFastTv.setBackgroundColor(getResources().getColor(R.color.white));
                mTypeNewTv.setBackgroundColor(getResources().getColor(R.color.app_f7f8fa));
                compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,maxMoney,currPage+"",pageSize)
                        .subscribe(new GetMessage()));
                break;
        }
    }

    private void initData() {
        // dataStore is built here, after initListener has run. The refresh, load-more and tab
        // listeners only use it once the user triggers them, and by then it has been set.
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,maxMoney,currPage+"",pageSize)
                .subscribe(new GetMessage()));

        // The banner is fetched through the presenter, separately from the list request, and its
        // result comes back through getBannerResult.
        mpersenter = new LoanBannerPersenter(this);
        mpersenter.getBanner();         //获取借款轮播图的数据

    }

    @Override
    public void getBannerResult(LoanBannerBean info) {
        // A missing or empty banner list hides the pager completely instead of showing an empty
        // carousel.
        if(info.getDataList()!=null&&info.getDataList().size()>0){
            mRollPagerView.setVisibility(View.VISIBLE);
            //设置播放时间间隔
            mRollPagerView.setPlayDelay(3000);
            mRollPagerView.setAnimationDurtion(500);
            //测试自定义样式的指示器
            mRollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.WHITE ,Color.GRAY));
            // The adapter is attached before setPics, so it first reports a count of 0 and then
            // refreshes once the banner items are set.
            TestNormalAdapter mTestNormalAdapter = new TestNormalAdapter();
            mRollPagerView.setAdapter(mTestNormalAdapter);
            mTestNormalAdapter.setPics(info.getDataList());

            // One Intent is reused for every banner tap. putExtra overwrites the url extra each
            // time, so the intent carries the link of the item just tapped.
            final Intent intent = new Intent(getActivity(),AdvWebViewActivity.class);
            mRollPagerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    intent.putExtra("url",info.getDataList().get(position).getBannerLink());
                    startActivity(intent);
                }
            });

        }else {
            mRollPagerView.setVisibility(View.GONE);
        }
    }

    private class TestNormalAdapter extends StaticPagerAdapter{
        private ArrayList<LoanBannerBean.ItemBean> mPicsList;

        public void setPics(ArrayList<LoanBannerBean.ItemBean> picsList){
            mPicsList = picsList;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Returns 0 until setPics has run, so the pager has no pages before the banner list
            // exists.
            return mPicsList == null ? 0 : mPicsList.size();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // Each page is a new ImageView filled from the item's image link, with item_qm_logo
            // passed to the loader as the fallback image.
            ImageLoaderUtil.getInstance().getImgFromNetByUrl(mPicsList.get(position).getImgLink(), view, R.mipmap.item_qm_logo);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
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
        // Hides any loading dialog still showing and releases the banner presenter created in
        // initData.
        hideDialog();
        mpersenter.onDestroy();
    }
    private final class GetMessage extends DefaultSubscriber<HttpResult<List<BorrowBean>>> {  //加载的类,GetMessage继承于DefaultSubscriber类
        @Override
        public void onCompleted() {
            // A request that completes removes its own subscriber from compositeSubscription.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // On failure the list is hidden and the no-network icon shown. The refresh spinner is
            // stopped as well. A failed later page keeps the rows, and the next load-more asks for
            // it again.
            hideDialog();
            if (currPage > 1) {
                currPage--;
                xrecyclerview.loadMoreComplete();
                return;
            }
            noNetworkIcon.setVisibility(View.VISIBLE);

            xrecyclerview.setVisibility(View.GONE);

            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onNext(HttpResult<List<BorrowBean>> arrayListHttpResult) {
            // A page-1 result, whether from the first load, a refresh or a tab tap, replaces the
            // rows and scrolls to the top. Any later page is appended and ends the load-more
            // spinner.
            if (currPage == 1) {
                mLoanListAdapter.setData(arrayListHttpResult.data);
                xrecyclerview.scrollToPosition(0);
            }else {
                mLoanListAdapter.addData(arrayListHttpResult.data);
                xrecyclerview.loadMoreComplete();
            }
            // A success after a failure brings the list back, unless the vivo panel stands in for it.
            noNetworkIcon.setVisibility(View.GONE);
            if (mReal) {
                xrecyclerview.setVisibility(View.VISIBLE);
            }
            hideDialog();
            refreshLayout.setRefreshing(false);
        }
    }
}
