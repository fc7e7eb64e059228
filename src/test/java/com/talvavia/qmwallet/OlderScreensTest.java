package com.talvavia.qmwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvavia.qmwallet.activity.LoanListItemActivity;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.MyMessageActivity;
import com.talvavia.qmwallet.activity.QQActivity;
import com.talvavia.qmwallet.activity.SetActivity;
import com.talvavia.qmwallet.activity.VersionManageActivity;
import com.talvavia.qmwallet.activity.WebActivity;
import com.talvavia.qmwallet.activity.WechatActivity;
import com.talvavia.qmwallet.activity.home.HomeFragment;
import com.talvavia.qmwallet.activity.loan.LoanFragment;
import com.talvavia.qmwallet.activity.loan.SelectLoanActivity;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.api.RestApi;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.talvavia.qmwallet.webview.CommonWebViewActivity;
import com.talvavia.qmwallet.webview.FootNextWebViewActivity;
import com.talvavia.qmwallet.webview.FootPrintWebViewActivity;
import com.talvavia.qmwallet.webview.ThirdPlatformWebViewActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older screens: the older main screen (J24) and the footprint page (J25) against the server
 * stand-in, and every older screen opening without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @BeforeClass
    public static void server() {
        Flow.startServer();
    }

    /** J24: the home shows the stand-in's products; a type opens the list, the conditions screen narrows it. */
    @Test
    public void olderMainListsProductsAndConditionsNarrowThem() throws Exception {
        final MainActivity main = Flow.launch(MainActivity.class);
        final RecyclerView home = fragment(main, HomeFragment.class).getView().findViewById(R.id.rv_list);
        Flow.waitFor(() -> home.getAdapter().getItemCount() == 11);    // headPageSize 10 rows and the promotion row
        assertEquals("闪电贷", ((BorrowBean) ((BaseQuickAdapter) home.getAdapter()).getItem(0)).getBusinessName());

        tapRow(fragment(main, HomeFragment.class).getView().findViewById(R.id.rv_loan), 3);  // 小额极速
        // the list and the condition tabs (whose reply asks for the list again) come back from two calls
        Flow.waitFor(() -> fragment(main, LoanFragment.class) != null && names(main).size() == 4
                && ((TabLayout) fragment(main, LoanFragment.class).getView().findViewById(R.id.tabs)).getTabCount() > 0);
        assertEquals("[闪电贷, 速借宝, 安心借, 随心花]", names(main).toString());

        Flow.click(fragment(main, LoanFragment.class).getView(), R.id.bid_class);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        final SelectLoanActivity select = Robolectric.buildActivity(SelectLoanActivity.class, request.intent).setup().get();
        final RecyclerView conditions = select.findViewById(R.id.rv_condition);
        Flow.waitFor(() -> conditions.getAdapter().getItemCount() == 4);
        tapRow(conditions, 2);                                         // 芝麻分贷
        Flow.click(select.getWindow().getDecorView(), R.id.tv_sure);
        shadowOf(main).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Flow.waitFor(() -> names(main).size() == 2);
        assertEquals("[速借宝, 随心花]", names(main).toString());

        main.findViewById(R.id.mine_btn).performClick();
        Flow.settle();
        View mine = main.findViewById(R.id.mine_footprint).getRootView();
        int[] rows = {R.id.mine_message, R.id.mine_setting, R.id.mine_about, R.id.mine_qq, R.id.mine_wechat};
        Class<?>[] opens = {LoginActivity.class, SetActivity.class, VersionManageActivity.class, QQActivity.class,
                WechatActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Flow.click(mine, rows[i]);
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        LoginInfo.setToken("t");
        Flow.click(mine, R.id.mine_message);
        assertEquals(MyMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** J25: a product page records the visit; the footprint page lists it and opens it, or asks to log in. */
    @Test
    public void footprintShowsVisitedProductAndOpensIt() throws Exception {
        MainActivity main = Flow.launch(MainActivity.class);
        main.findViewById(R.id.mine_btn).performClick();
        Flow.settle();
        Flow.click(main.getWindow().getDecorView(), R.id.mine_footprint);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        HttpResult<TextBean> user = register("13800001025");
        LoginInfo.setUserId(String.valueOf(user.userId));
        LoginInfo.setMobile(user.mobile);
        LoginInfo.setToken(user.token);

        Intent product = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("webUrl", "1003");
        CommonWebViewActivity page = Flow.launch(CommonWebViewActivity.class, product);
        bridge(page, "join_third", Flow.server.baseUrl() + "/qmwallet/lender.html?businessId=1003", "1003");
        Flow.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Activity lender = Flow.next(page);
        assertTrue(lender instanceof ThirdPlatformWebViewActivity);
        String visits = Flow.server.baseUrl() + "/Application/getUserVisit?userId=" + user.userId;
        Flow.waitFor(() -> get(visits).contains("businessId=1003"));   // the lender page records the visit

        Flow.click(main.getWindow().getDecorView(), R.id.mine_footprint);
        Activity footprint = Flow.next(main);
        assertTrue(footprint instanceof FootPrintWebViewActivity);
        String url = shadowOf((WebView) footprint.findViewById(R.id.mianWebview)).getLastLoadedUrl();
        assertEquals(Flow.server.baseUrl() + "/Application/getUserVisit?userId=" + user.userId, url);
        String body = get(url);
        assertTrue(body, body.contains("jump_into.clickOnAndroid('/Application/getBusinessById?businessId=1003')"));

        bridge(footprint, "jump_into", "/Application/getBusinessById?businessId=1003");
        Activity next = Flow.next(footprint);
        assertTrue(next instanceof FootNextWebViewActivity);
        assertEquals(Flow.server.baseUrl() + "/Application/getBusinessById?businessId=1003",
                shadowOf((WebView) next.findViewById(R.id.mianWebview)).getLastLoadedUrl());

        LoginInfo.clear();
        footprint = Flow.launch(FootPrintWebViewActivity.class, new Intent().putExtra("webUrl", url));
        bridge(footprint, "jump_into", "/Application/getBusinessById?businessId=1003");
        assertEquals(LoginActivity.class.getName(), shadowOf(footprint).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older main screen's own checks at start: a newer version prompts, a stored login that fails asks to log in again. */
    @Test
    public void olderMainChecksVersionAndStoredLogin() throws Exception {
        register("13800001024");
        App.sharedpre_info.edit().putString("userId", "1").putString("mobile", "13800001024")
                .putString("password", "wrong").commit();
        Flow.server.setLatestVersion("1.0.1", false);
        try {
            MainActivity main = Flow.launch(MainActivity.class);
            // the login and the version come back from two calls
            Flow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                    && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Flow.server.setLatestVersion("1.0.0", false);   // the server is shared by all test classes
        }
    }

    /** The older product list shows each product's loan period from its first and last term. */
    @Test
    public void olderProductRowsShowTheLoanPeriod() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanListItemActivity.class)
                .putExtra(LoanListItemActivity.BUSITYPE, "BUSI_TYPE4");
        final RecyclerView list = Flow.launch(LoanListItemActivity.class, intent).findViewById(R.id.xrecyclerview);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 4);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("信用钱包", Flow.text(row, R.id.title_tv));
        assertEquals("期限范围:3月~24月", Flow.text(row, R.id.qixian_tv));
    }

    /** Every older screen and fragment opens without a crash. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyOlderScreenOpens() throws Exception {
        String[] screens = {"activity.MainActivity22", "activity.HomeActivity", "activity.LoanListActivity",
                "activity.LoanListItemActivity", "activity.loan.SereenConditionsActivity",
                "activity.mine.activity.AboutActivity", "activity.mine.activity.MineMessageActivity",
                "activity.mine.activity.ModifyPasswordActivity", "activity.mine.activity.SettingActivity",
                "activity.other.LoginActivity", "activity.other.RegisterActivity",
                "activity.other.FindBackPasswordActivity", "activity.other.ConfirmPasswaardActivity",
                "test.TestListActivity", "webview.AdvWebViewActivity", "webview.DealWebViewActivity",
                "webview.ProductDetailWebViewActivity", "webview.TextWebView"};
        for (String name : screens) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.talvavia.qmwallet." + name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", "1001")
                    .putExtra("webUrl", Flow.server.baseUrl() + "/qmwallet/productDetail.html?businessId=1001")
                    .putExtra("url", Flow.server.baseUrl() + "/qmwallet/downLoad.html");
            Flow.launch(cls, intent);
        }
        String[] fragments = {"fragment.LoanFragment", "fragment.LoanFragmentNew", "fragment.LoanFragmentTwo",
                "fragment.LoanListItemFragmentNew"};
        for (String name : fragments) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) Class.forName("com.talvavia.qmwallet." + name).newInstance())
                    .commitNow();
        }
        Flow.settle();
    }

    private static HttpResult<TextBean> register(String mobile) {
        App.restApi.sendLoginSms(mobile, "1", "").toBlocking().first();
        return App.restApi.register(mobile, "pw123456", Flow.server.lastSmsCode(mobile), "").toBlocking().first();
    }

    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The product names the product tab (activity/loan/LoanFragment) lists. */
    private static List<String> names(FragmentActivity main) {
        RecyclerView list = fragment(main, LoanFragment.class).getView().findViewById(R.id.rv_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(((BorrowBean) adapter.getItem(i)).getBusinessName());
        }
        return names;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private static void tapRow(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.performClick();
    }

    /** What the page's script does: calls clickOnAndroid on the bridge the activity gave its web view. */
    private static void bridge(Activity activity, String name, String... args) throws Exception {
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.mianWebview)).getJavascriptInterface(name);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method click = bridge.getClass().getMethod("clickOnAndroid", types);
        click.setAccessible(true);
        click.invoke(bridge, (Object[]) args);
    }

    // ---------------------------------------------------------------- failed requests, the vivo panel, views made anew

    private static final String[] OLDER_LISTS = {"fragment.LoanFragment", "fragment.LoanFragmentTwo", "fragment.LoanFragmentNew"};

    /** A first page that fails (network down) shows the no-network icon; a refresh that succeeds shows the list again. */
    @Test
    public void olderListsShowAgainWhenARefreshSucceeds() throws Exception {
        followBaseUrl();
        for (String name : OLDER_LISTS) {
            Flow.networkDown();
            final View root;
            try {
                root = host(name).getView();
                Flow.waitFor(() -> root.findViewById(R.id.no_network_icon).getVisibility() == View.VISIBLE);
            } finally {
                Flow.startServer();
            }
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");   // the pull gesture's callback
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.refresh_layout))).onRefresh();
            Flow.waitFor(() -> root.findViewById(R.id.xrecyclerview).getVisibility() == View.VISIBLE);
            assertEquals(name, View.GONE, root.findViewById(R.id.no_network_icon).getVisibility());
        }
    }

    /** A later page that fails keeps the rows shown and ends the loading footer. */
    @Test
    public void olderListsKeepTheirRowsWhenALaterPageFails() throws Exception {
        followBaseUrl();
        for (String name : OLDER_LISTS) {
            final RecyclerView list = host(name).getView().findViewById(R.id.xrecyclerview);
            Flow.waitFor(() -> list.getAdapter().getItemCount() > 2);
            final int rows = list.getAdapter().getItemCount();
            Flow.networkDown();
            try {
                list.smoothScrollToPosition(rows - 1);                   // to the end, as a user would; it starts next frame
                for (int i = 0; i == 0 || i < 200 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
                    Flow.advance(16);
                }
                Flow.waitFor(() -> list.getAdapter().getItemCount() == rows || list.getVisibility() != View.VISIBLE);
            } finally {
                Flow.startServer();
            }
            assertEquals(name, View.VISIBLE, list.getVisibility());
            // the last row was reached, so a next page was asked for; its loading footer is gone again
            assertEquals(name, rows - 1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        }
    }

    /** On the vivo channel a panel stands in for the list; tapping it opens the detail page and leaves no dialog. */
    @Test
    public void olderVivoPanelLeavesNoDialog() throws Exception {
        String channel = Constants.RELEASE_CHANNEL;
        Constants.RELEASE_CHANNEL = "vivo";
        try {
            for (String name : new String[]{"fragment.LoanFragment", "fragment.LoanFragmentTwo"}) {
                Fragment f = host(name);
                Flow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the first page
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.no_real_ll).getVisibility());
                Flow.click(f.getView(), R.id.no_real_ll);
                assertEquals(WebActivity.class.getName(),
                        shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
                assertFalse(name, ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            Constants.RELEASE_CHANNEL = channel;
        }
    }

    /** The older full list's view made anew (detached and attached again) loads its rows again. */
    @Test
    public void olderFullListViewMadeAnewLoadsAgain() throws Exception {
        Fragment f = host("fragment.LoanListItemFragmentNew");
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        final RecyclerView list = f.getView().findViewById(R.id.xrecyclerview);
        Flow.waitFor(() -> list.getAdapter().getItemCount() > 1);
        f.getFragmentManager().beginTransaction().remove(f).commitNow();         // leaves the shared EventBus
    }

    private static Fragment host(String name) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment f = (Fragment) Class.forName("com.talvavia.qmwallet." + name).newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /** The older screens' Retrofit api made to follow the base-URL setting at each call, as QmHttp does. */
    private static void followBaseUrl() {
        App.restApi = (RestApi) Proxy.newProxyInstance(RestApi.class.getClassLoader(), new Class<?>[]{RestApi.class},
                (proxy, m, args) -> m.invoke(new Retrofit.Builder().baseUrl(CommonUrl.baseUrl() + "/")
                        .addConverterFactory(GsonConverterFactory.create(App.gson))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(RestApi.class), args));
    }
}
