/*
 * Loads one ad for an app key and ad slot and handles its clicks, leaving layout to subclasses
 * through checkADType and createView. loadAD first fetches the server time. getAD then looks up
 * the client IP and posts a request built by AdRequest, storing the parsed AdInfo before onADReady
 * validates it and builds the view. Subclasses attach onTouchListener and onClickListener to their
 * views; the touch listener records gesture data into fields that replaceUrl later writes into
 * click tracking URLs. The shown flag gates clicks, and clicked lets click trackers fire once per
 * loaded ad.
 */
package com.ixtario.sdk.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixtario.sdk.callback.BasicADListener;
import com.ixtario.sdk.common.Apps;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.common.listener.DownLoadService;
import com.ixtario.sdk.common.ui.AdxpanActivity;
import com.ixtario.sdk.entity.AdInfo;
import com.ixtario.sdk.request.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CB is the listener type, and every lifecycle event is forwarded to it only when it is non-null.
 */
public abstract class BaseAd<CB extends BasicADListener> {
    private Context context;
    /**
     * True once click tracking URLs have been reported for the current ad; onADReady resets it so
     * a newly loaded ad reports again.
     */
    private boolean clicked;
    private String adid;
    private String appkey;
    private CB callback;
    /**
     * Ad parsed from the last successful response; null until a request succeeds, and replaced on
     * each later success.
     */
    private AdInfo entity;

    /**
     * Must be true before a click is acted on; onADReady resets it to false, and nothing in this
     * class sets it to true.
     */
    protected boolean shown;

    public BaseAd(@NonNull Context context, @NonNull String appkey, @NonNull String adid, CB callback) {
        this.context = context;
        this.callback = callback;
        this.appkey = appkey;
        this.adid = adid;
    }

