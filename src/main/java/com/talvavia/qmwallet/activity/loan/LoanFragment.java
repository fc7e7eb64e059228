/*
 * Shows a paged, filterable list of loan offers, with a strip of loan-condition tabs and a
 * separate filter screen. When the view is created, initRefresh asks for page one of the list and
 * for the condition set. The condition reply builds the tabs once and reloads the list with the
 * first condition. Tab selection, the filter result, setType, pull-to-refresh and reaching the
 * list bottom all call dataStore.getBusiness with the shared fields type, needSomeThing, minMoney,
 * maxMoney and currPage. Each request gets a new GetMessage, which cancels the previous one; page
 * one replaces mList and later pages append to it.
 */
package com.talvavia.qmwallet.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.adapter.HomeAdapter;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.LoanBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.talvavia.qmwallet.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.talvavia.qmwallet.view.recyclerview.HorizontalDividerItemDecoration;
import com.talvavia.qmwallet.view.recyclerview.LoadingFooter;
import com.talvavia.qmwallet.view.recyclerview.RecyclerViewStateUtils;
import com.talvavia.qmwallet.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The fragment is its own click listener for the filter button and its own tab listener; both
 * paths reset paging to page one before reloading.
 */
public class LoanFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    @BindView(R.id.no_network_icon)
    ImageView noNetworkIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.bid_class)
    TextView bidClass;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.top_center_ll)
    RelativeLayout topCenterLl;
    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * Set on every onCreateView and released in onDestroyView, while the inflated view itself
     * stays in the view field.
     */
    Unbinder unbinder;
    /**
     * Inflated once and kept; a later onCreateView detaches it from its old parent and returns it
     * again.
     */
    private View view;
    private LoanBean loanBean;
    private HomeAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Row count of the last non-empty page; it stays 0 until one arrives, so reaching the bottom
     * before that shows the end footer.
     */
    private int size = 0;
    /**
     * Holds the most recent page exactly as received, which may be null or empty.
     */
    List<BorrowBean> list;
    /**
     * Backing list shared with HomeAdapter, so item clicks index into it by the adapter position.
     */
    private List<BorrowBean> mList;
    private String type = "0";
    /**
     * The four filter values are sent as strings unchanged, and "0" is the default each reset
     * restores.
     */
    private String needSomeThing = "0";//貸款的條件
    private String minMoney="0";
    private String maxMoney="0";
    /**
     * One-based page number; page 1 means the reply replaces the rows, and any higher page
     * appends.
     */
    private int currPage=1;
    private String pageSize="20";
    /**
     * Conditions in the same order as the tabs, so a tab index equals a list index.
     */
    List<LoanBean.ConditionsResultBean> selectLoanList;
    private DataStore dataStore;
    /** The latest list request; GetMessage cancels it when it starts the next one. */
    private GetMessage listRequest;
    /**
     * The first setType call only records the type, because initRefresh will load with it anyway.
     */
    private boolean isFirst=true;   //fragment初始化时,不走这

    /**
     * A page shorter than this is taken as the last page.
     */
    private static final int REQUEST_COUNT = 20;    //请求的数据长度

    /******************************recyclerView及其分页*************************/
    //滚动到底部时加载下一页
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        // For example, if the last page had 12 rows then 12 < 20 shows the end footer; with 20
        // rows currPage goes from 1 to 2 and page 2 is requested. A footer already loading blocks
        // a second request.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rvList);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (size < REQUEST_COUNT) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), rvList, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            } else {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), rvList, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                // Incremented before the request, so the reply sees a page above 1 and appends
                // instead of clearing.
                currPage++;
                compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                        maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));//分页是下一页
            }
        }
    };
    //点击底部的刷新加载
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        // currPage was already advanced when the failed load started, so this retries that same
        // page.
        @Override
        public void onClick(View v) {
            compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                    maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));
        }
    };
    /**
     * 设置贷款类型，change 为 true 时重置筛选条件并重新加载
     */
    public void setType(String type,boolean change) {
        // The reload runs only after the first call, once dataStore exists, tabs are built and
        // change is true.
        this.type = type;
        if(!isFirst && dataStore!= null && tabs.getTabCount()>0 && change){
            currPage=1;
            needSomeThing="0";
            maxMoney="0";
            minMoney="0";

            // If tab 0 was not selected, select() runs onTabSelected, which sets needSomeThing
            // from its tag and starts a request; the request below then replaces it. If tab 0 was
            // already selected, only onTabReselected fires, so the request below does the reload.
            tabs.getTabAt(0).select();  //选中第一个
            compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                    maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));
        }
        // Cleared on every call, including calls that skip the reload.
        isFirst=false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.fragment_loan,null);
        }else{
            ViewGroup viewGroup = (ViewGroup)view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        // Bound again each time, because the fields must point at the views in the returned
        // layout.
        unbinder = ButterKnife.bind(this, view);
        bidClass.setOnClickListener(this);
        // The tab listener is in place before initRefresh starts the condition request whose reply
        // adds the tabs.
        initTabs();
        initRefresh();
        return view;
    }

    /******************************刷新，分页公用模块*************************/
    private void initRefresh() {

        // A view made again starts a new, empty list, so it loads from the first page.
        currPage = 1;
        // A fresh list and adapter for each created view; rows from an earlier view are not
        // carried over.
        mList = new ArrayList<>();
        adapter = new HomeAdapter(R.layout.home_list_item, mList);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_orange));
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        if (rvList.getItemDecorationCount() == 0) {     // a view made again from the kept view has it
            rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .color(ContextCompat.getColor(getActivity(), R.color.app_bg))
                    .sizeResId(R.dimen.sixe_2).
                            build());   //Item的分隔
        }
        rvList.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Created here, so dataStore stays null until the first view exists, which setType checks.
        dataStore=new DataStore(App.newInstance(),App.restApi,
                App.lacalCache,App.gson);
       //初始化列表数据
        compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));
        // Loads the condition set; selectCondition builds the tabs from the reply.
        compositeSubscription.add(dataStore.initApp().subscribe(new selectCondition()));
        // 用addOnScrollListener注册滚动监听,可以支持多个滚动事件
        // The kept view may hold it from an earlier onCreateView; it is registered once.
        rvList.removeOnScrollListener(mOnScrollListener);
        rvList.addOnScrollListener(mOnScrollListener);
        //刷新下拉列表
        refreshLayout.setEnabled(true);

        // With no tabs yet, because the condition load failed or returned none, a pull retries the
        // conditions; otherwise it reloads page one with the current filters.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(tabs.getTabCount() <=0){
                    compositeSubscription.add(dataStore.initApp().subscribe(new selectCondition()));
                }else{
                    currPage =1;
                    compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                            maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));
                }
            }

        });
        //增加点击事件
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            // Passes the row's id, converted to text, as the "webUrl" extra.
            @Override
            public void onItemClick(View view, int position) {
                String urlId=""+ mList.get(position).getId();
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("webUrl", urlId);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts with an empty condition list, which the condition reply fills.
     */
    private void initTabs() {
        loanBean=new LoanBean();
        selectLoanList=new ArrayList<>();
        tabs.addOnTabSelectedListener(this);    //监听选中
    }


    @Override
    public void onClick(View view) {
        // Opens the filter screen with the current values so it can show them. Request code 1 is
        // the one onActivityResult handles.
        switch (view.getId()) {
            case R.id.bid_class:
                Intent intent = new Intent(getActivity(), SelectLoanActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("maxMoney", maxMoney);
                intent.putExtra("minMoney", minMoney);
                intent.putExtra("conditionId", needSomeThing);
                startActivityForResult(intent,1);    //带返回
                break;
        }
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is the condition's item value set when the tab was built. Page one makes the
        // reply replace the rows.
        needSomeThing = (String) tab.getTag();
        currPage=1;
        compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));
    }
    /**
     * Left empty, so reselecting the current tab does not reload.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the kept view can be bound again in the next onCreateView.
        unbinder.unbind();
    }

    /**
     * 筛选后的返回来的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is applied; the returned type and money range replace
        // the current ones.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == getActivity().RESULT_OK) {    //刷新选中
                    type = data.getStringExtra("typeId");
                    maxMoney = data.getStringExtra("maxMoney");
                    minMoney = data.getStringExtra("minMoney");
                    //Tab列表的选择
                    currPage =1;
                    // For example, if needSomeThing is "0" and conditionId equals the item value
                    // at index 2, tab 2 is selected and its onTabSelected request is then replaced
                    // by the request below. If no tab matches, the tabs stay as they were but the
                    // new condition is still used.
                    String conditionId = data.getStringExtra("conditionId");    //看下比对下原先的是否一致,不一致选中该项
                    if(!TextUtils.equals(needSomeThing,conditionId)){   //不一致则选中
                        for(int i=0;i<selectLoanList.size();i++){
                            if(TextUtils.equals(conditionId,selectLoanList.get(i).getItemValue())){
                                tabs.getTabAt(i).select();  //选中对应的Tab
                                break;
                            }
                        }
                    }
                    needSomeThing =conditionId;
                    compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                            maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));    //刷新选择后的数据
                }
        }

    }


    /****************************信息*****************************************/
    private final class selectCondition extends DefaultSubscriber<HttpResult<LoanBean>> {

        /**
         * Drops itself from the composite once the condition call is done.
         */
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // Hides the list and tabs behind the no-network icon. Only two exception types get a
            // toast; other errors just show the icon.
            hideDialog();
            noNetworkIcon.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            refreshLayout.setRefreshing(false);
            if (e instanceof NoNetworkException) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(getActivity(), "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<LoanBean> httpResult) {
            // Code 1 means success; any other code shows the server's msg as a toast and leaves
            // the tabs unchanged.
            hideDialog();
            noNetworkIcon.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            if (httpResult != null) {
                if (httpResult.code == 1) {
                    // Kept as the latest condition reply.
                    loanBean= httpResult.data;
                    //更新Tab
                    List<LoanBean.ConditionsResultBean> list = httpResult.data.getConditionsResult();
                    if(list!= null){    //有貸款条件
                        selectLoanList.clear();
                        selectLoanList.addAll(list);
                        // Tabs are built only once, in the same order as selectLoanList.
                        // onActivityResult relies on this to map a condition to its tab by index.
                        // Adding the first tab as selected already fires onTabSelected. With no
                        // conditions there are no tabs, and the list stays as first loaded.
                        if(tabs.getTabCount() == 0 && selectLoanList.size() > 0){      //只初始化一次
                            for(int i=0;i<selectLoanList.size();i++){
                                if(i==0){
                                    tabs.addTab(tabs.newTab().setText(selectLoanList.get(i).getItemName())
                                            .setTag(selectLoanList.get(i).getItemValue()),true);
                                }else{
                                    tabs.addTab(tabs.newTab().setText(selectLoanList.get(i).getItemName())
                                            .setTag(selectLoanList.get(i).getItemValue()),false);
                                }
                            }
                            // This request replaces the one the first tab's onTabSelected has just
                            // started, since each new GetMessage cancels the previous one.
                            needSomeThing =selectLoanList.get(0).getItemValue();     //默认第一个条件
                            compositeSubscription.add(dataStore.getBusiness(type,needSomeThing,minMoney,
                                    maxMoney,""+currPage,pageSize).subscribe(new GetMessage()));
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "" + httpResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles one list page. Its fields are read from the fragment when the reply arrives, so
     * currPage is the current page, not necessarily the one requested.
     */
    private final class GetMessage extends DefaultSubscriber<HttpResult<List<BorrowBean>>> {

        GetMessage() {
            // A new list request cancels the one still in flight, whose late reply would clear or
            // fill the list with an earlier page or condition.
            if (listRequest != null) {
                listRequest.unsubscribe();
            }
            listRequest = this;
        }

        @Override
        public void onCompleted() {
            // listRequest may still refer to this finished subscriber; unsubscribing it again in
            // the next constructor is harmless.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // On page one there are no rows worth keeping, so the full-screen icon replaces the
            // list.
            hideDialog();
            if (currPage == 1) {
                noNetworkIcon.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                tabs.setVisibility(View.GONE);
                noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            }
            refreshLayout.setRefreshing(false);
            // A failed first page is shown by the full-screen icon. A later page keeps the rows
            // and tabs, and gets a retry footer below them.
            if(currPage !=1){   //非首页加载失败时在底部显示重试
                RecyclerViewStateUtils.setFooterViewState(getActivity(), rvList, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
            }
        }
        @Override
        public void onNext(HttpResult<List<BorrowBean>> httpResult) {
            // Any reply first restores the list and tabs, then the checks below decide what is
            // shown.
            hideDialog();
            noNetworkIcon.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            list = httpResult.data;
            // An empty first page shows the no-record icon but keeps the tabs, so the user can
            // pick another condition. The rows in mList are hidden but not cleared.
            if((list == null || list.size() == 0) & currPage == 1){
                //空记录的显示
                noNetworkIcon.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                tabs.setVisibility(View.VISIBLE);
                noNetworkIcon.setImageResource(R.mipmap.no_record_icon);
            }else{
                // On page one the rows are cleared before adding, so a refresh or new filter
                // replaces the earlier results.
                if (list != null) {
                    if(currPage == 1){
                        mList.clear(); //首页时清空列表
                    }
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                // An empty later page ends paging. Otherwise size records the count for the next
                // bottom check; for example, page 3 with 7 rows sets size to 7, so the next bottom
                // reach shows the end.
                if (list == null || list.size() <= 0) {
                    RecyclerViewStateUtils.setFooterViewState(rvList, LoadingFooter.State.TheEnd);  //无数据了
                } else {
                    size = list.size();
                    RecyclerViewStateUtils.setFooterViewState(rvList, LoadingFooter.State.Normal); //加载更多
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Hides any dialog still showing when the fragment is destroyed.
        super.onDestroy();
        hideDialog();
    }
}
