// Stand-in for the com.glong.reader library: the slide page-turn effect; here it swaps the page without animation.
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfSlide extends Effect {
    public EffectOfSlide(Context context) {
        super(context);
    }
}
