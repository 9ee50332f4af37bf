// Stand-in for the com.glong.reader library: the one-way page-curl effect; here it swaps the page without animation.
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfRealOneWay extends Effect {
    public EffectOfRealOneWay(Context context) {
        super(context);
    }
}
