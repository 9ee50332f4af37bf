// Stand-in for the Baidu ad SDK: one native ad response; the stand-in never delivers one.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    View getWebView();

    void recordImpression(View view);
}
