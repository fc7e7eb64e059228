/*
 * Shows a paged list of loan products of one type, with the screen title and the type taken from
 * the starting intent. Pages of 20 are requested through LoanListPersenter, and each answer
 * arrives in getListResult. currPage is shared by three paths: swipe-refresh sets it to 1,
 * load-more raises it, and getListResult reads it to decide whether to replace or append rows.
 * Tapping a row opens the product's detail web page. onCreate must run initUI before initData,
 * because initData writes into mTitleText.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.BannerBean;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.persenter.LoanListPersenter;
import com.talvavia.qmwallet.activity.view.LoanListView;
import com.talvavia.qmwallet.adapter.LoanListAdapterNew2;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.view.recyclerview.HorizontalDividerItemDecoration;
import com.talvavia.qmwallet.webview.ProductDetailWebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import javax.annotation.Nullable;

public class LoanListItemActivity extends BaseActivity implements LoanListView {
    public static final String TITLE_STR = "title_string";
    public static final String BUSITYPE = "busitype";
    private ImageView noNetworkIcon;
    private SwipeRefreshLayout refreshLayout;
    private XRecyclerView xrecyclerview;
    /**
     * The page last requested. The value 1 tells getListResult to replace the rows; any larger
     * value tells it to append.
     */
    private int currPage = 1;
    private TextView mTitleText;
    private ImageView mBackIv;
    private LoanListAdapterNew2 mLoanListAdapter;
    private LoanListPersenter mLoanListPersenter;
    /**
     * initData overwrites this with the BUSITYPE extra. That value is null if the extra is absent,
     * and it is passed to every request unchanged.
     */
    private String mType = "";
    private TextView mNoDataTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initUI();
        initData();
        initListener();
    }

    private void initUI() {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        noNetworkIcon = (ImageView) findViewById(R.id.no_network_icon);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_title_bg)); //刷新的动画颜色
        refreshLayout.setEnabled(true);

        xrecyclerview = (XRecyclerView) findViewById(R.id.xrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyclerview.setLayoutManager(layoutManager);
        // Separates rows with a divider in the app background colour, with its thickness taken
        // from a dimension resource.
        xrecyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.app_bg))
                .sizeResId(R.dimen.sixe_2)
                .build());
        // The list's own pull-to-refresh is off because the surrounding SwipeRefreshLayout handles
        // refresh. The list only drives load-more.
        xrecyclerview.setPullRefreshEnabled(false);
        xrecyclerview.setLoadingMoreEnabled(true);
        xrecyclerview.setLoadingMoreProgressStyle(17);
        mLoanListAdapter = new LoanListAdapterNew2(this);
        xrecyclerview.setAdapter(mLoanListAdapter);
    }

    private void initListener() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes getListResult replace the list and scroll it to the top
                // instead of appending.
                currPage = 1;
                mLoanListPersenter.getList(mType, currPage, 20 + "");
            }
        });
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so getListResult sees the page it is
                // answering. For example, from page 3 this asks for 4, and a null answer drops it
                // back to 3.
                currPage++;
                mLoanListPersenter.getList(mType, currPage, 20 + "");
            }
        });
        mLoanListAdapter.setonItemClickListener(new LoanListAdapterNew2.ItemClickLister() {
            @Override
            public void onItemClick(View view, BusinessListBean.ItemBean data) {
                Intent intent = new Intent(LoanListItemActivity.this, ProductDetailWebViewActivity.class);
                // Builds the detail address from the base URL and the tapped item's id. An item
                // with id 42 gives a URL ending in businessId=42.
                String webUrl = CommonUrl.baseUrl() + "/qmwallet/productDetail.html?appKey=qmwallet&planform=3&businessId=" + data.getId();
                intent.putExtra("webUrl", webUrl);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mTitleText.setText(getIntent().getStringExtra(TITLE_STR));
        mType = getIntent().getStringExtra(BUSITYPE);
        mLoanListPersenter = new LoanListPersenter(this);
        // The waiting indicator stays up until the first getListResult call hides it, whatever
        // that result is.
        showWaiting();
        mLoanListPersenter.getList(mType, currPage, 20 + "");
    }

    @Override
    public void getBannerResult(BannerBean bannerBean) {
    }

    @Override
    public void getListResult(BusinessListBean listBean) {
        // Every answer ends the waiting state, whether it succeeded, came back empty or failed.
        hideWaiting();

        if (null != listBean) {
            noNetworkIcon.setVisibility(View.GONE);
            // An empty later page changes no rows. Only the load-more spinner is stopped, below.
            if (listBean.getData().size() > 0) {
                mNoDataTv.setVisibility(View.GONE);
                xrecyclerview.setVisibility(View.VISIBLE);
                if (currPage == 1) {
                    // Page 1 replaces the list, and scrolling to 0 keeps a refreshed list from
                    // staying at an old scroll offset.
                    mLoanListAdapter.setData(listBean.getData());
                    xrecyclerview.scrollToPosition(0);
                } else {
                    mLoanListAdapter.addData(listBean.getData());
                    xrecyclerview.loadMoreComplete();
                }
            } else {
                if (currPage == 1) {
                    mNoDataTv.setVisibility(View.VISIBLE);
                    xrecyclerview.setVisibility(View.GONE);
                }
            }

            // Both the swipe spinner and the load-more footer are stopped, because either one may
            // have triggered this answer.
            refreshLayout.setRefreshing(false);
            xrecyclerview.loadMoreComplete();
        } else if (currPage > 1) {
            // A failed later page keeps the rows shown and goes back a page, so the next
            // load-more asks for it again.
            currPage--;
            xrecyclerview.loadMoreComplete();
        } else {
            // A failed first page has no rows to keep, so the no-network icon takes the list's
            // place.
            noNetworkIcon.setVisibility(View.VISIBLE);
            xrecyclerview.setVisibility(View.GONE);
            noNetworkIcon.setImageResource(R.mipmap.no_network_icon);
            refreshLayout.setRefreshing(false);
        }
    }
}
