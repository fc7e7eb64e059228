/*
 * Shows the message list in pages of 20, loaded through MyMessagePersener, which answers through
 * getMessageListResult. currPage holds the last page requested: the SwipeRefreshLayout resets it
 * to 1 and reloads, while the XRecyclerView load-more footer raises it by one. The result handler
 * replaces the list for page 1, appends for later pages, and switches between the list, the empty
 * view and the no-network icon.
 */
package com.talvavia.qmwallet.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.MyMessageBean;
import com.talvavia.qmwallet.activity.persenter.MyMessagePersener;
import com.talvavia.qmwallet.activity.view.MyMessageView;
import com.talvavia.qmwallet.adapter.MessageListAdapter;
import com.talvavia.qmwallet.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import javax.annotation.Nullable;

public class MyMessageActivity extends BaseActivity implements MyMessageView {
    private ImageView mBackIv;
    private SwipeRefreshLayout refreshLayout;
    private XRecyclerView xrecyclerview;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Pages count from 1; an answer for page 1 replaces the list, while a larger page appends to
     * it.
     */
    private int currPage = 1;
    private MyMessagePersener messagePersener;
    private ImageView noNetworkIcon;
    private LinearLayout no_data_ll;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initUI();
        initListener();
        messagePersener = new MyMessagePersener(this);
        messagePersener.getMessageList(currPage, 20);
    }

    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("消息");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        noNetworkIcon = (ImageView) findViewById(R.id.no_network_icon);
        no_data_ll = (LinearLayout) findViewById(R.id.no_data_ll);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.blue_title_bg));
        refreshLayout.setEnabled(true);
        xrecyclerview = (XRecyclerView) findViewById(R.id.xrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyclerview.setLayoutManager(layoutManager);
        // The list's own pull refresh is off, so only the SwipeRefreshLayout reloads; load-more
        // stays on.
        xrecyclerview.setPullRefreshEnabled(false);
        xrecyclerview.setLoadingMoreEnabled(true);
        xrecyclerview.setLoadingMoreProgressStyle(17);
        mMessageListAdapter = new MessageListAdapter(this);
        xrecyclerview.setAdapter(mMessageListAdapter);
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
                // Reset before the request so that the answer is handled as page 1 and replaces
                // the list.
                currPage = 1;
                messagePersener.getMessageList(currPage, 20);
            }
        });
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so from page 2 this asks for page 3; a failed answer
                // lowers it again.
                currPage++;
                messagePersener.getMessageList(currPage, 20);
            }
        });
    }

    @Override
    public void getMessageListResult(MyMessageBean myMessageBean) {
        if (myMessageBean != null) {
            if (currPage == 1) {
                // An empty first page shows the no-data view and hides the list.
                if (myMessageBean.getData().size() == 0) {
                    noNetworkIcon.setVisibility(View.GONE);
                    no_data_ll.setVisibility(View.VISIBLE);
                    xrecyclerview.setVisibility(View.GONE);
                } else {
                    noNetworkIcon.setVisibility(View.GONE);
                    no_data_ll.setVisibility(View.GONE);
                    xrecyclerview.setVisibility(View.VISIBLE);
                    mMessageListAdapter.setData(myMessageBean.getData());
                }
            } else {
                // Later pages append even when empty.
                mMessageListAdapter.addData(myMessageBean.getData());
            }
        } else if (currPage > 1) {
            // A later page failed: the pages shown stay, and the next load-more asks for it again.
            currPage--;
        } else {
            // A failed first page shows only the no-network icon and hides the list and the
            // no-data view.
            noNetworkIcon.setVisibility(View.VISIBLE);
            no_data_ll.setVisibility(View.GONE);
            xrecyclerview.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
        xrecyclerview.loadMoreComplete();
    }
}
