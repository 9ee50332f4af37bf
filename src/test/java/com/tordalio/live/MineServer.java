package com.tordalio.live;

import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.UserInfo;

import org.json.JSONObject;

/** Set-up calls to the replacement account server, for state the tests do not exercise themselves. */
final class MineServer {
    private MineServer() {
    }

    /** An action for the logged-in user (sessionid and useriid added); fails unless c is 0. */
    static JSONObject postAsUser(String action, JSONObject body) {
        try {
            UserInfo info = UserManager.getUserManager().getUserInfo();
            body.put("sessionid", info.getSessionid()).put("useriid", info.getUseriid());
            JSONObject reply = new JSONObject(TestSupport.post(action, body.toString()));
            if (reply.getInt("c") != 0) throw new AssertionError(action + ": " + reply);
            return reply;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Binds a fresh WeChat code and claims the bind-WeChat task: 300 more gold. */
    static void bindWechatAndClaim() throws Exception {
        postAsUser("bindwx", new JSONObject().put("code", "wx" + System.nanoTime()).put("apkname", "com.tordalio.live"));
        postAsUser("gettaskgold", new JSONObject().put("taskid", 3));
    }

    /** Makes the server offer ver as its newest version ("" = back to the data file's). */
    static void offerVersion(String ver) throws Exception {
        TestSupport.post("admin/newver", new JSONObject().put("ver", ver).toString());
    }
}
