/*
 * Exercises the product web page, its JavaScript bridges, the start-up popup and the update prompt
 * under Robolectric, against the server Flow starts before the tests. Logged-in tests create a new
 * user over plain HTTP with logIn and store its token, user id and mobile in LoginInfo. The
 * helpers listOf and row find a product row in a main-screen tab. The helper bridge calls a named
 * JavaScript interface the way page script would. get, post and read talk to the server directly,
 * to check pages and what the app recorded. noPopup runs before each test, so the start-up popup
 * only shows where startUpPopupShowsOnce sets the times back to 0.
 */
package com.talvavia.qmwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.Flow;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.WelcomeActivity;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.fragment.LoanFragment22;
import com.talvavia.qmwallet.fragment.LoanListItemFragment22;
import com.talvavia.qmwallet.popup.ActiveWindow;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.webview.ThirdPlatformWebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J6 (product page and its bridges, calling the lender) and the rest of J3 (start-up popup, update
 * prompt and download), through the screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Counter behind the numbers logIn makes; being static, each call in the run gets a new phone,
     * e.g. the first is 16612340001 and the second 16612340002.
     */
    private static int mobiles = 0;

    @BeforeClass
    public static void server() {
        Flow.startServer();
    }

    @Before
    public void noPopup() {
        LoginInfo.setTimes(1); // the start-up popup stays away unless a test asks for it
    }

    @Test
    public void productPageWhileLoggedIn() throws Exception {
        JSONObject user = logIn();
        MainNewActivity main = Flow.launch(MainNewActivity.class);
        Flow.click(main.getWindow().getDecorView(), R.id.loan_btn);
        // The row's tag carries the product bean, which later supplies the id, the name and the
        // service phone.
        View row = row(listOf(main, LoanListItemFragment22.class));
        BusinessListBean.ItemBean product = (BusinessListBean.ItemBean) row.getTag();
        row.performClick();
        WebActivity web = (WebActivity) Flow.next(main);
        String id = product.getId();
        // The detail page URL is built from the server base and the product id, and must match
        // both the intent extra and what the WebView loaded.
        String url = Flow.server.baseUrl() + "/qmwallet/productDetail.html?businessId=" + id;
        assertEquals(url, web.getIntent().getStringExtra(WebActivity.WEB_URL));
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The served page itself must call the bridge, so the reflective calls below stand in for
        // calls the page really makes.
        assertTrue(get(url).contains("join_third.clickOnAndroid"));

        // the page asks who is logged in, then applies through join_third
        JSONObject info = JSON.parseObject((String) bridge(webView, "getUserInfo"));
        // getUserInfo answers JSON whose token and user id match the registered session and whose
        // version is 1.0.0.
        assertEquals(user.getString("token"), info.getString("token"));
        assertEquals(user.getJSONObject("userInfo").getString("userId"), info.getString("userId"));
        assertEquals("1.0.0", info.getString("version"));
        String lender = Flow.server.baseUrl() + "/qmwallet/lender.html?businessId=" + id;
        // Applying through join_third opens the third-party screen on the lender URL.
        bridge(webView, "join_third", lender, id);
        Activity third = Flow.next(web);
        assertTrue(third instanceof ThirdPlatformWebViewActivity);
        assertEquals(lender, shadowOf((WebView) third.findViewById(R.id.mianWebview)).getLastLoadedUrl());
        final String visits = Flow.server.baseUrl() + "/Application/getUserVisit?userId="
                + user.getJSONObject("userInfo").getString("userId");
        // The visit is recorded on the server after the screen opens, so the server's visit list
        // for this user is polled until it names the product.
        Flow.waitFor(() -> get(visits).contains(product.getBusinessName()));

        // the call button dials the lender's service phone
        assertEquals(View.VISIBLE, web.findViewById(R.id.top_right_tv).getVisibility());
        Flow.click(web.getWindow().getDecorView(), R.id.top_right_tv);
        // Tapping the top-right text opens a popup whose call button starts a dial intent for the
        // product's service phone.
        PopupWindow phone = latestPopup();
        Flow.click(phone.getContentView(), R.id.call_btn);
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + product.getServicePhone(), dial.getDataString());

        // download opens the link; the home bridge opens the main screen
        bridge(webView, "download", Flow.server.baseUrl() + "/download/qmwallet-1.0.0.apk");
        // The download bridge opens its link with a VIEW intent; gotoIndexAndroid starts the main
        // screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        bridge(webView, "gotoIndexAndroid", url);
        assertEquals(MainNewActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productPageLoggedOut() throws Exception {
        LoginInfo.clear();
        MainNewActivity main = Flow.launch(MainNewActivity.class);
        // With no session, tapping a product row goes to the login screen instead of the product
        // page.
        row(listOf(main, LoanFragment22.class)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a product page opened while logged out (a banner, the start-up popup) sends its apply and
        // login bridges to the login screen
        Intent intent = new Intent(main, WebActivity.class)
                .putExtra(WebActivity.WEB_URL, Flow.server.baseUrl() + "/qmwallet/productDetail.html?businessId=1002");
        WebActivity web = Flow.launch(WebActivity.class, intent);
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        assertEquals(View.GONE, web.findViewById(R.id.top_right_tv).getVisibility());
        // While logged out, both the apply and login bridges start the login screen.
        bridge(webView, "join_third", Flow.server.baseUrl() + "/qmwallet/lender.html?businessId=1002", "1002");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        bridge(webView, "gotoLoginAndroid", "x");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    /** The product page keeps the app's own pages beside its bridges: another site opens outside, and a secure page takes no http script. */
    @Test
    public void productPageSendsOtherSitesOut() throws Exception {
        String url = Flow.server.baseUrl() + "/qmwallet/productDetail.html?businessId=1002";
        WebActivity web = Flow.launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.WEB_URL, url));
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        // The client's override is called directly: a foreign URL leaves the loaded URL unchanged
        // and is handed to an outside activity.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.com/");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://www.example.com/", shadowOf(web).getNextStartedActivity().getDataString());
        String own = Flow.server.baseUrl() + "/qmwallet/strategy.html";
        // A page on the server's own base URL loads in the same WebView.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, own);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        // Mixed content must not be set to always allowed.
        assertNotEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void updatePromptDownloadsAndInstalls() throws Exception {
        // The server announces 1.1.0 so the app sees an update; the finally block restores 1.0.0
        // so later tests see none.
        Flow.server.setLatestVersion("1.1.0", false);
        try {
            App.sharedpre_info.edit().putString("FIRST_INTO", "1").commit();
            Flow.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            WelcomeActivity welcome = Flow.launch(WelcomeActivity.class);
            // Waits until the welcome screen stores isUpdate as "1", then advances the clock 2.1 s
            // before taking the screen it started.
            Flow.waitFor(() -> "1".equals(App.sharedpre_info.getString("isUpdate", "")));
            Flow.advance(2100);
            final Activity main = Flow.next(welcome);
            assertTrue(main instanceof MainNewActivity);
            Dialog dialog = null;
            // Keeps the last shown UpdateDialog among all dialogs shown so far.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof UpdateDialog) dialog = shown;
            }
            assertTrue(dialog.isShowing());
            // Tapping the button dismisses the prompt and begins the download.
            dialog.findViewById(R.id.know_btn).performClick();
            assertTrue(!dialog.isShowing());
            final Intent[] install = new Intent[1];
            // A one-slot array lets the lambda store the intent it polls for, since lambdas
            // capture only effectively final locals.
            Flow.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The saved file must hold exactly what the server serves for the 1.1.0 download.
            byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
            assertEquals(get(Flow.server.baseUrl() + "/download/qmwallet-1.1.0.apk"), new String(apk, StandardCharsets.UTF_8));
        } finally {
            Flow.server.setLatestVersion("1.0.0", false);
        }
    }

    @Test
    public void startUpPopupShowsOnce() throws Exception {
        LoginInfo.setTimes(0);
        MainNewActivity main = Flow.launch(MainNewActivity.class);
        Flow.waitFor(() -> {                      // the popup's reply lands, then it shows 500 ms later
            // Each poll advances 500 ms, which lets the popup show once its data has arrived.
            Flow.advance(500);
            return latestPopup() != null;
        });
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof ActiveWindow);
        assertTrue(popup.isShowing());
        // Tapping the popup's image closes it and opens the product page for business 1001.
        popup.getContentView().findViewById(R.id.active_iv).performClick();
        assertTrue(!popup.isShowing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Flow.server.baseUrl() + "/qmwallet/productDetail.html?businessId=1001", intent.getStringExtra(WebActivity.WEB_URL));

        // a second main screen in the same launch shows none
        Flow.launch(MainNewActivity.class);
        // After the second screen settles and 500 ms pass, the latest popup is still the first
        // one, so no new popup was shown.
        Flow.settle();
        Flow.advance(500);
        assertTrue(latestPopup() == popup);
    }

    // ------------------------------------------------------------ helpers

    /** Registers a new user through the stand-in and stores the session as the login screen does. */
    private static JSONObject logIn() throws Exception {
        String mobile = "1661234" + String.format("%04d", ++mobiles);
        // Asks the server for a code, then registers with the code the server recorded for that
        // phone.
        post("/hzed/admin/sendSmsCode", "{\"mobile\":\"" + mobile + "\",\"codeType\":\"3\"}");
        JSONObject reply = JSON.parseObject(post("/hzed/admin/registerUser", "{\"mobile\":\"" + mobile
                + "\",\"smsCode\":\"" + Flow.server.lastSmsCode(mobile) + "\",\"userPwd\":\"123456\"}"));
        JSONObject data = reply.getJSONObject("data");
        // Stores the reply's token and user id, and the phone, in LoginInfo; the whole data object
        // is returned for later checks.
        LoginInfo.setToken(data.getString("token"));
        LoginInfo.setUserId(data.getJSONObject("userInfo").getString("userId"));
        LoginInfo.setMobile(mobile);
        return data;
    }

    /** The product list of the main screen's tab with this fragment, once loaded. */
    private static RecyclerView listOf(MainNewActivity main, Class<?> tab) throws Exception {
        View view = null;
        // Takes the view of the last fragment of the wanted class.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) view = fragment.getView();
        }
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view);
        // More than one item is needed because position 0 is the header.
        Flow.waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** The first product row (position 1: the header sits at 0), scrolled into view. */
    private static View row(RecyclerView list) throws Exception {
        // Scrolling and then settling lays the row out, so its holder can be found.
        list.scrollToPosition(1);
        Flow.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        assertNotNull("no product row laid out", holder);
        return holder.itemView;
    }

    private static PopupWindow latestPopup() {
        // Reads Robolectric's record of the most recent popup window shown in the application, or
        // null if none.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Calls the object WebActivity registered under this name the way the page would. */
    private static Object bridge(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(name);
        assertNotNull("no bridge " + name, bridge);
        // The first public method named clickOnAndroid whose parameter count matches the arguments
        // is called.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals("clickOnAndroid") && m.getParameterTypes().length == args.length) {
                // Lets invoke work even when the bridge object's class is not public.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // Fails the test when the interface has no matching method.
        throw new AssertionError("no clickOnAndroid with " + args.length + " arguments on " + name);
    }

    private static String post(String path, String json) throws Exception {
        // setDoOutput makes the connection send the JSON body as a POST; the reply body is
        // returned as text.
        HttpURLConnection c = (HttpURLConnection) new URL(Flow.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return read(c.getInputStream());
    }

    private static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the stream in 8 KB chunks until read reports no more bytes.
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8, matching the encoding post uses for request bodies.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
