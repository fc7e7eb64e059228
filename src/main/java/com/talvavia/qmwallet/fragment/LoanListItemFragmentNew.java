/*
 * Lists loan products twenty at a time, filtered by a type that can arrive over EventBus, and
 * opens a product detail page when a row is tapped. Each request calls LoanListPersenter.getList
 * with mType and currPage, and the result returns to getListResult. getListResult replaces the
 * rows on page 1, appends later pages, and treats a null result as either a page rollback or the
 * no-network view. The fragment registers with EventBus in onViewCreated and unregisters in
 * onDestroyView. initUI runs first because initListener attaches to the views and adapter it
 * creates.
 */
package com.talvavia.qmwallet.fragment;

import android.content.Intent;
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
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoanListItemFragmentNew extends BaseFragment implements LoanListView {
    private ImageView noNetworkIcon;
    private SwipeRefreshLayout refreshLayout;
    private XRecyclerView xrecyclerview;
    private LinearLayout no_real_ll;
    private TextView mTitleText;
    private ImageView mBackIv;
    private TextView mNoDataTv;
    private View view;

    private LoanListAdapterNew2 mLoanListAdapter;
    private LoanListPersenter mLoanListPersenter;
    private int currPage = 1;
    private String mType = ""; //空字符串 => 全部
    /**
     * The panel tap and the item taps share one WebActivity intent. Each tap sets WebActivity_URL,
     * replacing the previous value, before starting it.
     */
    private Intent mWebIntent;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_loan_list_item,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so a recreated view registers afresh.
        EventBus.getDefault().register(this);
        initUI();
        initData();
        initListener();
    }
    /**
     * 销毁操作解绑事件总线
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent){
        // Only events whose page number is 2 are handled, and all others are ignored. A handled
        // event switches to the event's type and title and reloads from page 1, so the result
        // replaces the current rows.
        if(messageEvent.getPageNum() == 2){
            showWaiting();
            currPage = 1;
            mType = messageEvent.getType();
            mTitleText.setText(messageEvent.getTitleStr());
            mLoanListPersenter.getList(mType,currPage,"20");
        }
    }
    private void initData() {
        mLoanListPersenter = new LoanListPersenter(this);
        // The first request asks for page 1 with the empty type, which means all products.
        showWaiting();
        mLoanListPersenter.getList(mType,currPage,"20");
    }

    private void initUI() {
        mTitleText = (TextView) view.findViewById(R.id.title_text);
        mTitleText.setText("借款大全");
        mBackIv = (ImageView) view.findViewById(R.id.back_iv);
        mWebIntent = new Intent(getActivity(),WebActivity.class);
        noNetworkIcon = (ImageView) view.findViewById(R.id.no_network_icon);
        no_real_ll = (LinearLayout) view.findViewById(R.id.no_real_ll);
        mNoDataTv = (TextView) view.findViewById(R.id.no_data_tv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_title_bg));//刷新图标颜色
        refreshLayout.setEnabled(true);
        xrecyclerview = (XRecyclerView) view.findViewById(R.id.xrecyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyclerview.setLayoutManager(layoutManager);

        xrecyclerview.setPullRefreshEnabled(false);//设置RecyclerView的下拉刷新效果
        xrecyclerview.setLoadingMoreEnabled(true);//设置RecyclerView的加载更多效果
        xrecyclerview.setLoadingMoreProgressStyle(17);
        mLoanListAdapter = new LoanListAdapterNew2(getActivity());
        xrecyclerview.setAdapter(mLoanListAdapter);


    }

    private void initListener() {
        //进入app大全真实界面（不是隐藏界面）
        no_real_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到跳转中转页面
                mWebIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl()+"/jump/toDetail");
                startActivity(mWebIntent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current type and starts again from page 1.
                currPage = 1;
                mLoanListPersenter.getList(mType,currPage,"20");
            }
        });
        //获取的数据是加载更多数据
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request. If the result for it is null,
                // getListResult steps it back, so the same page is asked for next time.
                currPage++;
                mLoanListPersenter.getList(mType,currPage,"20");
            }
        });
        mLoanListAdapter.setonItemClickListener(new LoanListAdapterNew2.ItemClickLister() {
            @Override
            public void onItemClick(View view, BusinessListBean.ItemBean data) {
                    // The detail address carries the product id and the current login token as
                    // query parameters, so it is rebuilt on each tap with the token held at that
                    // moment.
                    String webUrl = CommonUrl.baseUrl()+"/qmwallet/productDetail.html?appKey=qmwallet&planform=3&businessId="+data.getId()+"&token="+ LoginInfo.getToken();
                mWebIntent.putExtra("WebActivity_URL",webUrl);
                startActivity(mWebIntent);
            }
        });

    }

    @Override
    public void getBannerResult(BannerBean bannerBean) {

    }

    @Override
    public void getListResult(BusinessListBean listBean) {
        // A null listBean counts as a failed request. A non-null one with no rows counts as an
        // empty result, not a failure.
        hideWaiting();
        if(listBean!=null){
            if(listBean.getData().size()>0){
                mNoDataTv.setVisibility(View.GONE);
                noNetworkIcon.setVisibility(View.GONE);
                xrecyclerview.setVisibility(View.VISIBLE);
                if (currPage == 1) {
                    mLoanListAdapter.setData(listBean.getData());
                    xrecyclerview.scrollToPosition(0);
                }else {
                    mLoanListAdapter.addData(listBean.getData());
                    xrecyclerview.loadMoreComplete();
                }
            }else {
                // An empty first page shows the no-data text in place of the list. An empty later
                // page keeps the rows and leaves currPage where it is, and only the spinner is
                // stopped below.
                if (currPage == 1){
                    mNoDataTv.setVisibility(View.VISIBLE);
                    xrecyclerview.setVisibility(View.GONE);
                }
            }
            // Both indicators are stopped for every non-null result, whatever the page.
            refreshLayout.setRefreshing(false);
            xrecyclerview.loadMoreComplete();
        }else if (currPage > 1){
            // A failed later page keeps the rows shown; the next load-more asks for it again.
            currPage--;
            xrecyclerview.loadMoreComplete();
        }else {
            noNetworkIcon.setVisibility(View.VISIBLE);

            xrecyclerview.setVisibility(View.GONE);

            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            refreshLayout.setRefreshing(false);
        }
        // This check runs after every branch above, so in this channel the stored isHide flag
        // decides last. "1" hides the list behind no_real_ll, and any other value shows the list,
        // even after the no-data or no-network branch has hidden it.
        if(Constants.RELEASE_CHANNEL.equals("vivo")){
            String isHide = App.sharedpre_info.getString("isHide","");
            if("1".equals(isHide)){
                xrecyclerview.setVisibility(View.GONE);
                no_real_ll.setVisibility(View.VISIBLE);
            }else {
                xrecyclerview.setVisibility(View.VISIBLE);
                no_real_ll.setVisibility(View.GONE);
            }
        }
    }

}
