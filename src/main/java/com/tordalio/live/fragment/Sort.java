/*
 * Shows a web page in a WebView with a large seconds counter and, while page timing is on, claims
 * a gold reward once the counter passes 60. start attaches a TimeCallback to the shared
 * PageTimeManager, and each tick updates the counter. A tick past 60 calls stop, which clears the
 * timing flag and destroys the timer, and then lookcontentlist posts the session to the server. A
 * successful reply updates the cached PersonalInfo and broadcasts an "all_view" refresh, which
 * Mine redraws on.
 */
package com.tordalio.live.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.common.API;
import com.tordalio.live.common.App;
import com.tordalio.live.common.PageTimeManager;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.TimeCallback;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;

import org.json.JSONObject;

public class Sort extends WebFragment {
    private TextView timer;
  @Override
  protected void initView() {
      // The WebView must be bound before initWebview and loadUrl; the counter is then added on top
      // through addSubview.
      webView = getView(R.id.sort_web);
      initWebview();
      webView.loadUrl(API.sortpage);
      timer = new TextView(getActivity());
      timer.setTextColor(Color.BLACK);
      timer.setTextSize(30);
      addSubview(timer);
  }

    @Override
    protected void setListener() {
        super.setListener();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void start() {
        super.start();
        // start never sets the timing flag itself, so the timer runs only if it was switched on
        // elsewhere beforehand.
        if (PageTimeManager.getPageTimeManager().isStartTiming()){
            PageTimeManager.getPageTimeManager().startTimer("sort", new TimeCallback() {
                @Override
                public void timeChange(long currentTime) {
                    timer.setText(String.valueOf(currentTime));
                    // A tick of 60 does nothing and 61 triggers the reward. stop runs first so the
                    // flag is cleared and the timer destroyed before the request goes out.
                    if (currentTime > 60){
                        stop();
                        lookcontentlist();
                    }

                }
            });
        }

    }

    @Override
    public void stop() {
        super.stop();
        // The guard means stop only tears down the shared timer and clears the counter while
        // timing is on.
        if (PageTimeManager.getPageTimeManager().isStartTiming()) {
            PageTimeManager.getPageTimeManager().setStartTiming(false);
            PageTimeManager.getPageTimeManager().destroy();
            timer.setText("");
        }
    }

    //任务获取金币
    protected void lookcontentlist() {
        // The session id and user id come from UserManager. A failure while building the JSON is
        // only printed, and the request is still sent.
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject json = new JSONObject();
        try {
            json.put("sessionid", sessionid);
            json.put("useriid", useriid);

        } catch (Exception e) {

            e.printStackTrace();
        }
        String string = json.toString();
        Log.i(string);
        // The reply is handled on the looper of the thread that calls this method.
        HttpManager.getInstance().postString("lookcontentlist", string, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String str = msg.obj.toString();
                    Log.i(str);
                    JSONObject json = new JSONObject(str);

                    // Code 0 is success: the server's description and the gold gained are toasted,
                    // and gold and taskmask overwrite the cache only when nonzero. Code 6 means
                    // the account logged in on another device, so the session is cleared and the
                    // login screen opens. Any other code only shows des. A reply that fails to
                    // parse is printed and ignored.
                    if (json.has("c") && json.getInt("c") == 0) {
                        if (json.has("des")) {
                            toast(json.getString("des"));
                        }
                        if (json.has("goldget") && json.getInt("goldget") != 0) {
                            toast("获取了" + json.getString("goldget") + "金币");
                        }

                        if (json.has("gold") && json.getInt("gold") != 0) {
                            App.getApp().getPersonalInfo().setGold(json.getInt("gold"));
                        }

                        if (json.has("taskmask") && json.getInt("taskmask") != 0) {
                            App.getApp().getPersonalInfo().setTaskmask(json.getInt("taskmask"));
                        }
                        UserManager.getUserManager().refreshView("all_view");
                    }else if (json.has("c") && json.getInt("c") == 6) {
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(getActivity());
                        UMeng.onUserEvent(getContext(), "login_btn");
                    } else {
                        if (json.has("des")) {
                            toast(json.getString("des"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

  @Override
  protected int getViewID() {
    return R.layout.fragment_sort;
  }


}
