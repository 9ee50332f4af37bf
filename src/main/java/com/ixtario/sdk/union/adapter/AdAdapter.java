/*
 * Contract for every network adapter: set a listener of the adapter's callback type, call process
 * to request an ad into a container, and call destroy to release it.
 */
package com.ixtario.sdk.union.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixtario.sdk.union.callback.BasicADListener;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;

/**
 * 广告处理接口，聚合SDK内部的所有广告处理都实现此接口。
 */
public interface AdAdapter<CB extends BasicADListener> {


    /** 广告处理的名称 */
    String name();

    /**
     * 执行广告请求，请求成功则显示广告
     *
     * @param container  广告将显示在此
     * @param ad         广告信息
     * @param code       广告Code
     */
    void process(ViewGroup container, @NonNull AdInfo ad, @NonNull AdCode code);

    /**
     * Events raised during process are delivered to this listener.
     */
    void setListener(@NonNull CB listener);

    CB getListener();

    /**
     * 销毁广告。
     */
    void destroy();

}
