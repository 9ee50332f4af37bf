package com.tordalio.live;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the replacement server, its log, and waiting for replies on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Lets the main looper run, its clock moving with real time, until the condition holds (15 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The running replacement server's log. */
    public static String serverLog() {
        try {
            return new String(Files.readAllBytes(StubServer.logFile().toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last verification code the server sent to tel. */
    public static String smsCode(String tel) {
        Matcher m = Pattern.compile("SMS code " + tel + " (\\d+)").matcher(serverLog());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        if (code == null) {
            throw new AssertionError("no code sent to " + tel);
        }
        return code;
    }

    /** A fresh 11-digit phone number (without "404", like the server's own values). */
    public static String newPhone() {
        String tel;
        do {
            tel = "13" + String.format("%09d", new Random().nextInt(1000000000));
        } while (tel.contains("404"));
        return tel;
    }

    /** Posts a JSON body to an account server action through the app's HttpManager; returns the reply body. */
    public static String post(String action, String json) {
        final String[] reply = new String[1];
        HttpManager.getInstance().postString(action, json, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.what + " " + msg.obj;
            }
        });
        waitFor(() -> reply[0] != null);
        if (!reply[0].startsWith("200 ")) {
            throw new AssertionError(action + ": " + reply[0]);
        }
        return reply[0].substring(4);
    }

    /** Posts body to an account server action; returns the reply, failing unless its c is 0. */
    public static JSONObject call(String action, JSONObject body) {
        try {
            JSONObject reply = new JSONObject(post(action, body.toString()));
            if (reply.getInt("c") != 0) {
                throw new AssertionError(action + ": " + reply);
            }
            return reply;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** call() for the logged-in user: its sessionid and useriid are added to body. */
    public static JSONObject postAsUser(String action, JSONObject body) {
        try {
            UserInfo info = UserManager.getUserManager().getUserInfo();
            return call(action, body.put("sessionid", info.getSessionid()).put("useriid", info.getUseriid()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** getuserinfo of the logged-in user, straight from the server. */
    public static JSONObject userInfo() {
        return postAsUser("getuserinfo", new JSONObject());
    }

    /** The WeChat SDK counts WeChat as installed when com.tencent.mm carries the signature it expects. */
    public static void installWechat() throws Exception {
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Sets an int field of the logged-in user on the server (the test-only action admin/user). */
    public static void setUserField(String field, int value) throws JSONException {
        call("admin/user", new JSONObject().put("useriid", UserManager.getUserManager().getUserInfo().getUseriid()).put(field, value));
    }

    /** Binds a fresh WeChat code and claims the bind-WeChat task: 300 more gold. */
    public static void bindWechatAndClaim() throws JSONException {
        postAsUser("bindwx", new JSONObject().put("code", "wx" + System.nanoTime()).put("apkname", "com.tordalio.live"));
        postAsUser("gettaskgold", new JSONObject().put("taskid", 3));
    }

    /**
     * Makes a fresh user the way LoginVerificationCodeActivity does (getcode t 1, login logintp 2 with the code,
     * getuserinfo) and stores it through UserManager and App; returns the phone number.
     */
    public static String loginNewUser() {
        try {
            String tel = newPhone();
            call("getcode", new JSONObject().put("tel", Long.parseLong(tel)).put("t", 1));
            JSONObject login = call("login", new JSONObject().put("acc", tel).put("pwd", smsCode(tel)).put("logintp", 2));
            UserManager.getUserManager().setUserInfo("username", tel);
            UserManager.getUserManager().setUserInfo("sessionid", login.getString("sessionid"));
            UserManager.getUserManager().setUserInfo("useriid", login.getLong("useriid"));
            String info = userInfo().toString();
            App.getApp().setPersonalInfo(Utils.gson.fromJson(info, PersonalInfo.class), info, "test login");
            App.getApp().setLoginType(2);
            UserManager.getUserManager().setLoginStatus(true);
            return tel;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
