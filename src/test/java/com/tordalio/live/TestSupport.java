package com.tordalio.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.Utils;

import org.json.JSONObject;

import java.io.IOException;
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
    static {
        StubServer.ensureRunning();
    }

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

    /** A fresh 11-digit phone number (without "404", which the client drops in user info replies). */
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

    /** getuserinfo of the logged-in user, straight from the server. */
    public static JSONObject userInfo() {
        try {
            return new JSONObject(post("getuserinfo", new JSONObject()
                    .put("sessionid", UserManager.getUserManager().getUserInfo().getSessionid())
                    .put("useriid", UserManager.getUserManager().getUserInfo().getUseriid()).toString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Makes a fresh user the way LoginVerificationCodeActivity does (getcode t 1, login logintp 2 with the code,
     * getuserinfo) and stores it through UserManager and App; returns the phone number.
     */
    public static String loginNewUser() {
        try {
            String tel = newPhone();
            post("getcode", new JSONObject().put("tel", Long.parseLong(tel)).put("t", 1).toString());
            JSONObject login = new JSONObject(post("login", new JSONObject().put("acc", tel).put("pwd", smsCode(tel))
                    .put("logintp", 2).toString()));
            if (login.getInt("c") != 0) {
                throw new AssertionError("login: " + login);
            }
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
