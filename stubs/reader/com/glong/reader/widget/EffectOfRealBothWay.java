// Stand-in for the com.glong.reader library: the two-way page-curl effect; here it swaps the page without animation.
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfRealBothWay extends Effect {
    public EffectOfRealBothWay(Context context) {
        super(context);
    }
}
