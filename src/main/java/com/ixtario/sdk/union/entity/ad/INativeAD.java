/*
 * Common contract for native ads from several sources: expose the ad's view and render it into a
 * container.
 */
package com.ixtario.sdk.union.entity.ad;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public interface INativeAD {
    /**
     * 返回包含原生广告内容的视图（examp：归属到第三方ADN，返回的是第三方ADN绑定的视图，自建返回创建的视图）
     * @return 原生广告内部视图
     */
    View getADView();

    /**
     * 渲染广告
     * @param container 渲染广告的容器
     */
    void render(@NonNull ViewGroup container);
}
