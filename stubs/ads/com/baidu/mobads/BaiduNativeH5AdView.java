// Stand-in for the Baidu ad SDK: native H5 ad view type; the stand-in never makes one.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaiduNativeH5AdView extends RelativeLayout {
    public BaiduNativeH5AdView(Context context) {
        super(context);
    }

    public void recordImpression() {
    }
}
