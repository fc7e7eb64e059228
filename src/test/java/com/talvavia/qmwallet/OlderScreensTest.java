/*
 * Robolectric tests for the app's older screens, run against the shared in-JVM stub server that
 * Flow starts. Each test either launches activities or hosts fragments in a bare FragmentActivity,
 * runs the main looper until replies land, and then reads adapters, intents, dialogs and toasts
 * through Robolectric shadows. Some tests swap App.restApi for a java.lang.reflect.Proxy (answer,
 * followBaseUrl) or point the base-URL property at a dead port with Flow.networkDown. Changes to
 * the base URL, stub version, network state and channel are put back in finally blocks because
 * they are process-wide. Helpers at the end tap rows, call JavaScript bridges by reflection and
 * fire pull-to-refresh.
 */
package com.talvavia.qmwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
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
import com.talvavia.qmwallet.bean.LoanBean;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.view.LoadingProgressDialog;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.talvavia.qmwallet.webview.CommonWebViewActivity;
import com.talvavia.qmwallet.webview.FootNextWebViewActivity;
import com.talvavia.qmwallet.webview.FootPrintWebViewActivity;
import com.talvavia.qmwallet.webview.ProductDetailWebViewActivity;
import com.talvavia.qmwallet.webview.ThirdPlatformWebViewActivity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * The older screens: the older main screen (J24) and the footprint page (J25) against the server
 * stand-in, and every older screen opening without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Sets the base-URL property before the application object for the first test is built;
     * startServer reuses the running stub on later classes.
     */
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
        // The first home row holds the stub's first product.
        assertEquals("闪电贷", ((BorrowBean) ((BaseQuickAdapter) home.getAdapter()).getItem(0)).getBusinessName());

        // Taps the fourth loan-type row on home, after which the product tab is expected to show
        // its list and its condition tabs.
        tapRow(fragment(main, HomeFragment.class).getView().findViewById(R.id.rv_loan), 3);  // 小额极速
        // the list and the condition tabs (whose reply asks for the list again) come back from two calls
        Flow.waitFor(() -> fragment(main, LoanFragment.class) != null && names(main).size() == 4
                && ((TabLayout) fragment(main, LoanFragment.class).getView().findViewById(R.id.tabs)).getTabCount() > 0);
        // The four products of that type, in the stub's order.
        assertEquals("[闪电贷, 速借宝, 安心借, 随心花]", names(main).toString());

        Flow.click(fragment(main, LoanFragment.class).getView(), R.id.bid_class);
        // The conditions screen is started for a result, so the test builds it from the recorded
        // intent and later hands its result back by hand.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        final SelectLoanActivity select = Robolectric.buildActivity(SelectLoanActivity.class, request.intent).setup().get();
        final RecyclerView conditions = select.findViewById(R.id.rv_condition);
        Flow.waitFor(() -> conditions.getAdapter().getItemCount() == 4);
        tapRow(conditions, 2);                                         // 芝麻分贷
        Flow.click(select.getWindow().getDecorView(), R.id.tv_sure);
        // The separately built screen's result code and intent are passed to main explicitly, as
        // the system would on return.
        shadowOf(main).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Flow.waitFor(() -> names(main).size() == 2);
        // The chosen condition leaves two of the four products.
        assertEquals("[速借宝, 随心花]", names(main).toString());

        main.findViewById(R.id.mine_btn).performClick();
        Flow.settle();
        View mine = main.findViewById(R.id.mine_footprint).getRootView();
        // Each row is paired with the screen it must open while logged out; the message row opens
        // login while there is no token.
        int[] rows = {R.id.mine_message, R.id.mine_setting, R.id.mine_about, R.id.mine_qq, R.id.mine_wechat};
        Class<?>[] opens = {LoginActivity.class, SetActivity.class, VersionManageActivity.class, QQActivity.class,
                WechatActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Flow.click(mine, rows[i]);
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // With a token set, the message row opens the messages screen instead of login.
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
        // Logged out, the footprint row goes to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Registers a new number on the stub and stores its id, mobile and token as the logged-in
        // user.
        HttpResult<TextBean> user = register("13800001025");
        LoginInfo.setUserId(String.valueOf(user.userId));
        LoginInfo.setMobile(user.mobile);
        LoginInfo.setToken(user.token);

        // The product page takes a business id as webUrl; its join_third bridge is then called to
        // open the lender page for that id.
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
        // The footprint page loads this user's visit list from the stub, whose body links each
        // visit through the jump_into bridge.
        String url = shadowOf((WebView) footprint.findViewById(R.id.mianWebview)).getLastLoadedUrl();
        assertEquals(Flow.server.baseUrl() + "/Application/getUserVisit?userId=" + user.userId, url);
        String body = get(url);
        assertTrue(body, body.contains("jump_into.clickOnAndroid('/Application/getBusinessById?businessId=1003')"));

        // While logged in, jump_into opens the next page at the server path given.
        bridge(footprint, "jump_into", "/Application/getBusinessById?businessId=1003");
        Activity next = Flow.next(footprint);
        assertTrue(next instanceof FootNextWebViewActivity);
        assertEquals(Flow.server.baseUrl() + "/Application/getBusinessById?businessId=1003",
                shadowOf((WebView) next.findViewById(R.id.mianWebview)).getLastLoadedUrl());

        // After logging out, a fresh footprint page sends the same bridge call to login.
        LoginInfo.clear();
        footprint = Flow.launch(FootPrintWebViewActivity.class, new Intent().putExtra("webUrl", url));
        bridge(footprint, "jump_into", "/Application/getBusinessById?businessId=1003");
        assertEquals(LoginActivity.class.getName(), shadowOf(footprint).getNextStartedActivity().getComponent().getClassName());
    }

    /** J25: the older pages keep the app's own pages beside their bridges: another site opens outside, and a secure page takes no http script. */
    @Test
    @SuppressWarnings("unchecked")
    public void olderPagesSendOtherSitesOut() throws Exception {
        String page = "/Application/getBusinessById?businessId=1001";
        // Each older web screen paired with the webUrl extra that brings it to a stub page.
        String[][] pages = {{"CommonWebViewActivity", "1001"}, {"DealWebViewActivity", Flow.server.baseUrl() + page},
                {"FootNextWebViewActivity", page}, {"FootPrintWebViewActivity", Flow.server.baseUrl() + page},
                {"ProductDetailWebViewActivity", Flow.server.baseUrl() + "/qmwallet/productDetail.html?businessId=1001"}};
        for (String[] p : pages) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.talvavia.qmwallet.webview." + p[0]);
            Activity activity = Flow.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("webUrl", p[1]));
            WebView web = (WebView) activity.findViewById(R.id.mianWebview);
            String shown = shadowOf(web).getLastLoadedUrl();
            // A link to another site must leave the loaded url unchanged and be started as an
            // outside activity.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/");
            assertEquals(p[0], shown, shadowOf(web).getLastLoadedUrl());
            assertEquals("https://www.example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
            // A link on the stub's own host must load inside the WebView.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Flow.server.baseUrl() + "/qmwallet/strategy.html");
            assertEquals(Flow.server.baseUrl() + "/qmwallet/strategy.html", shadowOf(web).getLastLoadedUrl());
            // No page may set its mixed-content mode to always-allow.
            assertNotEquals(p[0], WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, web.getSettings().getMixedContentMode());
        }
    }

    /** J25: pages opened offline show the retry notice, which gives way to the page once a retry finds the network; back closes them. */
    @Test
    @SuppressWarnings("unchecked")
    public void olderPagesOpenedOfflineRecoverAndClose() throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the finally block can put the network back for later tests.
        NetworkInfo online = net.getActiveNetworkInfo();
        Intent intent = new Intent().putExtra("webUrl", Flow.server.baseUrl() + "/qmwallet/productDetail.html?businessId=1001")
                .putExtra("url", Flow.server.baseUrl() + "/qmwallet/downLoad.html");
        try {
            for (String name : new String[] {"AdvWebViewActivity", "CommonWebViewActivity", "ProductDetailWebViewActivity"}) {
                // With no active network at launch, the page shows its retry view instead of
                // loading.
                shadowOf(net).setActiveNetworkInfo(null);
                Activity page = Flow.launch((Class<? extends Activity>) Class.forName("com.talvavia.qmwallet.webview." + name), intent);
                View retry = page.findViewById(R.id.afresh_loading);
                assertTrue(retry.isShown());
                shadowOf(net).setActiveNetworkInfo(online);
                // With the network back, a tap on retry must hide the notice and show the WebView.
                retry.performClick();
                assertFalse(name, retry.isShown());
                assertTrue(page.findViewById(R.id.mianWebview).isShown());
            }
            shadowOf(net).setActiveNetworkInfo(null);
            Activity detail = Flow.launch(ProductDetailWebViewActivity.class, intent);
            // The offline detail page gets a back key and then the top-left icon, and must end up
            // finishing.
            detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Flow.click(detail.getWindow().getDecorView(), R.id.top_left_icon);
            assertTrue(detail.isFinishing());
        } finally {
            shadowOf(net).setActiveNetworkInfo(online);
        }
    }

    /** The older main screen's own checks at start: a newer version prompts, a stored login that fails asks to log in again. */
    @Test
    public void olderMainChecksVersionAndStoredLogin() throws Exception {
        // Registers the number so the stored login names a real user; the stored password is
        // wrong, so the automatic login at start fails.
        register("13800001024");
        App.sharedpre_info.edit().putString("userId", "1").putString("mobile", "13800001024")
                .putString("password", "wrong").commit();
        // A newer version on the stub makes main show the update dialog.
        Flow.server.setLatestVersion("1.0.1", false);
        try {
            MainActivity main = Flow.launch(MainActivity.class);
            // the login and the version come back from two calls
            Flow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                    && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            // Both checks must hold together: the timeout toast with the login screen, and the
            // update dialog still showing.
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
        // On the stub, BUSI_TYPE4 lists the four products waited for below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanListItemActivity.class)
                .putExtra(LoanListItemActivity.BUSITYPE, "BUSI_TYPE4");
        final RecyclerView list = Flow.launch(LoanListItemActivity.class, intent).findViewById(R.id.xrecyclerview);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Laid out by hand so findViewHolderForAdapterPosition has a row to return.
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("信用钱包", Flow.text(row, R.id.title_tv));
        assertEquals("期限范围:3月~24月", Flow.text(row, R.id.qixian_tv));
    }

    /** Every older screen and fragment opens without a crash. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyOlderScreenOpens() throws Exception {
        // Class names under com.talvavia.qmwallet. Each screen gets the same id, webUrl and url
        // extras, so any screen that reads one of them finds a value.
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
            // Each fragment gets its own bare host activity and is added at once with commitNow.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) Class.forName("com.talvavia.qmwallet." + name).newInstance())
                    .commitNow();
        }
        // Lets replies to the requests these screens started land and run before the test ends.
        Flow.settle();
    }

    /**
     * Blocking calls on the current App api: an sms code is requested and then read back from the
     * stub to register with a fixed password.
     */
    private static HttpResult<TextBean> register(String mobile) {
        App.restApi.sendLoginSms(mobile, "1", "").toBlocking().first();
        return App.restApi.register(mobile, "pw123456", Flow.server.lastSmsCode(mobile), "").toBlocking().first();
    }

    /**
     * A plain blocking GET through a new OkHttp client, used to read stub pages directly.
     */
    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * Returns the first added fragment of that class, or null when none is added yet; the waits
     * above rely on the null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The product names the product tab (activity/loan/LoanFragment) lists. */
    private static List<String> names(FragmentActivity main) {
        RecyclerView list = fragment(main, LoanFragment.class).getView().findViewById(R.id.rv_list);
        // The inner adapter is read so the wrapper's header and footer rows are not counted as
        // products.
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(((BorrowBean) adapter.getItem(i)).getBusinessName());
        }
        return names;
    }

    private static void layOut(RecyclerView list) {
        // An exact 480 by 2000 measure and layout gives the list room to create holders for its
        // first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private static void tapRow(RecyclerView list, int position) {
        layOut(list);
        // A null holder means the row was not laid out, and the test fails with that row number.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.performClick();
    }

    /** What the page's script does: calls clickOnAndroid on the bridge the activity gave its web view. */
    private static void bridge(Activity activity, String name, String... args) throws Exception {
        // Robolectric's WebView shadow keeps each object passed to addJavascriptInterface under
        // its name.
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.mianWebview)).getJavascriptInterface(name);
        // clickOnAndroid is looked up with one String parameter per argument given, which fits
        // both the one- and two-argument bridges used above.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method click = bridge.getClass().getMethod("clickOnAndroid", types);
        // setAccessible lets the call go through even when the bridge class itself is not public.
        click.setAccessible(true);
        click.invoke(bridge, (Object[]) args);
    }

    /** The older product list: a failed page shows the no-network icon, a pull brings the list back, a failed next page keeps it. */
    @Test
    public void olderProductListComesBackAfterFailedRequests() throws Exception {
        // The first page request goes to the dead port and fails.
        Flow.networkDown();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanListItemActivity.class)
                    .putExtra(LoanListItemActivity.BUSITYPE, "BUSI_TYPE4");
            LoanListItemActivity activity = Flow.launch(LoanListItemActivity.class, intent);
            RecyclerView list = activity.findViewById(R.id.xrecyclerview);
            View noNetwork = activity.findViewById(R.id.no_network_icon);
            Flow.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
            // Points back at the stub before the pull, so the refresh succeeds.
            Flow.startServer();
            pull(activity.findViewById(R.id.refresh_layout));
            Flow.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 4);
            assertEquals(View.GONE, noNetwork.getVisibility());

            // Down again so the next-page request fails.
            Flow.networkDown();
            layOut(list);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);    // stopped at the last row: the next page fails
            assertEquals(5, list.getAdapter().getItemCount());              // the rows and the loading footer
            Flow.waitFor(() -> list.getAdapter().getItemCount() == 4);      // the footer goes, the rows stay
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            Flow.startServer();
        }
    }

    /** The older main screen whose conditions request fails: the home's waiting dialog and the products' pull stop. */
    @Test
    public void olderMainStopsWaitingWhenConditionsFail() throws Exception {
        // Every initApp call fails with a connection error; the home's waiting dialog must still
        // close.
        answer("initApp", (args, server) -> Observable.error(new ConnectException()));
        final MainActivity main = Flow.launch(MainActivity.class);
        Flow.waitFor(() -> ShadowDialog.getShownDialogs().stream()                   // the home's waiting dialog
                .noneMatch(d -> d instanceof LoadingProgressDialog && d.isShowing()));
        main.findViewById(R.id.loan_btn).performClick();
        // Twelve products reach the product tab without any conditions.
        Flow.waitFor(() -> fragment(main, LoanFragment.class) != null && names(main).size() == 12);
        SwipeRefreshLayout refresh = fragment(main, LoanFragment.class).getView().findViewById(R.id.refresh_layout);
        pull(refresh);                                                      // no tabs yet: asks for the conditions again
        // The spinner must stop even though the repeated conditions request fails too.
        Flow.waitFor(() -> !refresh.isRefreshing());
    }

    /** A server with no loan types or conditions: the product tab keeps its list, the conditions screen's headers answer. */
    @Test
    public void olderConditionsWithNoTypesOrConditions() throws Exception {
        // An initApp reply with empty type and condition lists; Gson.fromJson reads leniently, so
        // the unquoted keys parse.
        HttpResult<LoanBean> none = App.gson.fromJson("{code: 1, data: {headPageSize: 10, loadResult: [], conditionsResult: []}}",
                new TypeToken<HttpResult<LoanBean>>() {}.getType());
        answer("initApp", (args, server) -> Observable.just(none));
        final MainActivity main = Flow.launch(MainActivity.class);
        main.findViewById(R.id.loan_btn).performClick();
        Flow.waitFor(() -> fragment(main, LoanFragment.class) != null && names(main).size() == 12);
        View products = fragment(main, LoanFragment.class).getView();
        pull(products.findViewById(R.id.refresh_layout));                   // no tabs: asks for the conditions again
        Flow.settle();
        assertEquals(View.VISIBLE, products.findViewById(R.id.rv_list).getVisibility());

        Flow.click(products, R.id.bid_class);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectLoanActivity select = Robolectric.buildActivity(SelectLoanActivity.class, request).setup().get();
        RecyclerView money = select.findViewById(R.id.rv_money);
        // The amount list fills with its six rows even though the server sent no conditions.
        Flow.waitFor(() -> money.getAdapter().getItemCount() == 6);
        Flow.click(select.getWindow().getDecorView(), R.id.tv_type);
        Flow.click(select.getWindow().getDecorView(), R.id.tv_condition);
        // Both header tabs must still become selected when tapped.
        assertTrue(select.findViewById(R.id.tv_type).isSelected() && select.findViewById(R.id.tv_condition).isSelected());
    }

    /** The older main screen made again (as after a rotation) keeps one page per tab. */
    @Test
    public void olderMainRecreatedKeepsOneFragmentPerTab() throws Exception {
        // setup runs create, start and resume; the loan tab is opened before recreate rebuilds the
        // activity from its saved state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.loan_btn).performClick();
        controller.recreate();
        Flow.settle();
        // Exactly two fragments means the restored ones were reused rather than added a second
        // time.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** The older home's view made again from the kept view and destroyed again, as a replaced fragment's is. */
    @Test
    public void olderHomeViewRecreatedTwice() throws Exception {
        MainActivity main = Flow.launch(MainActivity.class);
        HomeFragment home = fragment(main, HomeFragment.class);
        for (int i = 0; i < 2; i++) {
            // Detach destroys the fragment's view and attach makes it again, while the fragment
            // object stays the same.
            main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        }
        RecyclerView list = home.getView().findViewById(R.id.rv_list);
        // After two rebuilds the home list still fills to its 11 rows.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    /** A product tab's reply that comes after the user moved on to another tab does not replace that tab's list. */
    @Test
    public void olderProductTabsKeepTheLatestTabsList() throws Exception {
        ReplaySubject<Object> late = ReplaySubject.create();
        // Only the call whose second argument is TYPE_IDCARD is delayed, by holding its
        // subscription until late emits; every other call gets the stub's reply at once.
        answer("getBusiness", (args, server) -> "TYPE_IDCARD".equals(args[1])
                ? ((Observable<?>) server.call()).delaySubscription(late) : server.call());
        final MainActivity main = Flow.launch(MainActivity.class);
        main.findViewById(R.id.loan_btn).performClick();
        Flow.waitFor(() -> fragment(main, LoanFragment.class) != null && names(main).size() == 12);
        Flow.settle();
        TabLayout tabs = fragment(main, LoanFragment.class).getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();                                          // 身份证贷: its reply is late
        tabs.getTabAt(2).select();                                          // 信用卡贷
        Flow.waitFor(() -> names(main).size() == 4);
        String shown = names(main).toString();
        // Releasing the held reply must leave the third tab's list as it was.
        late.onNext(true);
        Flow.settle();
        assertEquals(shown, names(main).toString());
    }

    /** A pull on the layout: it shows its spinner and calls its listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) only shows the spinner. The listener is read from the private
        // mListener field and called directly, as a user's pull would call it.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A test's reply to an older API call, given the call's arguments and the server's own reply. */
    interface Answer {
        /**
         * Calling server runs the wrapped api's method with the same arguments and returns its
         * reply.
         */
        Object reply(Object[] args, Callable<Object> server) throws Exception;
    }

    /** The older screens' API (built at start) with the calls named {@code call} answered by {@code answer}. */
    private static void answer(String call, Answer answer) {
        // Wraps whatever App.restApi is at that moment, so every call except the named one still
        // reaches it unchanged.
        RestApi server = App.restApi;
        App.restApi = (RestApi) Proxy.newProxyInstance(RestApi.class.getClassLoader(), new Class<?>[] {RestApi.class},
                (proxy, m, args) -> m.getName().equals(call) ? answer.reply(args, () -> m.invoke(server, args))
                        : m.invoke(server, args));
    }

    // ---------------------------------------------------------------- failed requests, the vivo panel, views made anew

    private static final String[] OLDER_LISTS = {"fragment.LoanFragment", "fragment.LoanFragmentTwo", "fragment.LoanFragmentNew"};

    /** A first page that fails (network down) shows the no-network icon; a refresh that succeeds shows the list again. */
    @Test
    public void olderListsShowAgainWhenARefreshSucceeds() throws Exception {
        // Makes the api read the base URL at each call, so networkDown and startServer reach these
        // fragments' requests.
        followBaseUrl();
        for (String name : OLDER_LISTS) {
            Flow.networkDown();
            // Assigned inside try so the finally block puts the stub back even if hosting or
            // waiting fails.
            final View root;
            try {
                root = host(name).getView();
                Flow.waitFor(() -> root.findViewById(R.id.no_network_icon).getVisibility() == View.VISIBLE);
            } finally {
                Flow.startServer();
            }
            // The refresh runs with the stub back and succeeds.
            pull(root.findViewById(R.id.refresh_layout));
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
                // Advances 16 ms frames until the scroll settles, at least once and at most 200
                // times.
                for (int i = 0; i == 0 || i < 200 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
                    Flow.advance(16);
                }
                // Waits until the failed page's footer is gone and the rows are back, or until the
                // list was hidden.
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
        // The channel is a static field, so it is saved here and put back in finally for the other
        // tests.
        String channel = Constants.RELEASE_CHANNEL;
        Constants.RELEASE_CHANNEL = "vivo";
        try {
            for (String name : new String[]{"fragment.LoanFragment", "fragment.LoanFragmentTwo"}) {
                Fragment f = host(name);
                Flow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the first page
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.no_real_ll).getVisibility());
                // Taps the panel shown instead of the list.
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
        // Detach and then attach rebuild the view, so the list must load its rows again.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        final RecyclerView list = f.getView().findViewById(R.id.xrecyclerview);
        Flow.waitFor(() -> list.getAdapter().getItemCount() > 1);
        f.getFragmentManager().beginTransaction().remove(f).commitNow();         // leaves the shared EventBus
    }

    /**
     * Adds the named fragment into a new bare FragmentActivity at once and returns it with its
     * view created.
     */
    private static Fragment host(String name) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment f = (Fragment) Class.forName("com.talvavia.qmwallet." + name).newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /** The older screens' Retrofit api made to follow the base-URL setting at each call, as QmHttp does. */
    private static void followBaseUrl() {
        // Each call builds a new Retrofit from CommonUrl.baseUrl(), so a changed base URL applies
        // to the very next request. The appended slash is needed because Retrofit requires a base
        // URL ending in "/".
        App.restApi = (RestApi) Proxy.newProxyInstance(RestApi.class.getClassLoader(), new Class<?>[]{RestApi.class},
                (proxy, m, args) -> m.invoke(new Retrofit.Builder().baseUrl(CommonUrl.baseUrl() + "/")
                        .addConverterFactory(GsonConverterFactory.create(App.gson))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(RestApi.class), args));
    }
}
