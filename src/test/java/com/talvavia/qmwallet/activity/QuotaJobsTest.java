/*
 * Exercises the credit-limit screen and the ID-card, carrier-password and emergency-contact
 * screens in Robolectric against the local server started once for the class. Each test first
 * registers a fresh user over HTTP with login(), which also fills LoginInfo so the screens see a
 * session. The test then drives the activity with clicks and typed text and checks toasts, the
 * next started activity and, through call(), what the server stored. pickPicture and pickContact
 * answer the pickers the screens open by handing results back through the shadow activity. The
 * nested Contacts provider supplies the address book that the contact screen queries.
 */
package com.talvavia.qmwallet.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.qmwallet.Flow;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J20-J23: credit limit and verification progress, ID card, carrier sign, emergency contacts. */
@RunWith(RobolectricTestRunner.class)
public class QuotaJobsTest {

    /**
     * Runs once before any test in the class; every test needs Flow.server up because login()
     * posts to it.
     */
    @BeforeClass
    public static void server() {
        Flow.startServer();
    }

    @Test
    public void quotaShowsLimitAndOpensOnlyPendingSteps() throws Exception {
        // The session must exist before the main screen launches so the mine tab shows the limit
        // link instead of the login entry.
        String token = login();
        MainNewActivity main = Flow.launch(MainNewActivity.class);
        ((RadioGroup) main.findViewById(R.id.bottom_group)).check(R.id.mine_btn);
        Flow.settle();
        Flow.click(main.getWindow().getDecorView(), R.id.updata_quta_tv);
        // The tap only records the intent, so it is replayed through buildActivity to run
        // QuotaActivity with the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuotaActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuotaActivity> controller = Robolectric.buildActivity(QuotaActivity.class, intent).setup();
        final QuotaActivity quota = controller.get();
        // A newly registered user starts at a limit of 2000 with the prompt text; both values
        // arrive asynchronously, so the test waits for them together.
        Flow.waitFor(() -> "2000".equals(Flow.text(quota.getWindow().getDecorView(), R.id.money_tv))
                && "完成认证，有助于提高您的信用额度".equals(Flow.text(quota.getWindow().getDecorView(), R.id.text_tv)));
        assertEquals(View.VISIBLE, quota.findViewById(R.id.yes_ll).getVisibility());

        // Storing a carrier sign on the server completes the phone step behind the screen's back,
        // and pause then resume makes the screen fetch again.
        call("/hzed/auth/addMobileSign", "{\"mobileSign\":\"778899\"}", token);
        controller.pause().resume();
        // the limit and the steps come back from two calls
        Flow.waitFor(() -> "4000".equals(Flow.text(quota.getWindow().getDecorView(), R.id.money_tv))
                && drawableRes(quota, R.id.renzheng_phone_iv) == R.mipmap.yirenzheng);
        // The ID step is still pending, so it keeps the pending icon while the phone step shows
        // the done icon.
        assertEquals(R.mipmap.qurenzheng, drawableRes(quota, R.id.renzheng_iv));
        Flow.click(quota.getWindow().getDecorView(), R.id.phone_ll);
        // A finished step opens nothing when tapped.
        assertNull(shadowOf(quota).getNextStartedActivity());
        Flow.click(quota.getWindow().getDecorView(), R.id.id_ll);
        // A pending step opens its screen.
        assertEquals(IdentityActivity.class.getName(), shadowOf(quota).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                   // as the start runs
    public void idCardWithBothSidesIsAcceptedAndLeadsToCarrier() throws Exception {
        String token = login();
        // Camera permission is granted beforehand so tapping a card side goes straight to the
        // picker.
        Flow.grant(Manifest.permission.CAMERA);
        IdentityActivity activity = Flow.launch(IdentityActivity.class);
        // Both sides of the card are picked before submitting.
        pickPicture(activity, R.id.zhengmian_iv);
        pickPicture(activity, R.id.fanmian_iv);
        Flow.type(activity, R.id.name_et, "张三");
        // This number has 17 characters, one short of an 18-character ID, so the screen rejects it
        // with a toast and stays open.
        Flow.type(activity, R.id.id_et, "11010519491231002");
        Flow.click(activity.getWindow().getDecorView(), R.id.sure_tv);
        assertEquals("身份证号码错误", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1001);                       // the button ignores taps within a second
        Flow.type(activity, R.id.id_et, "11010519491231002X");
        Flow.click(activity.getWindow().getDecorView(), R.id.sure_tv);
        // On success the screen finishes itself and starts the carrier screen next.
        Flow.waitFor(activity::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PhonePwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server keeps the name and the ID number exactly as typed, including the trailing X.
        JsonObject user = call("/hzed/user/getUserInfo", "{}", token).getAsJsonObject("data");
        assertEquals("张三", user.get("realName").getAsString());
        assertEquals("11010519491231002X", user.get("idcard").getAsString());
    }

    @Test
    public void carrierSignIsAcceptedAndLeadsToIdCard() throws Exception {
        String token = login();
        PhonePwdActivity activity = Flow.launch(PhonePwdActivity.class);
        // The screen shows the mobile number that login() put into LoginInfo.
        assertEquals(LoginInfo.getMobile(), Flow.text(activity.getWindow().getDecorView(), R.id.phone_tv));
        Flow.type(activity, R.id.pwd_et, "135790");
        Flow.click(activity.getWindow().getDecorView(), R.id.next_btn);
        Flow.waitFor(activity::isFinishing);
        assertEquals("运营商认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(IdentityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server reports the stored sign masked as six asterisks, not as the typed 135790.
        assertEquals("******", call("/hzed/user/getUserInfo", "{}", token).getAsJsonObject("data").get("mobileSign").getAsString());
    }

    @Test
    public void threeDistinctContactsAreAccepted() throws Exception {
        String token = login();
        // Registering the provider under the contacts authority routes the screen's contact and
        // phone queries to ROWS.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        OtherInfoActivity activity = Flow.launch(OtherInfoActivity.class);
        // The screen asks for READ_CONTACTS as soon as it opens; the permissions are granted only
        // after that check.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Flow.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        // Contact 5 has no phone row, so its name appears with an empty number.
        pickContact(activity, R.id.add_one_iv, 5);   // no number stored
        assertEquals("孙八", Flow.text(activity.getWindow().getDecorView(), R.id.name_one_tv));
        assertEquals("", Flow.text(activity.getWindow().getDecorView(), R.id.phone_one_tv));
        // Picking again for slot one replaces contact 5 with contact 1.
        pickContact(activity, R.id.add_one_iv, 1);
        pickContact(activity, R.id.add_two_iv, 2);
        // Contact 4 shares 13800000001 with contact 1, so submitting is refused with the
        // duplicate-number toast.
        pickContact(activity, R.id.add_three_iv, 4);   // the same number as the first
        assertEquals("赵六", Flow.text(activity.getWindow().getDecorView(), R.id.name_three_tv));
        Flow.click(activity.getWindow().getDecorView(), R.id.next_btn);
        assertEquals("请不要选择相同手机号", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1001);                       // the button ignores taps within a second
        // Swapping slot three to contact 3 leaves three distinct numbers, so the next submit goes
        // through.
        pickContact(activity, R.id.add_three_iv, 3);
        Flow.click(activity.getWindow().getDecorView(), R.id.next_btn);
        Flow.waitFor(activity::isFinishing);
        assertEquals("联系人信息提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(IdentityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String auth = call("/hzed/auth/getUserAuthInfo", "{}", token).toString();
        // The whole reply is compared as text, so the field order and spacing of the server's JSON
        // matter; status 200 marks the contact step done.
        assertTrue(auth, auth.contains("{\"authCode\":\"AUTH_CONTACT\",\"authName\":\"联系人认证\",\"authStatus\":200}"));
    }

    /** Registers a new user through the stand-in and stores the session as the login screen does; returns the token. */
    private static String login() throws Exception {
        // 1597 plus seven zero-padded random digits gives an 11-digit number, e.g. nextInt
        // returning 42 gives 15970000042, so each test registers a new user.
        String mobile = String.format("1597%07d", new Random().nextInt(10000000));
        // The SMS code is requested first and then read back from the server helper so
        // registration can send it.
        call("/hzed/admin/sendSmsCode", "{\"mobile\":\"" + mobile + "\",\"codeType\":\"3\"}", null);
        JsonObject data = call("/hzed/admin/registerUser", "{\"mobile\":\"" + mobile + "\",\"smsCode\":\""
                + Flow.server.lastSmsCode(mobile) + "\",\"userPwd\":\"pwd123\"}", null).getAsJsonObject("data");
        // Token, user id and mobile are the session fields that the screens here read from
        // LoginInfo.
        LoginInfo.setToken(data.get("token").getAsString());
        LoginInfo.setUserId(data.getAsJsonObject("userInfo").get("userId").getAsString());
        LoginInfo.setMobile(mobile);
        return data.get("token").getAsString();
    }

    /**
     * Posts the JSON with OkHttp, adds the token header only when one is given, and returns the
     * whole parsed reply without checking its code, leaving callers to pick out data.
     */
    private static JsonObject call(String path, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(Flow.server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        if (token != null) {
            request.header("token", token);
        }
        // execute() is synchronous, so the reply is complete before the test goes on.
        return JsonParser.parseString(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    private static int drawableRes(Activity activity, int id) {
        // Returns the resource id that the ImageView's drawable was created from, so icons can be
        // compared against R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a picture, answers the image picker with a small JPEG file. */
    private static void pickPicture(Activity activity, int id) throws Exception {
        // The file goes into the app's cache directory so the screen can open the returned path.
        File file = File.createTempFile("idcard", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // A blank 64x40 RGB image encoded as JPEG gives the screen a real, decodable picture.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Flow.click(activity.getWindow().getDecorView(), id);
        // The tap must have started an activity for result; otherwise picker is null and the next
        // line throws.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The result carries a one-item list of paths under select_result and is sent back to the
        // request that the tap made.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Taps an add button, answers the contact picker with the given contact. */
    private static void pickContact(Activity activity, int id, long contactId) {
        Flow.click(activity.getWindow().getDecorView(), id);
        // Every pick starts a new request, so each call consumes exactly one started-for-result
        // intent.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
    }

    /** An address book: contacts 1-5, where 4 has the same number as 1 and 5 has none. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is id, display name and phone number, where a null number means the contact has
         * no phone row.
         */
        private static final String[][] ROWS = {
                {"1", "张三", "13800000001"}, {"2", "李四", "13800000002"},
                {"3", "王五", "13800000003"}, {"4", "赵六", "13800000001"}, {"5", "孙八", null}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Two kinds of query are answered: phone rows looked up by contact id, or one contact
            // looked up by its URI.
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            // For phone lookups the id must come as the first selection argument; the selection
            // text itself is ignored.
            String id = phones ? selectionArgs[0] : uri.getLastPathSegment();
            MatrixCursor cursor = phones
                    ? new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DATA1})
                    : new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] row : ROWS) {
                // A null number is skipped only for phone lookups, so contact 5 still has a name
                // but gives an empty phone cursor.
                if (row[0].equals(id) && !(phones && row[2] == null)) {
                    // The second column holds the number or the name, matching whichever column
                    // pair the cursor was built with.
                    cursor.addRow(new Object[]{row[0], phones ? row[2] : row[1]});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
