// Stand-in for the com.glong.reader library: the plain page-turn effect (no animation).
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfNon extends Effect {
    public EffectOfNon(Context context) {
        super(context);
    }
}
