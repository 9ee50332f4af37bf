package com.tordalio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title bar: the given views of its layout report their clicks to onClick, which passes the
 * choice on to the callback set through addDialogClickListener.
 */
public abstract class BaseDialog<C> extends Dialog implements View.OnClickListener {
    protected C mCallback;

    protected BaseDialog(Context context, int layoutResID, int... clickableIds) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        for (int id : clickableIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void addDialogClickListener(C callback) {
        mCallback = callback;
    }
}
