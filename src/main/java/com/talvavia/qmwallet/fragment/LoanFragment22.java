/*
 * Builds a loan home screen: a vertical list of business items whose header holds an image banner,
 * a four-column label grid, a list title with a change button and a vertical message ticker.
 * onViewCreated registers with EventBus, binds the views, starts four presenter requests and wires
 * the listeners. The presenters answer through the BannerView, ModuleCodeView and LoanChangeView
 * callbacks, which fill the header and the list. Pull-to-refresh repeats all four requests, while
 * the change button repeats only the list request. Scrolling fades in the title bar, and a
 * MessageEvent with page number 11 scrolls the list back to the top.
 */
package com.talvavia.qmwallet.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.MessageEvent;
import com.talvavia.qmwallet.activity.WebActivity;
import com.talvavia.qmwallet.activity.model.BannerBean;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.MessageBean;
import com.talvavia.qmwallet.activity.model.MessageListBean;
import com.talvavia.qmwallet.activity.model.ModuleCodeBean;
import com.talvavia.qmwallet.activity.model.ModuleCodeListBean;
import com.talvavia.qmwallet.activity.persenter.BannerPersenter;
import com.talvavia.qmwallet.activity.persenter.LoanChangeListPersenter;
import com.talvavia.qmwallet.activity.persenter.ModuleCodePersenter;
import com.talvavia.qmwallet.activity.view.BannerView;
import com.talvavia.qmwallet.activity.view.LoanChangeView;
import com.talvavia.qmwallet.activity.view.ModuleCodeView;
import com.talvavia.qmwallet.adapter.LabelAdapter;
import com.talvavia.qmwallet.adapter.LoanAdapter22;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.test.RefreshHeadVeiw;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.SimpleOnPullListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoanFragment22 extends BaseFragment implements View.OnClickListener, BannerView, ModuleCodeView, LoanChangeView {

    /**
     * view is the fragment layout and mHeadView is the list header given to LoanAdapter22, so
     * header widgets must be looked up in mHeadView and not in view.
     */
    private View view, mHeadView;
    //头部
    private LinearLayout title_ll;
    private TextView back_iv, title_text, more_tv;
    /**
     * One intent is reused for the banner, no_real_ll and strategy launches, so its extras stay on
     * it between launches and each caller sets the URL before starting.
     */
    private Intent mWebIntent;

    //轮播
    private ConvenientBanner convenientBanner;
    private RecyclerView mLabelRv;
    private LabelAdapter mLabelAdapter;
    private TextView mListTitleTv, mChangeTv;
    private CoolRefreshView mRefreshLayout;
    private RecyclerView mRecyclerview;
    private LoanAdapter22 mLoanAdapter;
    /**
     * This list is created once and passed to LoanAdapter22; getListResult clears and refills this
     * same instance, so assigning a new list here would leave the adapter showing the old one.
     */
    private List<BusinessListBean.ItemBean> mData;
    //滚动
    private VerticalTextview vertical_tv;
    //没有网络
    private ImageView noNetworkIcon;
    private LinearLayout no_data_ll, no_real_ll;

    /**
     * Running sum of every dy reported to the scroll listener, used as the list's scroll offset
     * when fading the title bar.
     */
    private int mDistanceY = 0;

    /**
     * The three presenters are built in initData with this fragment as their view and released in
     * onDestroyView.
     */
    private BannerPersenter mBannerPersenter;
    private ModuleCodePersenter mModuleCodePersenter;
    private LoanChangeListPersenter mLoanChangeListPersenter;

    public static LoanFragment22 newInstance() {
        return new LoanFragment22();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //列表头部
        mHeadView = inflater.inflate(R.layout.loan_banner_layout_22, null);
        // Both layouts are inflated with no parent; mHeadView only becomes visible once the
        // adapter places it as the header in initUI.
        view = inflater.inflate(R.layout.fragment_loan_22, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is paired with unregister in onDestroyView, so a recreated view registers afresh.
        EventBus.getDefault().register(this);
        // initUI must run first because initData and initListener use the views and the adapters
        // it creates.
        initUI();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics need the onResume and onPause calls in pairs.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }


    private void initUI() {
        mWebIntent = new Intent(getActivity(), WebActivity.class);
        //头部
        title_ll = (LinearLayout) view.findViewById(R.id.title_ll);
        back_iv = (TextView) view.findViewById(R.id.back_iv);
        title_text = (TextView) view.findViewById(R.id.title_text);
        more_tv = (TextView) view.findViewById(R.id.more_tv);

        convenientBanner = (ConvenientBanner) mHeadView.findViewById(R.id.convenientBanner);

        mLabelRv = (RecyclerView) mHeadView.findViewById(R.id.label_rv);
        // The nested label grid is made non-focusable so it does not take focus inside the outer
        // list.
        mLabelRv.clearFocus();
        mLabelRv.setFocusable(false);
        // Four labels per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mLabelRv.setLayoutManager(gridLayoutManager);
        mLabelAdapter = new LabelAdapter(getActivity());
        mLabelRv.setAdapter(mLabelAdapter);

        mListTitleTv = (TextView) mHeadView.findViewById(R.id.list_title_tv);
        mChangeTv = (TextView) mHeadView.findViewById(R.id.change_tv);

        mRefreshLayout = (CoolRefreshView) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setPullHeader(new RefreshHeadVeiw());
        noNetworkIcon = (ImageView) view.findViewById(R.id.no_network_icon);
        no_data_ll = (LinearLayout) view.findViewById(R.id.no_data_ll);
        no_real_ll = (LinearLayout) view.findViewById(R.id.no_real_ll);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        mRecyclerview = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerview.setLayoutManager(layoutManager);
        mData = new ArrayList<>();
        // mNearShopItemClickListener is a field initializer, so it is already set when initUI
        // runs; the header is set before the adapter is attached.
        mLoanAdapter = new LoanAdapter22(getActivity(), mData, mNearShopItemClickListener);
        mLoanAdapter.setHeaderView(mHeadView);
        mRecyclerview.setAdapter(mLoanAdapter);
        vertical_tv = (VerticalTextview) mHeadView.findViewById(R.id.vertical_tv);
    }


    private void initData() {
        // The waiting indicator is hidden only in getListResult; the banner, code list and message
        // callbacks do not hide it.
        showWaiting();
        mBannerPersenter = new BannerPersenter(this);
        mBannerPersenter.getBanner();

        mModuleCodePersenter = new ModuleCodePersenter(this);
        mModuleCodePersenter.getCodeList();
        mModuleCodePersenter.getMessageList();

        mLoanChangeListPersenter = new LoanChangeListPersenter(this);
        // The same arguments are used here, on refresh and by the change button, so all three
        // paths load the same list.
        mLoanChangeListPersenter.getList("BUSI_TYPE1", 10, "", "", new ArrayList<String>());
    }


    private void initListener() {
        back_iv.setOnClickListener(this);
        more_tv.setOnClickListener(this);
        mChangeTv.setOnClickListener(this);
        title_ll.setOnClickListener(this);
        no_real_ll.setOnClickListener(this);

        mLabelAdapter.setonItemClickListener(new LabelAdapter.ItemClickLister() {
            @Override
            public void onItemClick(String businessCode, String dicName) {
                // Label taps are posted over EventBus for other subscribers; this fragment's own
                // onEvent reacts only to page number 11, so it ignores these events.
                EventBus.getDefault().post(new MessageEvent(2, dicName, businessCode));
            }
        });

        mRefreshLayout.addOnPullListener(new SimpleOnPullListener() {
            @Override
            public void onRefreshing(CoolRefreshView refreshView) {
                // Refresh does not call showWaiting; getListResult stops the refresh spinner,
                // whatever the list result.
                mBannerPersenter.getBanner();
                mModuleCodePersenter.getCodeList();
                mModuleCodePersenter.getMessageList();
                mLoanChangeListPersenter.getList("BUSI_TYPE1", 10, "", "", new ArrayList<String>());
            }
        });

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;
                // Worked example: if the title bar's bottom is 150 px and mDistanceY is 75, scale
                // is 0.5 and alpha is 127 (127.5 truncated), giving half-transparent white with
                // the title and more button hidden; past 150 the bar turns solid white and both
                // views show.
                int titleHeight = title_ll.getBottom();
                if (mDistanceY <= titleHeight) {
                    float scale = (float) mDistanceY / titleHeight;
                    float alpha = (255 * scale);
                    title_ll.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    title_text.setVisibility(View.GONE);
                    more_tv.setVisibility(View.GONE);
                } else {
                    title_ll.setBackgroundResource(R.color.white);
                    title_text.setVisibility(View.VISIBLE);
                    more_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.getPageNum() == 11) {
            // Position 0 is the header, so this returns to the banner.
            mRecyclerview.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_real_ll:
                // mWebIntent is shared across clicks; the strategy link removes its title once it
                // has started, so launches from here or from a banner carry no title.
                mWebIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/qmwallet/falseDetail.html");
                startActivity(mWebIntent);
                break;
            case R.id.more_tv:
                // The title is removed right after starting, so it applies only to this launch and
                // not to later uses of the shared intent.
                mWebIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/qmwallet/strategy.html");
                mWebIntent.putExtra("WebActivity_TITLE", "借款攻略");
                startActivity(mWebIntent);
                mWebIntent.removeExtra("WebActivity_TITLE");
                break;
            case R.id.change_tv:
                // Unlike pull-to-refresh, the change button shows the waiting indicator and
                // reloads only the list.
                showWaiting();
                mLoanChangeListPersenter.getList("BUSI_TYPE1", 10, "", "", new ArrayList<String>());
                break;
        }
    }

    @Override
    public void getBannerResult(final BannerBean bannerBean) {
        // A null bean or empty data hides the banner; otherwise the image links are collected in
        // data order, so a page position is also an index into bannerBean.getData().
        if (bannerBean != null) {
            if (bannerBean.getData().size() > 0) {
                ArrayList<String> imgList = new ArrayList<>();
                for (int i = 0; i < bannerBean.getData().size(); i++) {
                    imgList.add(bannerBean.getData().get(i).getImgLink());
                }
                convenientBanner.setVisibility(View.VISIBLE);
                convenientBanner.setPages(
                        new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, imgList)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The click uses the bannerBean captured when the pages were set,
                                // so the position matches the list the images came from.
                                mWebIntent.putExtra("WebActivity_URL", bannerBean.getData().get(position).getBannerLink());
                                startActivity(mWebIntent);
                                ArrayMap<String, String> item = new ArrayMap<>();
                                item.put("渠道", Constants.RELEASE_CHANNEL);
                                item.put("电话号码", LoginInfo.getMobile());
                                item.put("产品", bannerBean.getData().get(position).getBannerName());
                                // Reports a "banner" event to Umeng with the channel, the user's
                                // mobile number and the banner name, with value 0.
                                MobclickAgent.onEventValue(getActivity(), "banner", item, 0);
                            }
                        })
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(3000);
            } else {
                convenientBanner.setVisibility(View.GONE);
            }
        } else {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCodeListResult(ModuleCodeListBean moduleCodeListBean) {
        List<ModuleCodeBean> codeList = moduleCodeListBean.getData();
        // The loop keeps the last index whose dicCode is BUSI_TYPE1; if none matches, position
        // stays 0, so the first entry is taken as the title.
        int position = 0;
        for (int i = 0; i < codeList.size(); i++) {
            if ("BUSI_TYPE1".equals(codeList.get(i).getDicCode())) {
                position = i;
            }
        }
        // This removes the title entry from the bean's own list. The remaining entries become the
        // label grid, so the title type never appears among the labels. An empty list leaves the
        // title as it is and empties the grid.
        if (!codeList.isEmpty()) {
            ModuleCodeBean codeBean = codeList.remove(position);
            mListTitleTv.setText(codeBean.getDicName());
        }
        mLabelAdapter.setData(codeList);
    }


    @Override
    public void getMessageListResult(MessageListBean messageListBean) {
        ArrayList<String> titleList = new ArrayList<>();
        // Each entry's dicValue becomes one ticker line, in data order.
        for (int i = 0; i < messageListBean.getData().size(); i++) {
            titleList.add(messageListBean.getData().get(i).getDicValue());
        }
        vertical_tv.setTextList(titleList);
        vertical_tv.setText(11, 0, getActivity().getResources().getColor(R.color.text_9495ab));//设置属性
        vertical_tv.setTextStillTime(3000);//设置停留时长间隔
        vertical_tv.setAnimTime(300);//设置进入和退出的时间间隔
        vertical_tv.startAutoScroll();
    }

    @Override
    public void getListResult(BusinessListBean listBean) {
        // Both the waiting indicator and the refresh spinner are cleared first, so a null or empty
        // result also ends them.
        hideWaiting();
        mRefreshLayout.setRefreshing(false);
        // Three states: null shows the no-network icon, empty data shows no_data_ll, and any items
        // show the list.
        if (listBean != null) {
            if (listBean.getData().size() > 0) {
                noNetworkIcon.setVisibility(View.GONE);
                no_data_ll.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);

                // The list object held by the adapter is refilled in place and then the adapter is
                // notified.
                mData.clear();
                mData.addAll(listBean.getData());
                mLoanAdapter.notifyDataSetChanged();

                // Only on the vivo channel, an "isHide" value of "1" from shared preferences hides
                // the loaded list and shows no_real_ll instead; mData has already been refilled
                // either way.
                if (Constants.RELEASE_CHANNEL.equals("vivo")) {
                    String isHide = App.sharedpre_info.getString("isHide", "");
                    if ("1".equals(isHide)) {
                        // no_real_ll is changed only in this vivo branch; the empty and null
                        // branches leave it as it was.
                        no_real_ll.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.GONE);
                        noNetworkIcon.setVisibility(View.GONE);
                        no_data_ll.setVisibility(View.GONE);
                    } else {
                        no_real_ll.setVisibility(View.GONE);
                        noNetworkIcon.setVisibility(View.GONE);
                        no_data_ll.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                noNetworkIcon.setVisibility(View.GONE);
                no_data_ll.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }
        } else {
            noNetworkIcon.setVisibility(View.VISIBLE);
            no_data_ll.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.GONE);
        }
    }


    /**
     * The banner's creator makes one holder per page: createView builds an ImageView stretched to
     * fill its bounds, and UpdateUI loads that page's image URL into it.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // The page's URL string is loaded into the view built by createView, passing
            // item_qm_logo as the resource argument.
            ImageLoaderUtil.getInstance().getImgFromNetByUrl(data, imageView, R.mipmap.item_qm_logo);
        }
    }

    /**
     * 为热门机构设置监听器
     */
    private LoanAdapter22.OnShopItemClickListener mNearShopItemClickListener = new LoanAdapter22.OnShopItemClickListener() {
        @Override
        public void onNearShopClick(BusinessListBean.ItemBean shopBean) {
            // A logged-in user opens the product page for this item, built from its id, in a new
            // intent carrying the service phone; anyone else is sent to LoginActivity and no event
            // is logged.
            if (LoginInfo.isLogin()) {
                String url = CommonUrl.baseUrl() + "/qmwallet/productDetail.html?businessId=" + shopBean.getId();
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("WebActivity_URL", url);
                intent.putExtra("shop_phone", shopBean.getServicePhone());
                startActivity(intent);
                ArrayMap<String, String> hotloan = new ArrayMap<>();
                hotloan.put("渠道", Constants.RELEASE_CHANNEL);
                hotloan.put("电话号码", LoginInfo.getMobile());
                hotloan.put("位置", "热门推荐");
                hotloan.put("产品", shopBean.getBusinessName());
                // Reports an "item" event to Umeng with the channel, mobile number, the "热门推荐"
                // position and the business name, with value 1.
                MobclickAgent.onEventValue(getActivity(), "item", hotloan, 1);
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onViewCreated, so a recreated view does not
        // register twice.
        EventBus.getDefault().unregister(this);
        // The presenters are released with the view they were made for, after unregistering, so
        // no later result reaches this fragment through them; onViewCreated makes new ones.
        mBannerPersenter.onDestroy();
        mModuleCodePersenter.onDestroy();
        mLoanChangeListPersenter.onDestroy();
    }
}
