/*
 * Drives the account screens under Robolectric against the server that Flow starts before the
 * tests. Each test asserts on toasts, on whether a screen finishes, and on the static session held
 * in LoginInfo. The helpers build on each other: register gets its code through smsCode and waits
 * until LoginInfo reports a login, and loginByPwd reads its result through press. All tests share
 * one server and one LoginInfo session, so each test uses its own phone numbers and calls
 * LoginInfo.clear before any step that must start logged out.
 */
package com.talvavia.qmwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvavia.qmwallet.Flow;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.view.ResetPwdActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs (J7-J12) from their screens against the server stand-in: log in by password or
 * SMS code, set the password of a new phone, register, recover and change the password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once before the class's tests; every helper below reads codes and URLs from
     * Flow.server.
     */
    @BeforeClass
    public static void server() {
        Flow.startServer();
    }

    /** Presses a button and runs the main looper until the screen closes or toasts; answers the toast or null. */
    private static String press(Activity a, int id) throws Exception {
        // The count is taken before the click, so a toast left over from an earlier step is not
        // taken as this press's answer.
        int toasts = ShadowToast.shownToastCount();
        Flow.click(a.getWindow().getDecorView(), id);
        // The wait stops at whichever comes first, the screen finishing or a new toast, so a
        // success that only closes the screen answers null.
        Flow.waitFor(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // If both happened, the toast wins, so a screen that toasts and then closes still answers
        // its text.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** Asks for an SMS code on the screen and answers the code the stand-in sent. */
    private static String smsCode(Activity a, String phone) throws Exception {
        // Requesting the code must succeed with the code-sent toast; the code itself is then read
        // from the server's record for that phone, not from the screen.
        assertEquals("验证码已发送", press(a, R.id.get_code_tv));
        return Flow.server.lastSmsCode(phone);
    }

    /** Registers through the register screen (J9); the new user is then logged in. */
    private static Activity register(String phone, String pwd) throws Exception {
        RegisterActivity a = Flow.launch(RegisterActivity.class);
        Flow.type(a, R.id.phone_et, phone);
        Flow.type(a, R.id.code_et, smsCode(a, phone));
        Flow.type(a, R.id.pwd_et, pwd);
        // A plain click rather than press, because success here is judged by the session, not by a
        // toast or by the screen finishing.
        Flow.click(a.getWindow().getDecorView(), R.id.next_btn);
        // Blocks until the reply has stored a session, so callers may read LoginInfo straight
        // away.
        Flow.waitFor(LoginInfo::isLogin);
        return a;
    }

    /** Logs in by password; answers the screen, finishing on success. */
    private static LoginActivity loginByPwd(String phone, String pwd, String toast) throws Exception {
        LoginActivity a = Flow.launch(LoginActivity.class);
        Flow.type(a, R.id.phone_et, phone);
        Flow.type(a, R.id.password_et, pwd);
        // A null expected toast means the press must end with the screen finishing and no toast.
        assertEquals(toast, press(a, R.id.login_btn));
        return a;
    }

    @Test
    public void passwordLogin() throws Exception {
        register("13900000001", "abc123");
        // Registering leaves the user logged in, so the session is cleared before the logins below
        // are tested.
        LoginInfo.clear();

        // A wrong password keeps the screen open and leaves the token as the empty string.
        LoginActivity wrong = loginByPwd("13900000001", "abc124", "登录密码错误");
        assertFalse(wrong.isFinishing());
        assertEquals("", LoginInfo.getToken());
        // An unregistered phone is refused with its own toast, and still no token is stored.
        loginByPwd("13900000002", "abc123", "该手机号码未注册，请先注册！");
        assertEquals("", LoginInfo.getToken());

        assertTrue(loginByPwd("13900000001", "abc123", null).isFinishing());
        // On success the token is 32 characters long, and both the mobile and the user name hold
        // the phone number.
        assertEquals(32, LoginInfo.getToken().length());
        assertEquals("13900000001", LoginInfo.getMobile());
        assertEquals("13900000001", LoginInfo.getUserName());
    }

    @Test
    public void smsLoginOfNewPhoneSetsPasswordAndCountdownEnds() throws Exception {
        LoginActivity a = Flow.launch(LoginActivity.class);
        // Switches the login screen to code mode before the phone is typed.
        Flow.click(a.getWindow().getDecorView(), R.id.message_login);
        Flow.type(a, R.id.phone_et, "13900000011");
        String code = smsCode(a, "13900000011");
        TextView getCode = a.findViewById(R.id.get_code_tv);
        // The code button is disabled as soon as a code is sent.
        assertFalse(getCode.isEnabled());
        // One simulated second in, the label shows the remaining seconds.
        Flow.advance(1000);
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        // A further 60 s (61 s in total) ends the countdown: the label resets and the button is
        // enabled again.
        Flow.advance(60000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // A code that surely differs from the sent one: add 1 and wrap to four digits, e.g. "0420"
        // becomes "0421" and "9999" becomes "0000".
        Flow.type(a, R.id.code_et, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        assertEquals("验证码错误", press(a, R.id.login_btn));

        a = Flow.launch(LoginActivity.class); // a fresh screen: the button ignores taps within 2 s
        Flow.click(a.getWindow().getDecorView(), R.id.message_login);
        Flow.type(a, R.id.phone_et, "13900000011");
        Flow.type(a, R.id.code_et, code);
        // The right code for an unregistered phone gives no toast and no token yet; the flow moves
        // on to the set-password screen instead.
        assertNull(press(a, R.id.login_btn));
        assertEquals("", LoginInfo.getToken());
        Activity setPwd = Flow.next(a);
        assertEquals(SetPwdActivity.class, setPwd.getClass());
        Flow.type(setPwd, R.id.pwd_et, "qwe789");
        Flow.type(setPwd, R.id.sure_pwd_et, "qwe789");
        // Confirming matching passwords closes the screen silently and stores the session for the
        // new phone.
        assertNull(press(setPwd, R.id.sure_btn));
        assertEquals("13900000011", LoginInfo.getMobile());
        assertEquals(32, LoginInfo.getToken().length());

        LoginInfo.clear();
        // The password chosen on that screen then works for password login.
        assertTrue(loginByPwd("13900000011", "qwe789", null).isFinishing());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Activity a = register("13900000021", "zxc456");
        assertEquals("13900000021", LoginInfo.getMobile());
        // Registration starts the main screen.
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), main.getComponent().getClassName());

        RegisterActivity again = Flow.launch(RegisterActivity.class);
        Flow.type(again, R.id.phone_et, "13900000021");
        // Asking for a code for an already registered phone is refused before any code is sent.
        assertEquals("手机号已注册", press(again, R.id.get_code_tv));

        LoginInfo.clear();
        assertTrue(loginByPwd("13900000021", "zxc456", null).isFinishing());
        assertEquals("13900000021", LoginInfo.getMobile());
    }

    @Test
    public void recoverPasswordWithSmsCode() throws Exception {
        register("13900000031", "old111");
        LoginInfo.clear();

        FindPwdActivity a = Flow.launch(FindPwdActivity.class);
        Flow.type(a, R.id.phone_et, "13900000032");
        // Recovery refuses an unregistered phone when the code is requested.
        assertEquals("手机号未注册", press(a, R.id.get_code_tv));

        a = Flow.launch(FindPwdActivity.class);
        Flow.type(a, R.id.phone_et, "13900000031");
        Flow.type(a, R.id.code_et, smsCode(a, "13900000031"));
        // The right code passes to the second step without a toast.
        assertNull(press(a, R.id.next_btn));
        Activity two = Flow.next(a);
        assertEquals(FindPwdTwoActivity.class, two.getClass());
        Flow.type(two, R.id.pwd_et, "new222");
        Flow.type(two, R.id.sure_pwd_et, "new222");
        // Resetting both toasts and closes the screen, which is why press answers the toast.
        assertEquals("密码重置成功，请重新登录", press(two, R.id.sure_btn));
        assertTrue(two.isFinishing());

        // After the reset the old password is refused and only the new one logs in.
        loginByPwd("13900000031", "old111", "登录密码错误");
        assertTrue(loginByPwd("13900000031", "new222", null).isFinishing());
    }

    @Test
    public void changePassword() throws Exception {
        register("13900000041", "old333");
        // The settings screen is reached while still logged in from register.
        SetActivity set = Flow.launch(SetActivity.class);
        Flow.click(set.getWindow().getDecorView(), R.id.reset_pwd_rl);
        Activity reset = Flow.next(set);
        assertEquals(ResetPwdActivity.class, reset.getClass());
        Flow.type(reset, R.id.old_pwd_et, "old334");
        Flow.type(reset, R.id.new_pwd_et, "new444");
        // A wrong old password keeps the screen open with the new password still typed, so only
        // the old field is retyped.
        assertEquals("原密码错误", press(reset, R.id.sure_btn));
        Flow.type(reset, R.id.old_pwd_et, "old333");
        assertEquals("密码修改成功", press(reset, R.id.sure_btn));
        assertTrue(reset.isFinishing());

        LoginInfo.clear();
        loginByPwd("13900000041", "old333", "登录密码错误");
        assertTrue(loginByPwd("13900000041", "new444", null).isFinishing());
    }

    @Test
    public void logOutClearsSessionAndEndsToken() throws Exception {
        register("13900000051", "pwd555");
        String token = LoginInfo.getToken();
        SetActivity set = Flow.launch(SetActivity.class);
        assertEquals(View.VISIBLE, set.findViewById(R.id.login_out_btn).getVisibility());
        // Logging out closes the screen silently and empties the mobile and user id in the
        // session.
        assertNull(press(set, R.id.login_out_btn));
        assertFalse(LoginInfo.isLogin());
        assertEquals("", LoginInfo.getMobile());
        assertEquals("", LoginInfo.getUserId());

        LoginInfo.setToken(token); // the ended token is refused on the next user call
        Activity reset = Flow.launch(ResetPwdActivity.class);
        Flow.type(reset, R.id.old_pwd_et, "pwd555");
        Flow.type(reset, R.id.new_pwd_et, "pwd666");
        // The server refuses the old token, and the screen shows the expired-login toast.
        assertEquals("登录已过期，请重新登录", press(reset, R.id.sure_btn));
    }
}
