// Stand-in for the com.glong.reader library: a page-turn effect. Here every effect simply swaps the page, without animation.
package com.glong.reader.widget;

import android.content.Context;

public abstract class Effect {
    public Effect(Context context) {
    }
}
