/*
 * Exercises the login screens end to end: SMS-code login, the agreement links, the local input
 * checks, server error messages, setting a password and logging back in with it, and the WeChat
 * entry with and without the app. Tests click through real activities and read the started intents
 * and toasts through Robolectric shadows. They check the server side through TestSupport's user
 * info and server log. Login state lives in UserManager and App and is carried across the
 * activities of a test. codesSent counts every code ever sent to a phone, so its expected value
 * grows within one test.
 */
package com.tordalio.live;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tordalio.live.activity.LayoutActivity;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.util.MD5Utils;
import com.tordalio.live.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS and password login, setting a password, the input checks and the WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Splitting the log on the marker gives one more piece than there are matches, so two codes
     * give three pieces and a count of 2. The -1 limit keeps a trailing empty piece when the log
     * ends right after a match. The trailing space stops one phone from also matching a longer
     * number that starts with the same digits.
     */
    private static int codesSent(String tel) {
        return TestSupport.serverLog().split("SMS code " + tel + " ", -1).length - 1;
    }

    /**
     * Compares with equals on the expected text, so a missing toast (null) just keeps the wait
     * going.
     */
    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeLogsANewUserIn() {
        LoginVerificationCodeActivity a = Robolectric.setupActivity(LoginVerificationCodeActivity.class);
        String tel = TestSupport.newPhone();
        type(a, R.id.editText_phone, tel);
        a.findViewById(R.id.button_verification).performClick();
        // The phone is fresh, so exactly one code must have been sent to it before the code is
        // read back.
        TestSupport.waitFor(() -> codesSent(tel) == 1);
        type(a, R.id.editText_verification, TestSupport.smsCode(tel));
        a.findViewById(R.id.login).performClick();
        // The activity finishing is the sign that the login went through.
        TestSupport.waitFor(a::isFinishing);

        assertTrue(UserManager.getUserManager().isLogin());
        // The phone is checked both in the local profile and in the server's user info.
        assertEquals(Long.parseLong(tel), App.getApp().getPersonalInfo().getTel());
        assertEquals(Long.parseLong(tel), TestSupport.userInfo().optLong("tel"));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The start_type extra tells MainActivity this was a login; registration passes "register"
        // instead.
        assertEquals("loginin", main.getStringExtra("start_type"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginVerificationCodeActivity a = Robolectric.setupActivity(LoginVerificationCodeActivity.class);
        TextView protocol = a.findViewById(R.id.registration_protocol);
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        // The second clickable span of the agreement text must open LayoutActivity with fullflag 3
        // and the given page URL.
        links[1].onClick(protocol);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(LayoutActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("fullflag", 0));
        assertEquals("http://site.example/page/czys.html", page.getStringExtra("url"));
    }

    @Test
    public void inputBoxCheckRefusesABadPhoneAndAnEmptyCode() {
        LoginVerificationCodeActivity a = Robolectric.setupActivity(LoginVerificationCodeActivity.class);
        // Seven digits are refused before any request is made, so the toast can be read at once
        // without waiting.
        type(a, R.id.editText_phone, "1234567");
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_phone, TestSupport.newPhone());
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may start another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongCodeAndWrongPasswordShowTheServersMessage() {
        // The phone must already belong to a user so that the server, not the local check, rejects
        // the wrong code.
        String tel = TestSupport.loginNewUser();
        LoginVerificationCodeActivity sms = Robolectric.setupActivity(LoginVerificationCodeActivity.class);
        type(sms, R.id.editText_phone, tel);
        type(sms, R.id.editText_verification, "000000");
        sms.findViewById(R.id.login).performClick();
        waitForToast("验证码错误");

        LoginPassWordActivity pwd = Robolectric.setupActivity(LoginPassWordActivity.class);
        type(pwd, R.id.editText_phone, tel);
        type(pwd, R.id.editText_password, "not-the-password");
        pwd.findViewById(R.id.login).performClick();
        waitForToast("账号或密码错误");
        // A failed password login leaves the screen open.
        assertTrue(!pwd.isFinishing());
    }

    @Test
    public void setPasswordThenLogOutAndLogInWithIt() throws Exception {
        String tel = TestSupport.loginNewUser();
        // Kept so that the session after the password login can be shown to be a new one.
        String firstSession = UserManager.getUserManager().getUserInfo().getSessionid();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.password_personal).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals("settingpwd", next.getStringExtra("viewtype"));
        FindPassWord find = Robolectric.buildActivity(FindPassWord.class, next).setup().get();
        type(find, R.id.editText_phone, tel);
        find.findViewById(R.id.button_verification).performClick();
        // The expected count is 2, so the test counts on one earlier code to this phone from
        // loginNewUser.
        TestSupport.waitFor(() -> codesSent(tel) == 2);
        type(find, R.id.editText_verification, TestSupport.smsCode(tel));
        type(find, R.id.editText_password, "secret123");
        type(find, R.id.Repeat_password, "secret123");
        find.findViewById(R.id.bind_phone_affirm).performClick();
        TestSupport.waitFor(find::isFinishing);

        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.login_out).performClick();
        // Logging out needs the confirm button in the quit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.quit_confirm).performClick();
        assertTrue(!UserManager.getUserManager().isLogin());
        LoginPassWordActivity login = Robolectric.setupActivity(LoginPassWordActivity.class);
        assertEquals(tel, ((EditText) login.findViewById(R.id.editText_phone)).getText().toString());
        // the password itself is kept nowhere: only the MD5 the server checks is stored, and the field starts empty
        assertEquals("", ((EditText) login.findViewById(R.id.editText_password)).getText().toString());
        type(login, R.id.editText_password, "secret123");
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(login::isFinishing);

        assertTrue(UserManager.getUserManager().isLogin());
        // Login type 3 marks a password login; the WeChat test below expects 1.
        assertEquals(3, App.getApp().getLoginType());
        // Only the MD5 of the plain password is kept in the stored user info.
        assertEquals(MD5Utils.encodeMD5("secret123"), UserManager.getUserManager().getUserInfo().getPassword());
        assertTrue(!firstSession.equals(UserManager.getUserManager().getUserInfo().getSessionid()));
        assertEquals(Long.parseLong(tel), App.getApp().getPersonalInfo().getTel());

        // logged in elsewhere: the next start logs in again with the stored MD5
        String secondSession = UserManager.getUserManager().getUserInfo().getSessionid();
        // The server login is sent with logintp 3 and the MD5, the same form the app stores, so
        // the app's stored session is no longer the newest one.
        TestSupport.call("login", new JSONObject().put("acc", tel).put("pwd", MD5Utils.encodeMD5("secret123")).put("logintp", 3));
        Robolectric.setupActivity(SplashActivity.class);
        // The splash screen must log in again by itself, which shows up as a session different
        // from secondSession.
        TestSupport.waitFor(() -> !secondSession.equals(UserManager.getUserManager().getUserInfo().getSessionid()));
        assertTrue(UserManager.getUserManager().isLogin());
        assertEquals(Long.parseLong(tel), TestSupport.userInfo().optLong("tel"));
    }

    @Test
    public void wechatLoginFromThePasswordScreenIsKeptAsAWechatLogin() throws Exception {
        // With WeChat installed, the click goes on to WeChat authorisation instead of the
        // not-installed toast shown in the last test.
        TestSupport.installWechat();
        ActivityController<LoginPassWordActivity> login = Robolectric.buildActivity(LoginPassWordActivity.class).setup();
        login.get().findViewById(R.id.login_wechat).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        // nanoTime makes the code unique in each run.
        resp.code = "wx" + System.nanoTime();
        Robolectric.setupActivity(WXEntryActivity.class).onResp(resp);
        // Pausing and resuming the login screen lets it act on the code the entry activity stored.
        login.pause().resume();
        TestSupport.waitFor(login.get()::isFinishing);

        assertTrue(UserManager.getUserManager().isLogin());
        assertEquals(1, App.getApp().getLoginType());
        // The code is emptied after use, so a later resume cannot log in with it again.
        assertEquals("", App.getApp().getWechat().getCode());
    }

    @Test
    public void wechatWithoutTheAppSaysNotInstalledAndTheEntryKeepsTheCode() {
        LoginVerificationCodeActivity a = Robolectric.setupActivity(LoginVerificationCodeActivity.class);
        a.findViewById(R.id.login_wechat).performClick();
        assertEquals(a.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        // With errCode 0, the entry stores the code in App and finishes, even though no login
        // screen is waiting for it.
        resp.errCode = 0;
        resp.code = "wx-code";
        entry.onResp(resp);
        assertEquals("wx-code", App.getApp().getWechat().getCode());
        assertTrue(entry.isFinishing());
    }
}
