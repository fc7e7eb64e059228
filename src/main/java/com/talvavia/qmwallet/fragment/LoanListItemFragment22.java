/*
 * Shows a paged, filterable list of loan products in a RecyclerView, with pull-to-refresh and
 * load-more when a scroll stops at the bottom. TestPersenter fetches pages and answers through
 * getFirstListResult and getNextListResult, while ModuleListPersenter fetches filter criteria and
 * answers through getListResult, which builds the three drop-down PopupWindows for amount, loan
 * type and sort. Every refresh, filter choice or page-2 MessageEvent resets paging to page 1,
 * removes the no-more footer and re-requests the first page with the current mType,
 * mLoanMoneyType, mCriteriaSortType and mCriteriaType. initUI must run before initData and
 * initListener, because both use the views and the adapter it creates.
 */
package com.talvavia.qmwallet.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.MessageEvent;
import com.talvavia.qmwallet.activity.WebActivity;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.ModuleItem;
import com.talvavia.qmwallet.activity.model.ModuleItemBean;
import com.talvavia.qmwallet.activity.model.ModuleItemListBean;
import com.talvavia.qmwallet.activity.persenter.ModuleListPersenter;
import com.talvavia.qmwallet.activity.view.ModuleItemView;
import com.talvavia.qmwallet.adapter.LoanAdapter22;
import com.talvavia.qmwallet.adapter.ModuleAdapter;
import com.talvavia.qmwallet.adapter.ModuleSortAdapter;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.test.RefreshHeadVeiw;
import com.talvavia.qmwallet.test.TestPersenter;
import com.talvavia.qmwallet.test.TestView;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.SimpleOnPullListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoanListItemFragment22 extends BaseFragment implements TestView,View.OnClickListener,ModuleItemView {

    private TextView mTitleText;
    private ImageView mBackIv;
    private RecyclerView mRecyclerview;
    private  View mFootVeiw ;
    /**
     * Header title; a page-2 MessageEvent replaces it, and it is also sent as the position value
     * in the item-click analytics event.
     */
    private String mTitleStr = "借款大全";
    private  LinearLayout tab_layout;
    /**
     * Backing list shared with mLoanAdapter: a first-page result clears and refills it, a
     * next-page result appends to it, and notifyDataSetChanged follows each change.
     */
    private List<BusinessListBean.ItemBean> mData;
    private LoanAdapter22 mLoanAdapter;
    private AppBarLayout mAppBarLayoutLl;
    private View view;
    private CoolRefreshView refreshLayout;
    private PopupWindow mLoanMoneyWindow;
    /**
     * The three criteria lists are filled in place by getListResult; the popup adapters are built
     * on these same list objects.
     */
    private  ArrayList<ModuleItem> mCriteriaLoanMoneyList = new ArrayList<>();
    private  ArrayList<ModuleItem> mCriteriaSortList = new ArrayList<>();
    private  ArrayList<ModuleItem> mCriteriaBusiTitleList = new ArrayList<>();
    private LinearLayout type1_ll,type2_ll,type3_ll;
    private ImageView type1_iv,type2_iv,type3_iv;
    private PopupWindow mloanTypeWindow;
    private TextView type1_tv,type2_tv,type3_tv;
    private PopupWindow mSortViewWindow;
    /**
     * Number of the most recently requested page: it starts at 1, is raised before each next-page
     * request and lowered again when that request returns null.
     */
    private int mCurrPage = 1;
    private int mPageSize = 10 ;
    /**
     * Filter values passed to every list request; they start empty, and a page-2 MessageEvent
     * resets the money, sort and type values to empty.
     */
    private String mType="";
    private String mLoanMoneyType="";
    private String mCriteriaSortType="";
    private  List<String> mCriteriaType=new ArrayList<>();
    /**
     * Gates load-more: it is set false when a next page comes back empty and set true again by
     * every first-page reset.
     */
    private Boolean canLoadMore = true;
    private TestPersenter mTestPersenter;
    private LinearLayout no_data_ll;
    private LinearLayout no_real_ll;
    private  ImageView noNetworkIcon;
    private ModuleListPersenter mModuleListPersenter;

    /**
     * Takes no arguments; the list category and title arrive later through a page-2 MessageEvent.
     */
    public static LoanListItemFragment22 newInstance() {
        return new LoanListItemFragment22();
    }

    @Override
    public void onResume() {
        // MobclickAgent onResume and onPause are called as a pair so the analytics agent can track
        // this page's session.
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment manager
        // adds the returned view to the container.
        view = inflater.inflate(R.layout.fragment_loan_list_item_22,null);
        return view;
    }



    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered on every view creation and unregistered in onDestroyView, so only one
        // registration exists per view.
        EventBus.getDefault().register(this);
        // initUI runs first because initData's callbacks and initListener's listeners use the
        // views and adapter it creates.
        initUI();
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onViewCreated, which runs again when the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Page number 2 switches the list to a new category and reloads it; 12 only returns the
        // list to the top; any other number is ignored.
        switch (messageEvent.getPageNum()) {
            case 2:
                //第二个fragment
                showWaiting();
                // Start over from page 1 for the new category.
                mCurrPage=1;
                mType=messageEvent.getType();
                mTitleStr=messageEvent.getTitleStr();
                mTitleText.setText(mTitleStr);
                // Restore the default tab labels, grey text and closed-arrow icons so no filter is
                // shown as chosen.
                type1_tv.setText("金额不限");
                type2_tv.setText("贷款类型");
                type3_tv.setText("排序");
                type1_tv.setTextColor(getResources().getColor(R.color.text_9495ab));
                type2_tv.setTextColor(getResources().getColor(R.color.text_9495ab));
                type3_tv.setTextColor(getResources().getColor(R.color.text_9495ab));

                type1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                type2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                type3_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                // Clear all filter values so the reload filters only by the new mType.
                mLoanMoneyType="";
                mCriteriaSortType="";
                mCriteriaType.clear();
                // Expand the app bar so the title and the filter tabs are visible again.
                mAppBarLayoutLl.setExpanded(true);
                // Criteria are fetched again; getListResult then builds new popup windows from the
                // new data.
                mModuleListPersenter.getList();
                canLoadMore=true;
                // Remove the no-more footer left by an earlier load-more that came back empty.
                mLoanAdapter.setFooterView(null);
                mTestPersenter.getFirstList(mType,mPageSize,mLoanMoneyType,mCriteriaSortType,mCriteriaType);
                break;
            case 12:

                //更新数据，返回顶部
                mAppBarLayoutLl.setExpanded(true);
                // Scrolls to position 0, the adapter's header slot, which is the top of the list.
                mRecyclerview.smoothScrollToPosition(0);

                break;

        }
    }

    private void initData() {
        // The waiting indicator is hidden again in getFirstListResult.
        showWaiting();
        mTestPersenter = new TestPersenter(this);
        // The list request and the criteria request run independently; either callback may arrive
        // first.
        mTestPersenter.getFirstList(mType,mPageSize,mLoanMoneyType,mCriteriaSortType,mCriteriaType);

        mModuleListPersenter = new ModuleListPersenter(this);
        mModuleListPersenter.getList();
    }
    /**
     * Finds the views and creates the list adapter around mData and the reusable web intent.
     */
    private void initUI() {
        mTitleText = (TextView)view. findViewById(R.id.title_text);
        //设置标题
        mTitleText.setText(mTitleStr);
        mBackIv = view.findViewById(R.id.back_iv);
        // INVISIBLE rather than GONE keeps the back icon's space, so the title stays where the
        // layout puts it.
        mBackIv.setVisibility(View.INVISIBLE);
        mAppBarLayoutLl = view.findViewById(R.id.appbar_layout);
        tab_layout = view.findViewById(R.id.tab_layout);

        type1_ll=view.findViewById(R.id.type1_ll);
        type2_ll=view.findViewById(R.id.type2_ll);
        type3_ll=view.findViewById(R.id.type3_ll);
        type1_tv = view.findViewById(R.id.type1_tv);
        type2_tv = view.findViewById(R.id.type2_tv);
        type3_tv = view.findViewById(R.id.type3_tv);

        type1_iv=view.findViewById(R.id.type1_iv);
        type2_iv=view.findViewById(R.id.type2_iv);
        type3_iv=view.findViewById(R.id.type3_iv);

        refreshLayout = (CoolRefreshView)view. findViewById(R.id.refresh_layout);
        // Custom pull header for the refresh gesture; refreshing stops in both result callbacks.
        refreshLayout.setPullHeader(new RefreshHeadVeiw());



        noNetworkIcon = view.findViewById(R.id.no_network_icon);
        no_data_ll = view.findViewById(R.id.no_data_ll);
        no_real_ll = view.findViewById(R.id.no_real_ll);

        // The no-more footer is inflated once without attaching to a parent; getNextListResult
        // attaches it through setFooterView when a page comes back empty.
        mFootVeiw = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_nomore_foot,  mRecyclerview, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview = (RecyclerView)view. findViewById(R.id.recycler_view);
        mRecyclerview.setLayoutManager(layoutManager);
        //初始化数据集合
        mData = new ArrayList<>();
        //初始化适配器
        mLoanAdapter = new LoanAdapter22(getActivity(),mData,mNearShopItemClickListener);
        //设置Header
        mLoanAdapter.setHeaderView(new View(getContext()));
        //设置数据
        mRecyclerview.setAdapter(mLoanAdapter);



        // Built once and reused each time the no_real_ll panel is tapped.
        mWebIntent = new Intent(getContext(), WebActivity.class);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

        // All four click targets go to this fragment's onClick, which switches on the view id.
        type1_ll.setOnClickListener(LoanListItemFragment22.this);
        type2_ll.setOnClickListener(LoanListItemFragment22.this);
        type3_ll.setOnClickListener(LoanListItemFragment22.this);
        no_real_ll.setOnClickListener(LoanListItemFragment22.this);
        refreshLayout.addOnPullListener(new SimpleOnPullListener() {
            @Override
            public void onRefreshing(CoolRefreshView view) {
                // A pull-to-refresh resets paging and load-more, then reloads page 1 with the
                // filters currently selected.
                mCurrPage=1;
                canLoadMore=true;
                mLoanAdapter.setFooterView(null);
                mTestPersenter.getFirstList(mType,mPageSize,mLoanMoneyType,mCriteriaSortType,mCriteriaType);
            }
        });
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checked only once scrolling has stopped, so a fling reaches the bottom before a
                // page is requested.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // canScrollVertically(1) is false at the bottom edge; for example, after the
                    // first page mCurrPage is 1, so this asks for page 2 with the same filters.
                    if(!mRecyclerview.canScrollVertically(1) && canLoadMore){
                        mCurrPage = mCurrPage+1;
                        showWaiting();
                        mTestPersenter.getNextList(mType,mCurrPage,mPageSize,mLoanMoneyType,mCriteriaSortType,mCriteriaType);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.no_real_ll://虚假贷款跳转
                // The false-loan page URL is the base URL from CommonUrl plus a fixed path, passed
                // to WebActivity as an extra.
                mWebIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl()+"/qmwallet/falseDetail.html");
                startActivity(mWebIntent);
                break;
            case R.id.type1_ll:
                //条件筛选-金额
                if(mLoanMoneyWindow!=null){
                    // Blue text and the open-arrow icon mark the tab while its popup is open; the
                    // popup's dismiss listener turns them grey again.
                    type1_tv.setTextColor(getResources().getColor(R.color.blue_text));
                    type1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_4));
                    // Anchored below tab_layout so the popup drops down under the filter tabs.
                    mLoanMoneyWindow.showAsDropDown(tab_layout);
                }else{
                    mModuleListPersenter.getList();
                }

                break;
            case R.id.type2_ll:
                //条件筛选-贷款类型
                if(mloanTypeWindow!=null){
                    type2_tv.setTextColor(getResources().getColor(R.color.blue_text));
                    type2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_4));
                    mloanTypeWindow.showAsDropDown(tab_layout);
                }else{
                    mModuleListPersenter.getList();
                }



                break;
            case R.id.type3_ll:
                //条件筛选-排序
                if(mSortViewWindow!=null){
                    type3_tv.setTextColor(getResources().getColor(R.color.blue_text));
                    type3_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_4));
                    mSortViewWindow.showAsDropDown(tab_layout);
                }else{
                    mModuleListPersenter.getList();
                }


                break;
            // pop_main_rl is the root of every popup layout. Its click listener is set only in
            // getListResult, which creates all three windows, so all three exist when this case
            // runs.
            case R.id.pop_main_rl:
                if(mLoanMoneyWindow.isShowing()){
                    mLoanMoneyWindow.dismiss();
                }
                if(mloanTypeWindow.isShowing()){
                    mloanTypeWindow.dismiss();
                }
                if(mSortViewWindow.isShowing()){
                    mSortViewWindow.dismiss();
                }


                break;
        }


    }
        /**
         * Intent to WebActivity created in initUI and used only for the false-loan page.
         */
        private  Intent  mWebIntent ;
    /**
     * RecyclerView item点击事件监听
     */
    private LoanAdapter22.OnShopItemClickListener mNearShopItemClickListener = new LoanAdapter22.OnShopItemClickListener() {
        @Override
        public void onNearShopClick(BusinessListBean.ItemBean bean) {
            if (LoginInfo.isLogin()) {
                // The detail URL carries the product id as the businessId query parameter; the
                // service phone travels as a separate extra.
                String  url=CommonUrl.baseUrl()+"/qmwallet/productDetail.html?businessId="+bean.getId();
                Intent  intent;
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("WebActivity_URL", url);
                intent.putExtra("shop_phone",bean.getServicePhone());
                startActivity(intent);

                // The analytics event records the release channel, the user's mobile number, the
                // current title and the product name, with an event value of 1.
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("渠道", Constants.RELEASE_CHANNEL);
                map.put("电话号码", LoginInfo.getMobile());
                map.put("位置",mTitleStr);
                map.put("产品",bean.getBusinessName());
                MobclickAgent.onEventValue(getActivity(), "item", map, 1);
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    };


    @Override
    public void getFirstListResult(BusinessListBean listBean) {

        hideWaiting();
        // Stop the pull-to-refresh animation in every case, including failures.
        refreshLayout.setRefreshing(false);
        if(listBean!=null){
            if(listBean.getData().size()>0){

                noNetworkIcon.setVisibility(View.GONE);
                no_data_ll.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);
                // The whole list is replaced rather than appended, because a first page starts a
                // new result set.
                mData.clear();
                mData.addAll(listBean.getData());
                mLoanAdapter.notifyDataSetChanged();
                // Return to the top so the new result set is seen from its first item.
                mRecyclerview.smoothScrollToPosition(0);
                // Only for this one release channel, a stored isHide value of "1" hides the list
                // and shows the no_real_ll panel instead; any other stored value keeps the list
                // visible.
                if(Constants.RELEASE_CHANNEL.equals("vivo")){
                    String  isHide  = App.sharedpre_info.getString("isHide","");
                    if("1".equals(isHide)){
                        //隐藏
                        no_real_ll.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.GONE);
                        noNetworkIcon.setVisibility(View.GONE);
                        no_data_ll.setVisibility(View.GONE);
                    }else{
                        //不隐藏
                        no_real_ll.setVisibility(View.GONE);
                        noNetworkIcon.setVisibility(View.GONE);
                        no_data_ll.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.VISIBLE);
                    }

                }



            }else{
                noNetworkIcon.setVisibility(View.GONE);
                // An empty first page means no product matches the filters, which is shown as the
                // no-data panel.
                no_data_ll.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }

        }else{

            // A null result is treated as a failed request and shows the no-network icon instead
            // of the list.
            noNetworkIcon.setVisibility(View.VISIBLE);
            no_data_ll.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void getNextListResult(BusinessListBean listBean) {
        hideWaiting();
        refreshLayout.setRefreshing(false);
        if(listBean!=null){
            if(listBean.getData().size()>0){

                mData.addAll(listBean.getData());
                mLoanAdapter.notifyDataSetChanged();
            }else{

                // Stopping load-more here keeps later bottom scrolls from requesting pages past
                // the end; every reset sets it true again.
                canLoadMore=false;
                mLoanAdapter.setFooterView(mFootVeiw);
                mLoanAdapter.notifyDataSetChanged();
            }
            // 40 dp converted to pixels and truncated by the cast, for example 40 × 2.75 = 110 px
            // or 40 × 1.5 = 60 px.
            int  offsetY = (int) (40 * getContext().getResources().getDisplayMetrics().density);
            // Nudges the list up so the newly added rows or the footer come into view without
            // another drag.
            mRecyclerview.smoothScrollBy(0, offsetY);


        }else{
            // A failed page is asked for again by the next scroll to the bottom.
            mCurrPage = mCurrPage-1;
        }
    }

    @Override
    public void getListResult(ModuleItemListBean moduleItemListBean) {
        if(moduleItemListBean!=null){

            for (int i = 0; i < moduleItemListBean.getmData().size(); i++) {
                // A code appearing twice keeps only its last value list, because each case clears
                // its list before adding.
                switch (moduleItemListBean.getmData().get(i).getCriteriaCode()){
                    case "CRITERIA_LOAN_MONEY":
                        mCriteriaLoanMoneyList.clear();
                        mCriteriaLoanMoneyList.addAll(moduleItemListBean.getmData().get(i).getValueList());
                        break;
                    case "CRITERIA_SORT":
                        mCriteriaSortList.clear();
                        mCriteriaSortList.addAll(moduleItemListBean.getmData().get(i).getValueList());
                        break;
                    case "CRITERIA_TYPE_ALL":
                        mCriteriaBusiTitleList.clear();
                        mCriteriaBusiTitleList.addAll(moduleItemListBean.getmData().get(i).getValueList());
                        break;
                }

            }


            //第一个筛选框的布局
            View loanMoneyView = LayoutInflater.from(getActivity()).inflate(R.layout.popupview_one_recycleview, null);
            RelativeLayout pop_main_rl =(RelativeLayout)  loanMoneyView.findViewById(R.id.pop_main_rl);
            // A tap on the popup's background reaches onClick and dismisses whichever popup is
            // showing.
            pop_main_rl.setOnClickListener(LoanListItemFragment22.this);
            RecyclerView popviewRecyclerView = (RecyclerView) loanMoneyView.findViewById(R.id.pop_one_rev);
            // Money and loan-type choices use a three-column grid; the sort choices below use a
            // single vertical list.
            GridLayoutManager layout = new GridLayoutManager(getActivity(), 3);
            popviewRecyclerView.setLayoutManager(layout);
            ModuleAdapter mModuleAdapter = new ModuleAdapter(getActivity(), mCriteriaLoanMoneyList);
            popviewRecyclerView.setAdapter(mModuleAdapter);
            mModuleAdapter.setOnItemClickListener(new ModuleAdapter.ItemClickLister() {
                @Override
                public void onItemClick(int position) {

                    showWaiting();
                    // Dismissing first fires the dismiss listener, which greys the tab; the label
                    // is then set to the chosen name.
                    mLoanMoneyWindow.dismiss();
                    // Paging is reset because the filtered result set starts at page 1 again.
                    mCurrPage=1;
                    canLoadMore=true;
                    mLoanAdapter.setFooterView(null);
                    ModuleItem moduleItem = mCriteriaLoanMoneyList.get(position);
                    // Only the money filter changes here; the type and sort values are kept, so
                    // the filters combine in the request.
                    mLoanMoneyType = moduleItem.getDicCode();
                    type1_tv.setText(moduleItem.getDicName());
                    type1_tv.setTextColor(getResources().getColor(R.color.text_9495ab));

                    type1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                    mTestPersenter.getFirstList(mType,mPageSize,mLoanMoneyType,mCriteriaSortType,mCriteriaType);
                }
            });
            // Full-screen window: a background set together with outside-touchable and focusable
            // lets outside touches and the back key dismiss it.
            mLoanMoneyWindow = new PopupWindow(loanMoneyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLoanMoneyWindow.setBackgroundDrawable(new BitmapDrawable());
            mLoanMoneyWindow.setAnimationStyle(R.style.AnimationProgramContentpop);
            mLoanMoneyWindow.setOutsideTouchable(true);
            mLoanMoneyWindow.setFocusable(true);
            // Runs on every dismissal, whether by a choice, a background tap or an outside touch,
            // so the tab is never left highlighted.
            mLoanMoneyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    type1_tv.setTextColor(getResources().getColor(R.color.text_9495ab));
                    type1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                }
            });


            //第二个筛选框的布局
            View loanTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.popupview_one_recycleview, null);
            RelativeLayout pop_main_rl1 = (RelativeLayout) loanTypeView.findViewById(R.id.pop_main_rl);
            pop_main_rl1.setOnClickListener(LoanListItemFragment22.this);
            RecyclerView loanTypeRecyclerView = (RecyclerView) loanTypeView.findViewById(R.id.pop_one_rev);
            GridLayoutManager layout1 = new GridLayoutManager(getActivity(), 3);
            loanTypeRecyclerView.setLayoutManager(layout1);

            ModuleAdapter moduleAdapter = new ModuleAdapter(getActivity(), mCriteriaBusiTitleList);
            loanTypeRecyclerView.setAdapter(moduleAdapter);
            moduleAdapter.setOnItemClickListener(new ModuleAdapter.ItemClickLister() {
                @Override
                public void onItemClick(int position) {
                    mCurrPage=1;
                    canLoadMore=true;
                    mLoanAdapter.setFooterView(null);
                    showWaiting();
                    mloanTypeWindow.dismiss();
                    ModuleItem moduleItem = mCriteriaBusiTitleList.get(position);
                    type2_tv.setText(moduleItem.getDicName());
                    type2_tv.setTextColor(getResources().getColor(R.color.text_9495ab));
                    type2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                    // The type list is cleared before adding, so this choice replaces any earlier
                    // type and the list holds one code.
                    mCriteriaType.clear();
                    mCriteriaType.add(moduleItem.getDicCode());
                    mTestPersenter.getFirstList(mType,mPageSize,mLoanMoneyType,mCriteriaSortType,mCriteriaType);

                }
            });
            mloanTypeWindow = new PopupWindow(loanTypeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mloanTypeWindow.setBackgroundDrawable(new BitmapDrawable());
            mloanTypeWindow.setAnimationStyle(R.style.AnimationProgramContentpop);
            mloanTypeWindow.setOutsideTouchable(true);
            mloanTypeWindow.setFocusable(true);
            mloanTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    type2_tv.setTextColor(getResources().getColor(R.color.text_9495ab));
                    type2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                }
            });


            //第三个筛选框的布局
            View sortView = LayoutInflater.from(getActivity()).inflate(R.layout.popupview_one_recycleview, null);
            RelativeLayout pop_main_rl2 = (RelativeLayout) sortView.findViewById(R.id.pop_main_rl);
            pop_main_rl2.setOnClickListener(LoanListItemFragment22.this);
            RecyclerView sortRecyclerView = (RecyclerView) sortView.findViewById(R.id.pop_one_rev);
            LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            sortRecyclerView.setLayoutManager(linearLayoutManager);

            ModuleSortAdapter mModuleSortAdapter = new ModuleSortAdapter(getActivity(), mCriteriaSortList);
            sortRecyclerView.setAdapter(mModuleSortAdapter);
            // Sort choices follow the same steps as the other two tabs: reset paging, dismiss,
            // record the code, relabel the tab, reload page 1.
            mModuleSortAdapter.setOnItemClickListener(new ModuleSortAdapter.ItemClickLister() {
                @Override
                public void onItemClick(int position) {
                    mCurrPage=1;
                    canLoadMore=true;
                    mLoanAdapter.setFooterView(null);
                    showWaiting();
                    mSortViewWindow.dismiss();
                    ModuleItem moduleItem = mCriteriaSortList.get(position);
                    // The sort code is kept alongside the money and type filters for this and
                    // later page requests.
                    mCriteriaSortType=moduleItem.getDicCode();
                    type3_tv.setText(moduleItem.getDicName());
                    type3_tv.setTextColor(getResources().getColor(R.color.text_9495ab));
                    type3_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));

                    mTestPersenter.getFirstList(mType,mPageSize,mLoanMoneyType,mCriteriaSortType,mCriteriaType);
                }
            });
            // Built like the other two windows, so the background tap, back key and outside touch
            // all dismiss it.
            mSortViewWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSortViewWindow.setBackgroundDrawable(new BitmapDrawable());
            mSortViewWindow.setAnimationStyle(R.style.AnimationProgramContentpop);
            mSortViewWindow.setOutsideTouchable(true);
            mSortViewWindow.setFocusable(true);
            mSortViewWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    type3_tv.setTextColor(getResources().getColor(R.color.text_9495ab));
                    type3_iv.setImageDrawable(getResources().getDrawable(R.mipmap.group_copy_5));
                }
            });
        }





    }
}
