/*
 * Drives the main screen's mine tab and the screens it opens, namely profile, nickname, avatar
 * upload, messages, help and feedback, version check, the two chat-account screens and the share
 * sheet, in Robolectric against a local server started once for the class. Tests that need a
 * session call login(), which registers a unique number over HttpURLConnection and copies the
 * reply into LoginInfo. mineTab() then opens the tab and waits until the user's info has loaded or
 * the session has ended, so later assertions are not overwritten by a late reply. post() fails the
 * test on any reply whose code is not 0, so every helper call also checks that the server accepted
 * it. Tests that change the server's version or the network put them back in finally blocks.
 */
package com.talvavia.qmwallet.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvavia.qmwallet.Flow;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.FeedbackActivity;
import com.talvavia.qmwallet.activity.HelpAndFeedbackActivity;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.MainNewActivity;
import com.talvavia.qmwallet.activity.MyMessageActivity;
import com.talvavia.qmwallet.activity.QQActivity;
import com.talvavia.qmwallet.activity.SetActivity;
import com.talvavia.qmwallet.activity.UserInfoActivity;
import com.talvavia.qmwallet.activity.UserNameActivity;
import com.talvavia.qmwallet.activity.VersionManageActivity;
import com.talvavia.qmwallet.activity.WechatActivity;
import com.talvavia.qmwallet.activity.model.HeadUrlBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.UploadHeadUrlPresenter;
import com.talvavia.qmwallet.activity.view.UploadHeadUrlView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The mine tab and the screens it opens (J13-J19), driven as a user would against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Added into each generated number so two logins within the same microsecond still differ.
     */
    private static int users;

    @BeforeClass
    public static void server() {
        Flow.startServer();
    }

    @Test
    public void mineTabShowsLoginEntryThenTheUser() throws Exception {
        View mine = mineTab(Flow.launch(MainNewActivity.class));
        // Without a session the tab offers the login entry and hides the limit row.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_register_tv).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.quta_ll).getVisibility());
        Flow.click(mine, R.id.login_register_tv);
        assertEquals(LoginActivity.class.getName(), nextStarted(mine).getComponent().getClassName());

        String mobile = login("小明");
        final View tab = mineTab(Flow.launch(MainNewActivity.class));
        Flow.waitFor(() -> "小明".equals(Flow.text(tab, R.id.name_tv)));
        // The number is masked as its first three digits, four stars and its digits from index 7,
        // e.g. 13776789013 becomes 137****6789013 cut to 137****9013.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), Flow.text(tab, R.id.phone_tv));
        // A newly registered user's limit is 2000.
        assertEquals("2000", Flow.text(tab, R.id.quta_tv));
        assertEquals(View.GONE, tab.findViewById(R.id.login_register_tv).getVisibility());

        // Logging the same number in again issues a new token, so this session's next request gets
        // the other-device reply, which clears LoginInfo and shows the notice dialog.
        post("/hzed/admin/loginByPwd", new JSONObject().put("mobile", mobile).put("userPwd", "pw123456"), null);
        mineTab(Flow.launch(MainNewActivity.class));
        Flow.waitFor(() -> !LoginInfo.isLogin());
        Dialog other = ShadowDialog.getLatestDialog();
        assertTrue(other.isShowing());
        assertEquals("您的账号已在其他设备登录，如非本人操作请修改密码", ((TextView) other.findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                   // as the start runs
    public void profileEditsTheNameAndUploadsTheAvatar() throws Exception {
        // No nickname is set, so the profile shows the set-nickname prompt.
        String mobile = login(null);
        View mine = mineTab(Flow.launch(MainNewActivity.class));
        Flow.click(mine, R.id.name_tv);
        // The intent the tab recorded is replayed so the profile runs as a real activity that can
        // be paused and resumed.
        ActivityController<UserInfoActivity> shown = Robolectric.buildActivity(UserInfoActivity.class, nextStarted(mine)).setup();
        UserInfoActivity profile = shown.get();
        assertEquals("请设置昵称", Flow.text(profile.getWindow().getDecorView(), R.id.name_tv));

        View page = profile.getWindow().getDecorView();
        Flow.click(page, R.id.name_rl);
        final UserNameActivity name = (UserNameActivity) Flow.next(profile);
        Flow.type(name, R.id.name_et, "阿花");
        Flow.click(name.getWindow().getDecorView(), R.id.complete_tv);
        Flow.waitFor(name::isFinishing);
        assertEquals("阿花", LoginInfo.getUserName());
        // Pausing and resuming makes the profile reread the name that the nickname screen saved.
        shown.pause().resume();
        assertEquals("阿花", Flow.text(page, R.id.name_tv));
        Flow.click(page, R.id.name_rl);
        UserNameActivity emoji = (UserNameActivity) Flow.next(profile);
        // A nickname containing an emoji is refused on the device with a toast, before anything is
        // sent.
        Flow.type(emoji, R.id.name_et, "阿花😀");
        Flow.click(emoji.getWindow().getDecorView(), R.id.complete_tv);
        assertEquals("设置昵称不能使用表情哟！", ShadowToast.getTextOfLatestToast());

        Flow.click(profile.getWindow().getDecorView(), R.id.head_rl);
        // Tapping the avatar row opens the multi-image selector for a result.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A 40x30 PNG is written so the upload sends a real image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        Flow.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String headUrl = LoginInfo.getHeadUrl();
        // The server hands back the upload's address under /upload/, and the presenter stores it
        // in LoginInfo.
        assertTrue(headUrl, headUrl.startsWith(Flow.server.baseUrl() + "/upload/"));
        // UIL's key for an image shown in a view: URL_WIDTHxHEIGHT
        Flow.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(key -> key.startsWith(headUrl + "_")));
        // The bytes served at that address equal what the server stored for this user.
        assertArrayEquals(Flow.server.avatar(mobile), download(headUrl));
        // The nickname saved earlier is still on the server after the avatar upload.
        assertEquals("阿花", userInfo().getString("userName"));
    }

    /** J14: an avatar the server refuses (here a picture it cannot read) is reported as not uploaded. */
    @Test
    public void refusedAvatarIsReportedAsFailed() throws Exception {
        login(null);
        final List<Boolean> reported = new ArrayList<>();
        // The presenter is driven directly with a view that records only the result flag; the
        // other-login and to-login callbacks do nothing.
        new UploadHeadUrlPresenter(new UploadHeadUrlView() {
            @Override public void uploadUserImgResult(Boolean done, HeadUrlBean backInfo) { reported.add(done); }
            @Override public void otherLogin(String msg) {}
            @Override public void toLoginActivity() {}
        }).uploadUserImg("", "jpg");
        // Exactly one report is expected, and it must be FALSE.
        Flow.waitFor(() -> reported.size() == 1);
        assertEquals(Boolean.FALSE, reported.get(0));
    }

    @Test
    public void messagesListTheFirstPageAndLoadTheNext() throws Exception {
        login(null);
        View mine = mineTab(Flow.launch(MainNewActivity.class));
        Flow.click(mine, R.id.message_iv);
        MyMessageActivity messages = (MyMessageActivity) Flow.next((Activity) mine.getContext());
        final RecyclerView list = messages.findViewById(R.id.xrecyclerview);
        // The first page holds 20 messages.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 20);
        Flow.settle();
        assertEquals("借款大全新增筛选功能", Flow.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title_tv));
        list.scrollToPosition(19);                                  // scrolled to the end and let go
        Flow.settle();
        Flow.networkDown();                                         // the network fails on page two
        try {
            // Reporting the idle scroll state directly makes the list try to load the next page.
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            Flow.waitFor(() -> list.getAdapter().getItemCount() == 20);  // the loading footer goes
        } finally {
            // The server is started again in finally so later tests have a network even if the
            // wait fails.
            Flow.startServer();
        }
        // A failed next page leaves the list shown and the no-network icon hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.no_network_icon).getVisibility());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);   // page two again
        // The retried page adds 5 messages, so the count goes from 20 to 25.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void feedbackIsSentAndRefusedWhenEmpty() throws Exception {
        String mobile = login(null);
        View mine = mineTab(Flow.launch(MainNewActivity.class));
        Flow.click(mine, R.id.banzhufankui_ll);
        HelpAndFeedbackActivity help = (HelpAndFeedbackActivity) Flow.next((Activity) mine.getContext());
        Flow.click(help.getWindow().getDecorView(), R.id.phone_rl);
        // The contact popup is read from the application shadow because it is not owned by the
        // activity.
        PopupWindow contact = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(contact.isShowing());
        Flow.click(contact.getContentView(), R.id.number);
        assertEquals("example_wallet", clipboard());
        Flow.click(contact.getContentView(), R.id.cancel_btn);
        assertFalse(contact.isShowing());
        // By the time the popup has closed, a dial intent for the service line is the next started
        // activity.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());
        Flow.click(help.getWindow().getDecorView(), R.id.feedback_rl);
        FeedbackActivity feedback = (FeedbackActivity) Flow.next(help);
        // With nothing typed the submit button starts disabled.
        assertFalse(feedback.findViewById(R.id.sure_btn).isEnabled());
        // The count is kept so a refused submission can be shown to have stored nothing.
        int kept = Flow.server.feedback().size();
        // Text made only of spaces is refused: the screen stays open and the server's count does
        // not change.
        Flow.type(feedback, R.id.edittext_et, "   ");
        Flow.click(feedback.getWindow().getDecorView(), R.id.sure_btn);
        Flow.settle();
        assertFalse(feedback.isFinishing());
        assertEquals(kept, Flow.server.feedback().size());
        Flow.type(feedback, R.id.edittext_et, "希望多一些产品");
        Flow.type(feedback, R.id.contact_et, mobile);
        Flow.click(feedback.getWindow().getDecorView(), R.id.sure_btn);
        Flow.waitFor(feedback::isFinishing);
        // The server records each feedback entry as its contact followed by its text.
        String[] last = Flow.server.feedback().get(Flow.server.feedback().size() - 1);
        assertArrayEquals(new String[]{mobile, "希望多一些产品"}, last);
    }

    @Test
    public void versionScreenReportsLatestOrOffersUpdate() throws Exception {
        // No login is needed for the version screen.
        View mine = mineTab(Flow.launch(MainNewActivity.class));
        Flow.click(mine, R.id.setting_ll);
        SetActivity set = (SetActivity) Flow.next((Activity) mine.getContext());
        Flow.click(set.getWindow().getDecorView(), R.id.about_us_rl);
        VersionManageActivity version = (VersionManageActivity) Flow.next(set);
        Flow.click(version.getWindow().getDecorView(), R.id.check_version_rl);
        // While the server's latest version is 1.0.0, the check reports that the app is up to
        // date.
        Flow.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        Flow.server.setLatestVersion("2.0", false);                // newer, with fewer parts than 1.0.0
        try {
            Flow.click(version.getWindow().getDecorView(), R.id.check_version_rl);
            Flow.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.know_btn) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            // Confirming the dialog downloads the package and then starts an install intent with
            // the package-archive MIME type.
            update.findViewById(R.id.know_btn).performClick();
            Flow.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installed file's text shows that the 2.0 download was saved whole.
            assertEquals("Stand-in install package qmwallet-2.0.apk",
                    new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        } finally {
            // The version goes back to 1.0.0 even if an assertion failed, so other tests see the
            // default.
            Flow.server.setLatestVersion("1.0.0", false);
        }
    }

    @Test
    public void qqAndWechatCopyTheirIds() throws Exception {
        View mine = mineTab(Flow.launch(MainNewActivity.class));
        Flow.click(mine, R.id.qq_ll);
        Activity qq = Flow.next((Activity) mine.getContext());
        assertTrue(qq instanceof QQActivity);
        // A long press on the code copies the account id to the clipboard.
        qq.findViewById(R.id.qrcode_iv).performLongClick();
        assertEquals("100000001", clipboard());
        Flow.click(qq.getWindow().getDecorView(), R.id.open_qq_tv);
        // With no matching app installed, the open link only shows an install toast.
        assertEquals("请安装QQ客户端App", ShadowToast.getTextOfLatestToast());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mm";
        // Registering the package in the shadow package manager makes the app count as installed,
        // so the open link launches it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Flow.click(mine, R.id.weixin_ll);
        Activity wechat = Flow.next((Activity) mine.getContext());
        assertTrue(wechat instanceof WechatActivity);
        wechat.findViewById(R.id.qrcode_kefu_ll).performLongClick();
        assertEquals("demo_service01", clipboard());
        wechat.findViewById(R.id.qrcode_gongzhonghao_ll).performLongClick();
        assertEquals("demo_official01", clipboard());
        Flow.click(wechat.getWindow().getDecorView(), R.id.open_wechat_tv);
        // The launched intent targets the package that was just registered.
        assertEquals("com.tencent.mm", shadowOf(wechat).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void shareHandsTheDownloadPageToShareSdk() throws Exception {
        // The static last instance is cleared so one left by an earlier test cannot satisfy the
        // checks.
        OnekeyShare.last = null;
        View mine = mineTab(Flow.launch(MainNewActivity.class));
        Flow.click(mine, R.id.share_ll);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Choosing an option dismisses the sheet and hands the platform, download URL and text to
        // OnekeyShare.
        sheet.findViewById(R.id.wechat_text).performClick();
        assertFalse(sheet.isShowing());
        OnekeyShare share = OnekeyShare.last;
        assertNotNull(share);
        assertEquals(Wechat.NAME, share.platform);
        assertEquals(Flow.server.baseUrl() + "/qmwallet/downLoad.html", share.url);
        assertEquals(" 简单好用的借钱神器，打开钱包，就有钱花", share.text);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Checks the mine tab of the main screen and returns its view once shown and, when logged in,
     * once the user's info has come back (or ended the session), so it overwrites nothing later.
     */
    private static View mineTab(MainNewActivity main) throws Exception {
        main.findViewById(R.id.mine_btn).performClick();
        // Settling lets the fragment switch finish before the fragments are searched.
        Flow.settle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The tab is found by its fragment type, and an AssertionError is thrown if it is
            // absent.
            if (f instanceof MineFragment22) {
                View tab = f.getView();
                // A non-empty phone field means the user's info has arrived; a cleared session
                // ends the wait as well.
                Flow.waitFor(() -> !LoginInfo.isLogin() || Flow.text(tab, R.id.phone_tv).length() > 0);
                return tab;
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static Intent nextStarted(View view) {
        // The tab view's context is the hosting activity, whose shadow records started intents.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; the call throws if nothing has been copied
        // yet.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Registers a new user through the stand-in and stores the session as the login screen does. */
    private static String login(String userName) throws Exception {
        // 1377 plus seven digits from microseconds plus the counter, e.g. 123456789012 and users 1
        // give 123456789013 mod 10000000 = 6789013, so 13776789013.
        String mobile = String.format("1377%07d", (System.nanoTime() / 1000 + ++users) % 10000000);
        post("/hzed/admin/sendSmsCode", new JSONObject().put("mobile", mobile).put("codeType", "3"), null);
        JSONObject data = post("/hzed/admin/registerUser", new JSONObject().put("mobile", mobile)
                .put("smsCode", Flow.server.lastSmsCode(mobile)).put("userPwd", "pw123456"), null).getJSONObject("data");
        String token = data.getString("token");
        if (userName != null) {
            // The nickname is set on the server right after registration, using the new token.
            post("/hzed/user/editUserName", new JSONObject().put("newUserName", userName), token);
        }
        JSONObject info = data.getJSONObject("userInfo");
        LoginInfo.setToken(token);
        LoginInfo.setUserId(info.getString("userId"));
        LoginInfo.setMobile(info.getString("mobile"));
        LoginInfo.setHeadUrl(info.getString("headUrl"));
        // The registration reply predates the rename, so a given name overrides the one in
        // userInfo.
        LoginInfo.setUserName(userName != null ? userName : info.getString("userName"));
        LoginInfo.setRealName(info.getString("realName"));
        return mobile;
    }

    private static JSONObject userInfo() throws Exception {
        return post("/hzed/user/getUserInfo", new JSONObject(), LoginInfo.getToken()).getJSONObject("data");
    }

    private static JSONObject post(String path, JSONObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Flow.server.baseUrl() + path).openConnection();
        // Writing a body switches HttpURLConnection from GET to POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
        // The whole reply is the failure message, so a refused call shows what the server said.
        assertEquals(reply.toString(), 0, reply.getInt("code"));
        return reply;
    }

    private static byte[] download(String url) throws Exception {
        // A plain GET of the address, read to the end.
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        // The try block closes the stream whether or not reading succeeds.
        try (InputStream i = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reading stops at end of stream, when read returns -1.
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
