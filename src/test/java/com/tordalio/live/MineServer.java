package com.tordalio.live;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.UserInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Test set-up calls to the replacement account server, for state the tests do not exercise themselves. */
final class MineServer {
    private MineServer() {
    }

    static JsonObject post(String action, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://account.example/api/" + action).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The same action for the logged-in user (sessionid and useriid added). */
    static JsonObject postAsUser(String action, JsonObject body) {
        UserInfo info = UserManager.getUserManager().getUserInfo();
        body.addProperty("sessionid", info.getSessionid());
        body.addProperty("useriid", info.getUseriid());
        return post(action, body);
    }

    /** Binds a fresh WeChat code and claims the bind-WeChat task: 300 more gold. */
    static void bindWechatAndClaim() {
        JsonObject bind = new JsonObject();
        bind.addProperty("code", "wx" + System.nanoTime());
        bind.addProperty("apkname", "com.tordalio.live");
        if (postAsUser("bindwx", bind).get("c").getAsInt() != 0) throw new AssertionError("bindwx");
        JsonObject task = new JsonObject();
        task.addProperty("taskid", 3);
        if (postAsUser("gettaskgold", task).get("c").getAsInt() != 0) throw new AssertionError("gettaskgold");
    }

    static void offerVersion(String ver) {
        JsonObject body = new JsonObject();
        body.addProperty("ver", ver);
        post("admin/newver", body);
    }
}