    /**
     * Requests the ad in two hops: an IP lookup, then the ad request POST carrying that IP. If the
     * lookup itself fails, the request still goes out with "unknown" as the IP, so an outage of
     * the lookup service does not block ads.
     */
    private void getAD(long timestamp) {
        if (context == null) {
            return;
        }
        Http.get(context, "http://pv.sohu.com/cityjson", new Http.Callback() {
            @Override
            public void onError(Http.NetWorkError e) {
                final String bodyStr = AdRequest.makeRequest(context, appkey, adid, "unknown");
                Http.postJsonStr(context, "https://platform.adserver.example/Reflection/requestAPI",
                        bodyStr, new Http.Callback() {
                            @Override
                            public void onError(Http.NetWorkError e) {
                                Logs.error(null, "request Ad error" + e.getMessage());
                                onADError("request Ad error" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String ret) {
                                try {
                                    Logs.info(null, ret);
                                    // Expected shape: code at the top level and message under
                                    // result, with result.data read only when code is 0. Any
                                    // missing key throws JSONException, which is reported through
                                    // onADError.
                                    JSONObject json = new JSONObject(ret);
                                    int code = json.getInt("code");
                                    JSONObject result = json.getJSONObject("result");
                                    String message = result.getString("message");
                                    if (code == 0) {
                                        JSONObject data = result.getJSONObject("data");
                                        entity = AdInfo.fromJson(data);
                                        onADReady();
                                    } else {
                                        // A nonzero code is passed on as a JSON string holding
                                        // both code and message, so the listener sees the server's
                                        // reason.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("code", code);
                                        map.put("message", message);
                                        JSONObject error = new JSONObject(map);
                                        onADError(error.toString());
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onADError(e.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onADError(e.getMessage());
                                }
                            }
                        });
            }

            @Override
            public void onResponse(String ret) {
                // Stays empty when the reply cannot be parsed, so the request then carries an
                // empty IP rather than the "unknown" used when the lookup fails outright.
                String cip = "";
                try {
                    // The object can arrive with text around it, so only the span from the first
                    // '{' to the first '}' is parsed, which holds only while the object has no
                    // nested braces. A missing brace makes substring or the JSON parse throw, and
                    // the catch leaves cip empty.
                    ret = ret.substring(ret.indexOf("{"), ret.indexOf("}") + 1);
                    JSONObject json = new JSONObject(ret);
                    cip = json.getString("cip");
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                final String bodyStr = AdRequest.makeRequest(context, appkey, adid, cip);
                Http.postJsonStr(context, "https://platform.adserver.example/Reflection/requestAPI",
                        bodyStr, new Http.Callback() {
                            @Override
                            public void onError(Http.NetWorkError e) {
                                Logs.error(null, "request Ad error" + e.getMessage());
                                onADError("request Ad error" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String ret) {
                                // Same response handling as the fallback branch above.
                                try {
                                    Logs.info(null, ret);
                                    JSONObject json = new JSONObject(ret);
                                    int code = json.getInt("code");
                                    JSONObject result = json.getJSONObject("result");
                                    String message = result.getString("message");
                                    if (code == 0) {

                                        JSONObject data = result.getJSONObject("data");
                                        entity = AdInfo.fromJson(data);
                                        onADReady();
                                    } else {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("code", code);
                                        map.put("message", message);
                                        JSONObject error = new JSONObject(map);
                                        onADError(error.toString());
                                        return;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onADError(e.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onADError(e.getMessage());
                                }
                            }
                        });

            }
        });

    }

    /**
     * Subclass check that the loaded entity suits its ad form; false makes onADReady report onNoAD
     * instead of building a view.
     */
    protected abstract boolean checkADType();

    /**
     * Builds the subclass view; it is called only after the ad has passed every check in
     * onADReady.
     */
    protected abstract void createView(Context context);


    /**
     * Clearing context makes later syncTime and getAD calls return without sending a request.
     */
    public void destroy() {
        context = null;
    }

    protected CB getCallback() {
        return callback;
    }

    protected AdInfo getEntity() {
        return entity;
    }


    /**
     * Returns the last known latitude and longitude, preferring GPS over the network provider. It
     * returns null when neither provider is enabled or either the fine or the coarse location
     * permission is missing.
     */
    Pair<Double, Double> getPosition() {
        // Get the location manager
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String bestProvider = null;
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            bestProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            bestProvider = LocationManager.NETWORK_PROVIDER;
        }
        Location location;
        // 有可用的定位源且已授予定位权限
        if (bestProvider != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = locationManager.getLastKnownLocation(bestProvider);
            Pair<Double, Double> pair = new Pair<>(location.getLatitude(), location.getLongitude());
            return pair;
        }
        return null;
    }

    /**
     * Records the view size and the press and release times and coordinates into the fields that
     * replaceUrl substitutes. Returning false leaves the event unconsumed, so the click listener
     * still fires.
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    __HEIGHT__ = v.getHeight();
                    __WIDTH__ = v.getWidth();
                    __START__ = System.currentTimeMillis();
                    __DOWN_X__ = event.getX();
                    __DOWN_Y__ = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    __END__ = System.currentTimeMillis();
                    __UP_X__ = event.getX();
                    __UP_Y__ = event.getY();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Returns a new list with tracking macros filled in. URLs without the __DOWN_X__ marker are
     * copied unchanged, so a URL carrying only other macros keeps them literally. Both
     * __TIMESTAMP__ and __TIMESTAMP_MS__ receive the current milliseconds, and __LOG__ receives
     * the longitude.
     */
    private List<String> replaceUrl(List<String> originalUrls) {
        List<String> newUrls = new ArrayList<>();
        newUrls.clear();
        String lat = "";
        String lon = "";
        try {
            // getPosition can throw, for example when no fix is cached, so any failure leaves lat
            // and lon as empty strings.
            Pair<Double, Double> pair = getPosition();
            if (pair != null) {
                lat = pair.first.toString();
                lon = pair.second.toString();
            }
        } catch (Exception e) {
            //ignore
        }
        for (String url : originalUrls) {
            // Example: dx=__DOWN_X__&lat=__LAT__ after a press at x 12.5 with no location
            // available becomes dx=12.5&lat=.
            if (url.contains("__DOWN_X__")) {
                url = url.replace("__DOWN_X__", String.valueOf(__DOWN_X__))
                        .replace("__DOWN_Y__", String.valueOf(__DOWN_Y__))
                        .replace("__UP_X__", String.valueOf(__UP_X__))
                        .replace("__TIMESTAMP__", String.valueOf(System.currentTimeMillis()))
                        .replace("__START__", String.valueOf(__START__))
                        .replace("__END__", String.valueOf(__END__))
                        .replace("__HEIGHT__", String.valueOf(__HEIGHT__))
                        .replace("__WIDTH__", String.valueOf(__WIDTH__))
                        .replace("__UP_Y__", String.valueOf(__UP_Y__))
                        .replace("__TIMESTAMP_MS__", String.valueOf(System.currentTimeMillis()))
                        .replace("__LAT__", lat)
                        .replace("__LOG__", lon);
            }
            newUrls.add(url);
        }

        return newUrls;
    }


    /**
     * Clicks before shown is true are ignored entirely. After that the listener always hears of
     * the click, even with no entity loaded. The action then depends on the AdInfo type: 1 opens
     * the first URL in AdxpanActivity, 2 starts a background download, 3 calls Apps.openWeiXinSApp
     * when all three lists have entries, and 4 opens a deep link into an installed app.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!shown) {
                return;
            }
            onADClicked();
            if (entity == null) {
                return;
            }
            final AdInfo.AdEvent event = entity.getEvent();
            // Trackers fire only on the first click after each load; later clicks repeat the
            // action but not the report.
            if (!clicked) {
                Http.advNotice(context, replaceUrl(event.getClick()));
                clicked = true;
            }
            Logs.info(null, "type: " + entity.getType());
            switch (entity.getType()) {
                case 1:
                    if (event.getUrl().size() > 0) {
                        Intent it = new Intent(context, AdxpanActivity.class);
                        it.putExtra("u", event.getUrl().get(0));
                        context.startActivity(it);
                    }
                    break;
                case 2:
                    Toast.makeText(context, "下载任务在后台执行...", Toast.LENGTH_SHORT).show();
                    // Reports download start, then hands DownLoadService the first URL, the end
                    // and install trackers, and the first package name or an empty string.
                    Http.advNotice(context, event.getDownloadStart());
                    DownLoadService.startDownload(context,
                            event.getUrl().get(0),
                            event.getDownloadEnd(),
                            event.getInstallStart(), event.getInstallEnd(),
                            event.getPackageName() != null && event.getPackageName().size() > 0 ?
                                    event.getPackageName().get(0) : "");
                    break;
                case 3:
                    if (event.getWeappLink().size() > 0 &&
                            event.getOriginalId().size() > 0 &&
                            event.getMediaId().size() > 0) {
                        Apps.openWeiXinSApp(context, adid, event.getMediaId().get(0), appkey,
                                event.getOriginalId().get(0), event.getWeappLink().get(0));
                    }
                    break;
                case 4:
                    // Polls once a second, with message 110 carrying the remaining checks in arg1.
                    // While queryUsageStats returns true the count is decremented and the check
                    // rescheduled; the first false reports getUrlSuccess and stops. Starting from
                    // 5, checks run with arg1 at 5, 4, 3, 2 and 1, and polling ends after the
                    // fifth.
                    final Handler h = new Handler(Looper.myLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (110 == msg.what) {
                                if (!Apps.queryUsageStats(context)) {
                                    Http.advNotice(context, event.getUrlSuccess());
                                } else {
                                    if (--msg.arg1 > 0) {
                                        Message next = obtainMessage(110);
                                        next.arg1 = msg.arg1;
                                        this.sendMessageDelayed(next, 1000L);
                                    }
                                }
                            }
                        }
                    };
                    // Without a package name the click ends here, before the installed check and
                    // without the handler ever being used.
                    if (event.getPackageName() == null || event.getPackageName().size() <= 0) {
                        return;
                    }

                    // When the app is installed but no deep link is listed, nothing opens and no
                    // polling starts.
                    if (Apps.isApkInstalled(context, event.getPackageName().get(0))) {
                        if (event.getDlink() != null && !event.getDlink().isEmpty()) {
                            Apps.openApp(context, event.getDlink().get(0));
                            Message msg = h.obtainMessage(110);
                            msg.arg1 = 5;//最多检查5次
                            h.sendMessageDelayed(msg, 1000L);
                        }
                    } else {
                        Toast.makeText(context, "对应的应用可能未安装！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Written by onTouchListener and read by replaceUrl. They stay 0 until the first touch and
     * keep the last gesture across later ads.
     */
    private long __START__;
    private long __END__;
    private float __DOWN_X__;
    private float __UP_X__;
    private float __UP_Y__;
    private float __DOWN_Y__;
    private float __HEIGHT__;
    private float __WIDTH__;

    /**
     * Counts a view as visible when it is shown, visible in both global and local terms, and at
     * least half its measured height and width are visible; w and h take the larger of the two
     * rects. Example: measured 200 by 100 with 200 by 60 visible passes because 50 <= 60, while 40
     * visible rows fail because 50 > 40.
     */
    protected boolean hasStandardVisibleRec(View v) {
        Rect globalRect = new Rect();
        Rect localRect = new Rect();
        boolean globalVisible = v.getGlobalVisibleRect(globalRect);
        boolean localVisible = v.getLocalVisibleRect(localRect);
        int w = Math.max(globalRect.right - globalRect.left, localRect.right - localRect.left);
        int h = Math.max(globalRect.bottom - globalRect.top, localRect.bottom - localRect.top);
        return globalVisible && localVisible && v.isShown() && globalRect.bottom > 0 && globalRect.right > 0 && w > 0 && h > 0 && v.getMeasuredHeight() / 2f <= h && v.getMeasuredWidth() / 2f <= w;
    }

    /**
     * Loads asynchronously, with results arriving only through the callback; each call starts a
     * fresh server time request.
     */
    public void loadAD() {
        syncTime();
    }

    private void syncTime() {
        if (context == null) {
            return;
        }
        Http.get(context, AdRequest.getTime(), new Http.Callback() {
            @Override
            public void onError(Http.NetWorkError e) {
                Logs.error(null, "request server time error");
                // Calls the listener directly, with the same effect as onADError.
                if (callback != null) {
                    callback.onADError("request server time error ");
                }
            }

            @Override
            public void onResponse(String response) {
                Logs.info(null, response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The time reply uses short keys, c for the status and t for the timestamp. A
                    // nonzero c is forwarded as the raw JSON.
                    int code = json.getInt("c");
                    if (code == 0) {
                        long timestamp = json.getLong("t");
                        getAD(timestamp);
                    } else {
                        onADError(json.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onADError(e.getMessage());
                }
            }
        });
    }

    /**
     * Resets shown and clicked so gating and tracking apply to the new ad. It then rejects type 4
     * ads whose target package is absent or not installed, and then asks checkADType. Only an ad
     * passing both checks reaches callback.onADReady and then createView, in that order.
     */
    protected void onADReady() {
        shown = false;
        clicked = false;
        AdInfo entity = getEntity();

        if (entity.getType() == 4 && (entity.getEvent() == null
                || entity.getEvent().getPackageName() == null
                || entity.getEvent().getPackageName().size() == 0
                || !Apps.isApkInstalled(context, entity.getEvent().getPackageName().get(0)))) {
            Logs.error(null, "deeplink对应的app没有安装：" + (entity.getEvent() == null ? null : entity.getEvent().getPackageName()));
            onADError("deeplink对应的app没有安装：" + (entity.getEvent() == null ? null : entity.getEvent().getPackageName()));
            return;
        }
        if (!checkADType()) {
            onNoAD("广告样式校验失败，请检查广告位与接口使用是否一致");
            return;
        }
        if (callback != null) {
            callback.onADReady();
        }
        createView(context);
    }

    protected void onADShow() {
        if (callback != null) {
            callback.onADShow();
        }
    }


    protected void onADClicked() {
        if (callback != null) {
            callback.onADClicked();
        }
    }

    protected void onADClosed() {
        if (callback != null) {
            callback.onADClosed();
        }
    }

    /**
     * Network, parse and server-code failures end here, except the server time failure, which
     * calls the listener directly.
     */
    protected void onADError(String error) {
        if (callback != null) {
            callback.onADError(error);
        }
    }

    /**
     * Used for an ad whose form does not match the subclass, so the listener can tell it apart
     * from network and parse errors.
     */
    protected void onNoAD(String error) {
        if (callback != null) {
            callback.onNoAD(error);
        }
    }

}
