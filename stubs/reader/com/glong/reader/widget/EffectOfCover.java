// Stand-in for the com.glong.reader library: the cover page-turn effect; here it swaps the page without animation.
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfCover extends Effect {
    public EffectOfCover(Context context) {
        super(context);
    }
}
