/*
 * Loads one ad slot from the server and passes the answer to the adapter registered for the union
 * it names. The constructor copies the subclass's adapters into processors. loadAD queues a
 * request on the static Volley queue. onResponse calls process, which picks the adapter by the
 * parsed union ID, gives it the current listener and lets it render into the container. Failures
 * reach the listener through onADError, and only when a listener is set.
 */
package com.ixtario.sdk.union.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.common.UserIDs;
import com.ixtario.sdk.union.adapter.AdAdapter;
import com.ixtario.sdk.union.callback.BasicADListener;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.entity.ApiResponse;
import com.ixtario.sdk.union.request.SdkAdRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public abstract class BaseUnionADView<P extends AdAdapter<CB>, CB extends BasicADListener> {
    // One queue for every load of every view, built from the application context
    private static RequestQueue requestQueue;

    private ViewGroup container;
    // 以联盟ID为键的广告处理器
    private SparseArray<P> processors;
    private CB cb;

    public BaseUnionADView(@NonNull ViewGroup container) {
        // The container must be assigned before loadProcessors runs, because subclasses call
        // getContext(), which reads it. If the subclass returns a null map, processors stays empty
        // and every load ends in the generic error.
        this.container = container;
        processors = new SparseArray<>();
        SparseArray<P> processorsChild = loadProcessors();
        if (processorsChild != null ) {
            int count = processorsChild.size();
            for (int i = 0; i < count; i++) {
                int key = processorsChild.keyAt(i);
                P p = processorsChild.valueAt(i);
                processors.put(key, p);
            }
        }
    }

    /**
     * Returns false without touching any adapter when the info has no code, no union ID, or an ID
     * with no registered adapter. For example, a union ID of "20" parses to 20 and is looked up in
     * processors. The listener is pushed to the adapter on every call, so a listener set after
     * construction still reaches it.
     */
    private boolean process(AdInfo adInfo) {
        AdCode adCode = adInfo.getCode();
        if (adCode != null && adInfo.getUnionID() != null) {
            int id = Integer.parseInt(adInfo.getUnionID());
            P adAdapter = processors.get(id);
            if (adAdapter != null) {
                adAdapter.setListener(cb);
                adAdapter.process(container, adInfo, adCode);
                return true;
            }
        }
        return false;
    }

    protected abstract SparseArray<P> loadProcessors();

    protected Context getContext() {
        return container.getContext();
    }

    public void setListener(CB cb) {
        this.cb = cb;
    }

    public void loadAD(@NonNull String adId) {
        // Both null and "" are rejected.
        if (TextUtils.isEmpty(adId)) {
            throw new NullPointerException("广告位ID不能为空");
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(container.getContext().getApplicationContext());
        }
        SdkAdRequest request = new SdkAdRequest(UserIDs.id(container.getContext()), adId, new Response.Listener<ApiResponse<AdInfo>>() {
            @Override
            public void onResponse(ApiResponse<AdInfo> response) {
                boolean processed = false;
                if (response.getCode() == 0
                        && response.getData() != null) {
                    try {
                        processed = process(response.getData());
                    } catch (NoClassDefFoundError noClassDefFoundError) {
                        Logs.warning(null, noClassDefFoundError.getMessage());
                        if (cb != null) {
                            AdInfo adInfo = response.getData();
                            String unionName = adInfo.getName().split("-")[0];
                            cb.onADError("未集成"+unionName+"sdk或者sdk版本不兼容");
                        }
                        return;
                    }
                }
                if (!processed && cb != null) {
                    cb.onADError("发生未知错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求失败时回调错误
                if (cb != null) {
                    cb.onADError("请求广告失败" + error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }
}
