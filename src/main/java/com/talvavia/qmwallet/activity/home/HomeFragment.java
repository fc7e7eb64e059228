/*
 * Shows the home screen: a rotating two-image banner, a four-column grid of loan types and a
 * pull-to-refresh list of loan items. Each time the view is created it requests the app setup
 * data. On success, selectCondition stores the page size and loan types and then requests the
 * list. GetMessage fills the list and closes the waiting dialog. Pull-to-refresh sends both
 * requests at once with the current filter fields, and the inflated view is kept and reattached
 * when the fragment's view is created again.
 */
package com.talvavia.qmwallet.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.adapter.HomeAdapter1;
import com.talvavia.qmwallet.adapter.TypeAdapter;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.LoanBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.view.recyclerview.HorizontalDividerItemDecoration;
import com.talvavia.qmwallet.webview.AdvWebViewActivity;
import com.talvavia.qmwallet.webview.CommonWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    @BindView(R.id.rv_loan)
    RecyclerView rvLoan;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.user_ll)
    LinearLayout userLl;
    @BindView(R.id.user_list)
    TextView userList;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.scrollablelayout)
    ScrollableLayout scrollablelayout;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.content_Imagerl)
    RelativeLayout contentImagerl;
    @BindView(R.id.no_network_icon)
    ImageView noNetworkIcon;

    private HomeAdapter1 adapter;
    private TypeAdapter typeAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private View view;
    private String type = "0";//全部
    /**
     * Together with type, minMoney, maxMoney, currPage and pageSize, this string is passed
     * unchanged to each getBusiness call; of these six, only pageSize is ever reassigned.
     */
    private String needSomeThing = "0";
    private String minMoney = "0";
    private String maxMoney = "0";
    private String currPage = "1";
    /**
     * Starts at 5 and is replaced by the head page size from a successful setup response, just
     * before selectCondition sends its list request.
     */
    private String pageSize = "5";
    private List<Integer> bannerList;
    /**
     * Backing list of adapter; GetMessage rebuilds it as the loan items, marked type 1, followed
     * by one empty item of type 2.
     */
    private List<BorrowBean> mList;
    private DataStore dataStore;
    /**
     * Shared with typeAdapter, which draws from this list; only a successful setup response with a
     * non-null loan result replaces its contents.
     */
    private List<LoanBean.LoadResultBean> loanList;
    /**
     * Page opened for the second banner image and for any list item whose type is not 1, passed
     * under the "url" extra.
     */
    private String AdUrl_one = "http://promo.example/activity/wx20170901/?hfrom=c123p";
    Unbinder unbinder;
    Unbinder unbinder1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //复用已创建的视图，先从原父布局中移除
        if (view == null) {
            // With a null root the view is left unattached; the fragment manager adds it to the
            // container after return, so a kept view must first leave its old parent.
            view = inflater.inflate(R.layout.fragment_home, null);
            unbinder = ButterKnife.bind(this, view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // A view that still has a parent cannot be added to another one; Android throws
                // IllegalStateException, so the kept view is detached here.
                parent.removeView(view);
            }
        }
        // Binding again on each call points the annotated fields at the kept view's children; this
        // is the binding released in onDestroyView.
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so even a kept view gets new lists and adapters, and it
        // stays empty until the requests below answer.
        bannerList = new ArrayList<>();
        mList = new ArrayList<>();
        loanList = new ArrayList<>();

        adapter = new HomeAdapter1(mList);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        // A view made again from the kept view already has its divider.
        if (rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .color(ContextCompat.getColor(getActivity(), R.color.app_bg))//颜色支持xml，也可以直接设置
                    .sizeResId(R.dimen.sixe_2)
                    .build());
        }
        rvList.setAdapter(adapter);

        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvLoan.setLayoutManager(gridLayoutManager);
        typeAdapter = new TypeAdapter(R.layout.item_home_loan, loanList);
        rvLoan.setAdapter(typeAdapter);

        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        // The dialog is closed in GetMessage's callbacks, when no list request follows in
        // selectCondition, and in onDestroy.
        showDialog();
        // Only this setup request is made here; the list request is sent from its success
        // callback, because it needs the page size that the setup response provides.
        compositeSubscription.add(dataStore.initApp().
                subscribe(new selectCondition()));
        initBanner();
        initListener();
        initOnClickScroll();
    }

    @Override
    public void onResume() {
        // The banner turns every 3000 ms only between onResume and onPause, so it is still while
        // the fragment is not in front.
        super.onResume();
        //开始轮播
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //结束轮播
        convenientBanner.stopTurning();
    }

    private void initOnClickScroll() {
        // Marks rvList as the inner scrolling view, so ScrollableLayout hands scrolling over to it
        // once the header has collapsed.
        scrollablelayout.getHelper().setCurrentScrollableContainer(rvList);/**如果引入嵌套滑动（三滑动）解决滑动冲突**/
        scrollablelayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                //按滚动比例调整顶部间距，最大40
                float alphaTop = ((float) currentY / maxY) * 40;
                // Example: currentY 150 of maxY 300 gives 0.5 × 40 = 20, so rvLoan's top margin
                // grows from 0 to 40 pixels as the header scrolls away; a fresh LayoutParams
                // replaces rvLoan's previous one on each scroll event.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, (int) alphaTop, 0, 0);
                rvLoan.setLayoutParams(lp);
            }
        });
    }

    private void initBanner() {
        // Banner pages are local mipmap resource ids, not URLs, and LocalImageHolderView loads
        // them from the app's own resources.
        bannerList.add(R.mipmap.banner_one);
        bannerList.add(R.mipmap.banner_two);

        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.reco_indicator_white, R.drawable.reco_indicator_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);//设置指示器居中
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {//设置点击事件
            @Override
            public void onItemClick(int position) {
                /**第二张轮播图的点击事件**/
                if (position == 1) {
                    Intent intent = new Intent(getActivity(), AdvWebViewActivity.class);
                    intent.putExtra("url", AdUrl_one);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置下拉刷新及列表点击监听
     */
    private void initListener() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_status_bar));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts the list request and the setup request together, and a
                // successful setup response starts another list request. So one refresh can load
                // the list twice, the first time with the pageSize held from before.
                compositeSubscription.add(dataStore.getBusiness(type, needSomeThing, minMoney, maxMoney, currPage, pageSize).
                        subscribe(new GetMessage()));
                compositeSubscription.add(dataStore.initApp().
                        subscribe(new selectCondition()));
            }
        });

        /**点击类型图片时通过EventBus发送该类型的值*/
        typeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Posts the tapped type's value object on the default EventBus; within this class
                // the post is the tap's only effect.
                EventBus.getDefault().post(typeAdapter.getItem(position).getItemValue());

            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items marked type 1 are loans and open CommonWebViewActivity with the item's id
                // as text under "webUrl"; the trailing type-2 item opens the ad page instead.
                if (mList.get(position).getItemType() == 1) {
                    String id = "" + mList.get(position).getId();
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra("webUrl", mList.get(position).getId() + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), AdvWebViewActivity.class);
                    intent.putExtra("url", AdUrl_one);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.convenientBanner:
                break;
            case R.id.no_network_icon:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made by the latest onCreateView; the one made at first inflation
        // binds the same views and is superseded by it.
        unbinder1.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideDialog();
    }

    /**
     * The banner is given its own anonymous listener in initBanner, so this interface method is
     * not the one the banner calls.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Builds one full-bleed ImageView per banner page; FIT_XY stretches each image to the page's
     * bounds whatever its aspect ratio.
     */
    public class LocalImageHolderView implements Holder<Integer> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, Integer img) {
            // Wraps the resource id in Universal Image Loader's drawable scheme, so the loader
            // reads the local drawable instead of downloading it.
            String imageUri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(img));
            ImageLoader.getInstance().displayImage(imageUri, imageView);
        }
    }

    /**
     * 获取贷款类型数据，成功后请求列表数据
     */
    private final class selectCondition extends DefaultSubscriber<HttpResult<LoanBean>> {
        @Override
        public void onCompleted() {
            // A completed subscriber removes itself from compositeSubscription, so finished
            // requests do not pile up in it.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // No list request follows, so the waiting dialog shown at start closes here.
            hideDialog();
            // Only these two error types show a message; any other error only closes the dialog.
            if (e instanceof NoNetworkException) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(getActivity(), "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<LoanBean> httpResult) {
            // A null result does nothing, and in that case the waiting dialog is not closed by
            // this subscriber.
            if (httpResult != null) {
                // Code 1 marks success; any other code stops the flow before the list request.
                if (httpResult.code == 1) {
                    // Must come before the list request below, since that request sends this new
                    // pageSize.
                    pageSize = httpResult.data.getHeadPageSize().toString();
                    /**一级列表数据请求**/
                    compositeSubscription.add(dataStore.getBusiness(type, needSomeThing, minMoney, maxMoney, currPage, pageSize).
                            subscribe(new GetMessage()));

                    List<LoanBean.LoadResultBean> loadResult = httpResult.data.getLoadResult();
                    // A null loan result keeps the previous types in the grid.
                    if (loadResult != null) {
                        loanList.clear();
                        loanList.addAll(loadResult);
                        typeAdapter.notifyDataSetChanged();
                    }
                } else {
                    hideDialog();
                    // Prefixing "" turns a null msg into the text "null" rather than failing.
                    Toast.makeText(getActivity(), "" + httpResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 获取列表数据
     */
    private final class GetMessage extends DefaultSubscriber<HttpResult<List<BorrowBean>>> {

        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // On failure the content area is hidden and the no-network icon is shown, and the
            // refresh spinner stops.
            hideDialog();
            refreshLayout.setRefreshing(false);
            contentImagerl.setVisibility(View.GONE);
            noNetworkIcon.setVisibility(View.VISIBLE);
            if (e instanceof NoNetworkException) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(getActivity(), "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<List<BorrowBean>> arrayListHttpResult) {
            // Any response that reaches here swaps back to the content view and stops the spinner,
            // even when its data is null.
            hideDialog();
            contentImagerl.setVisibility(View.VISIBLE);
            noNetworkIcon.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            List<BorrowBean> bean = arrayListHttpResult.data;
            // Null data leaves the current list as it was.
            if (bean != null) {
                mList.clear();
                for (int i = 0; i < bean.size(); i++) {
                    bean.get(i).setItemType(1);
                    mList.add(bean.get(i));
                }
                // Appended after the loans so the last row is the ad entry; for example, 5 loans
                // give 6 rows, with positions 0–4 as type 1 and position 5 as type 2.
                BorrowBean bannerBean = new BorrowBean();
                bannerBean.setItemType(2);
                mList.add(bannerBean);
                adapter.notifyDataSetChanged();
            }
            // Logs the whole response through its toString, at error level and to standard output.
            Log.e("首页面列表===>>", "" + arrayListHttpResult.toString());
            System.out.println("======== 首页面列表=====>>" + arrayListHttpResult.toString());
        }
    }
}
