/*
 * Shows text in a short toast on the given context.
 */
package com.tordalio.live.widget;

import android.content.Context;
import android.widget.Toast;

public class AToast {

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
