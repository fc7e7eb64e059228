/*
 * Lets the user pick a loan type, an amount range and a condition, then returns those choices to
 * the calling activity as its result. onCreate reads the earlier choices from the intent, requests
 * the filter options through DataStore and wires the three grids in initListner. The
 * selectCondition subscriber stores the server lists and calls initData, which builds the grid
 * items and marks the earlier choices again. Each group has a header text view that means "no
 * filter" plus a grid; the handlers keep at most one of the two selected and record the tapped
 * value in typeId, minMoney/maxMoney or conditionId. Confirm packs those fields into the result
 * intent, and reset sends every group back to its header.
 */
package com.talvavia.qmwallet.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.adapter.SelectLoanAdapter;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.LoanBean;
import com.talvavia.qmwallet.bean.SelectLoanBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

// 贷款的筛选页面
public class SelectLoanActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.no_network_icon)
    ImageView noNetworkIcon;
    /**
     * tvType, tvMoney and tvCondition are the "no filter" headers of their groups; their selected
     * state is always set opposite to the grid selection.
     */
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_condition)
    TextView tvCondition;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_money)
    RecyclerView rvMoney;
    @BindView(R.id.rv_condition)
    RecyclerView rvCondition;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    private DataStore dataStore;
    /**
     * Raw server lists, kept whole so that entry 0 can supply the id used when a header is chosen.
     */
    private List<LoanBean.LoadResultBean> lList;
    private List<LoanBean.ConditionsResultBean> cList;
    /**
     * Items shown in the three grids; initData fills them and they are never cleared.
     */
    private List<SelectLoanBean> typeList;
    private List<SelectLoanBean> moneyList;
    private List<SelectLoanBean> conditionList;
    private SelectLoanAdapter typeAdapter,
            conditionAdapter, moneyAdapter;
    /**
     * Current choices, sent back on confirm; onCreate overwrites these defaults with intent
     * extras, which are null when the caller did not pass them.
     */
    private String typeId = "";
    private String conditionId = "";
    private String minMoney = "0";
    private String maxMoney = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_loan);
        ButterKnife.bind(this);
        topLeftIcon.setOnClickListener(this);
        topTitleTv.setText("筛选");
        //接收筛选数据
        typeId = getIntent().getStringExtra("type");
        conditionId = getIntent().getStringExtra("conditionId");
        maxMoney = getIntent().getStringExtra("maxMoney");
        minMoney = getIntent().getStringExtra("minMoney");
        System.out.println("====>>" + typeId + "===>>" + conditionId
                + "===>>" + maxMoney);
        //初始化App
        dataStore = new DataStore(App.newInstance(),
                App.restApi, App.lacalCache, App.gson);
        // The request runs while the progress dialog shows; selectCondition hides it on both
        // success and error.
        showDialog();
        // Added to compositeSubscription so that the subscriber can remove itself in onCompleted.
        compositeSubscription.add(dataStore.initApp()
                .subscribe(new selectCondition()));
        initListner();
    }

    // 初始化监听事件
    private void initListner() {
        lList = new ArrayList<>();
        cList = new ArrayList<>();
        typeList = new ArrayList<>();
        moneyList = new ArrayList<>();
        conditionList = new ArrayList<>();
        typeAdapter = new SelectLoanAdapter(R.layout.item_select_loan, typeList);
        moneyAdapter = new SelectLoanAdapter(R.layout.item_select_loan, moneyList);
        conditionAdapter = new SelectLoanAdapter(R.layout.item_select_loan, conditionList);
        // Each grid lays its items out two per row.
        GridLayoutManager typeLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        GridLayoutManager moneyLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        GridLayoutManager conditionLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvType.setLayoutManager(typeLayoutManager);
        rvMoney.setLayoutManager(moneyLayoutManager);
        rvCondition.setLayoutManager(conditionLayoutManager);
        rvCondition.setAdapter(conditionAdapter);
        rvMoney.setAdapter(moneyAdapter);
        rvType.setAdapter(typeAdapter);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        //loanType 空样式的点击事件
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header view stands for the first server entry, which initData drops from
                // typeList when it is named "全部". With no types from the server the id stays.
                if (lList.size() > 0) {
                    typeId = lList.get(0).getItemValue();
                }
                tvType.setSelected(true);
                typeAdapter.setSelectedPosition(-1);
                typeAdapter.notifyDataSetChanged();
            }
        });
        //noMoney     空样式的点击事件
        tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings here differ from reset, which sets both bounds to "0"; neither
                // value matches a money bucket's max, so initData would select the header again
                // when these come back in.
                minMoney = "";
                maxMoney = "";
                tvMoney.setSelected(true);
                moneyAdapter.setSelectedPosition(-1);
                moneyAdapter.notifyDataSetChanged();
            }
        });
        //noCondition  空样式的点击事件
        tvCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cList.size() > 0) {
                    conditionId = cList.get(0).getItemValue();
                }
                tvCondition.setSelected(true);
                conditionAdapter.setSelectedPosition(-1);
                conditionAdapter.notifyDataSetChanged();
            }
        });
        //typeAdapter的点击事件
        typeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Picking a grid item takes its id and clears the header, so only one choice in
                // the group shows as selected.
                typeId = typeAdapter.getItem(i).getItemValue();
                typeAdapter.setSelectedPosition(i);
                typeAdapter.notifyDataSetChanged();
                if (tvType.isSelected()) {
                    tvType.setSelected(false);
                }
            }
        });
        //moneyAdapter的点击事件
        moneyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Both bounds come from the fixed bucket; for example, tapping "2001-3000" sets
                // minMoney "2001" and maxMoney "3000".
                minMoney = moneyAdapter.getItem(i).getMinMoney();
                maxMoney = moneyAdapter.getItem(i).getMaxMoney();
                moneyAdapter.setSelectedPosition(i);
                moneyAdapter.notifyDataSetChanged();
                if (tvMoney.isSelected()) {
                    tvMoney.setSelected(false);
                }
            }
        });
        //conditionAdapter的点击事件
        conditionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                conditionId = conditionAdapter.getItem(i).getItemValue();
                conditionAdapter.setSelectedPosition(i);
                conditionAdapter.notifyDataSetChanged();
                if (tvCondition.isSelected()) {
                    tvCondition.setSelected(false);
                }
            }
        });
    }

    //初始化数据//并设置 默认选中的背景
    private void initData() {
        if (lList != null) {
            for (int i = 0; i < lList.size(); i++) {
                SelectLoanBean bean = new SelectLoanBean();
                // Entries named "全部" are left out of the grid because the header plays that role.
                if (!lList.get(i).getItemName().equals("全部")) {
                    bean.setItemName(lList.get(i).getItemName());
                    bean.setItemValue(lList.get(i).getItemValue());
                    typeList.add(bean);
                }
            }
        }
        if (cList != null) {
            for (int i = 0; i < cList.size(); i++) {
                SelectLoanBean bean = new SelectLoanBean();
                if (!cList.get(i).getItemName().equals("全部")) {
                    bean.setItemName(cList.get(i).getItemName());
                    bean.setItemValue(cList.get(i).getItemValue());
                    conditionList.add(bean);
                }
            }
        }
        // Amount buckets are fixed in code, not fetched; bounds are strings, and the last bucket
        // uses 999999 as its upper bound.
        SelectLoanBean bean = new SelectLoanBean();
        bean.setItemName("500以下");
        bean.setMinMoney("0");
        bean.setMaxMoney("500");
        moneyList.add(bean);

        bean = new SelectLoanBean();
        bean.setItemName("501-2000");
        bean.setMinMoney("501");
        bean.setMaxMoney("2000");
        moneyList.add(bean);

        bean = new SelectLoanBean();
        bean.setItemName("2001-3000");
        bean.setMinMoney("2001");
        bean.setMaxMoney("3000");
        moneyList.add(bean);

        bean = new SelectLoanBean();
        bean.setItemName("3001-5000");
        bean.setMinMoney("3001");
        bean.setMaxMoney("5000");
        moneyList.add(bean);

        bean = new SelectLoanBean();
        bean.setItemName("5001-10000");
        bean.setMinMoney("5001");
        bean.setMaxMoney("10000");
        moneyList.add(bean);

        bean = new SelectLoanBean();
        bean.setItemName("10000以上");
        bean.setMinMoney("10001");
        bean.setMaxMoney("999999");
        moneyList.add(bean);

        //设置type拉取到的数据的背景
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getItemValue().equals(typeId)) {
                typeAdapter.setSelectedPosition(i);
                break;
            } else {
                if (i == typeList.size() - 1) {
                    tvType.setSelected(true);
                    typeId = lList.get(0).getItemValue();
                }
            }
        }
        //上次筛选记录留存
        for (int i = 0; i < moneyList.size(); i++) {
            if (moneyList.get(i).getMaxMoney().equals(maxMoney)) {
                moneyAdapter.setSelectedPosition(i);
                break;
            } else {
                if (i == moneyList.size()-1){
                    tvMoney.setSelected(true);
                }
            }
        }
        //condition拉取到的数据的背景（是否有资料筛选）
        for (int i = 0; i < conditionList.size(); i++) {
            if (conditionList.get(i).getItemValue().equals(conditionId)) {
                conditionAdapter.setSelectedPosition(i);
                break;
            } else {
                if (i == conditionList.size() - 1) {
                    tvCondition.setSelected(true);
                    conditionId = cList.get(0).getItemValue();
                }
            }
        }
        // One refresh per grid, after both the items and the selected positions are set.
        typeAdapter.notifyDataSetChanged();
        moneyAdapter.notifyDataSetChanged();
        conditionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_icon://返回的点击事件
                finish();
                break;
            case R.id.tv_sure://确定的点击事件
                // Hands the four current values back to the caller with RESULT_OK and closes the
                // screen.
                Intent intent = new Intent();
                intent.putExtra("typeId", typeId);
                intent.putExtra("minMoney", minMoney);
                intent.putExtra("maxMoney", maxMoney);
                intent.putExtra("conditionId", conditionId);
                Log.e("打印筛选页面的相关参数", "---" + typeId + "---min--" + minMoney + "---max---" + maxMoney +
                        "--id--" + conditionId);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case R.id.tv_cancel://重置的点击事件
                //取消掉我们原来选中的状态
                for (int i = 0; i < typeList.size(); i++) {
                    if (typeList.get(i).getItemValue().equals(typeId)) {
                        typeAdapter.setSelectedPosition(-1);
                        break;
                    }
                }
                for (int i = 0; i < moneyList.size(); i++) {
                    if (moneyList.get(i).getMaxMoney().equals(maxMoney)) {
                        moneyAdapter.setSelectedPosition(-1);
                        break;
                    }
                }
                for (int i = 0; i < conditionList.size(); i++) {
                    if (conditionList.get(i).getItemValue().equals(conditionId)) {
                        conditionAdapter.setSelectedPosition(-1);
                        break;
                    }
                }
                //设置成总的默认选中
                tvType.setSelected(true);
                tvMoney.setSelected(true);
                tvCondition.setSelected(true);
                // As in the header click handlers, an empty server list leaves the id unchanged.
                if (lList.size() > 0) {
                    typeId = lList.get(0).getItemValue();
                }
                if (cList.size() > 0) {
                    conditionId = cList.get(0).getItemValue();
                }
                // Reset uses "0" for both bounds, while the money header uses empty strings.
                minMoney = "0";
                maxMoney = "0";
                typeAdapter.notifyDataSetChanged();
                moneyAdapter.notifyDataSetChanged();
                conditionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog, which may still be showing if the request has not finished.
        hideDialog();
    }

    // 筛选页面首次拉取不带参的数据
    private final class selectCondition extends DefaultSubscriber<HttpResult<LoanBean>> {
        @Override
        public void onCompleted() {
            // Drops this finished subscriber from compositeSubscription.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            noNetworkIcon.setVisibility(View.VISIBLE);
            llAll.setVisibility(View.GONE);
            // A NoNetworkException gets a network toast. Other errors are logged, and of those
            // only a NullPointerException also shows a toast.
            if (e instanceof NoNetworkException) {
                Toast.makeText(SelectLoanActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("打印验证登录问题", "" + e.getMessage());
                if (e instanceof NullPointerException){
                    Toast.makeText(SelectLoanActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onNext(HttpResult<LoanBean> loanBeanHttpResult) {
            hideDialog();
            llAll.setVisibility(View.VISIBLE);
            noNetworkIcon.setVisibility(View.GONE);
            // Server lists are appended to the empty lists made in initListner. A null list leaves
            // its group empty, and initData then marks nothing in that group.
            if (loanBeanHttpResult != null) {
                List<LoanBean.ConditionsResultBean> conditionsResult =
                        loanBeanHttpResult.data.getConditionsResult();
                List<LoanBean.LoadResultBean> loadResult = loanBeanHttpResult.data.getLoadResult();
                if (loadResult != null) {
                    lList.addAll(loadResult);
                }
                if (conditionsResult != null) {
                    cList.addAll(conditionsResult);
                }
                initData();
            }

        }
    }
}
