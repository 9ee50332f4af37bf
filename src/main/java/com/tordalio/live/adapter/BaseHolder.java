/*
 * Abstract holder that keeps one row view; subclasses fill it in refreshView and find children
 * through getView.
 */
package com.tordalio.live.adapter;

import android.view.View;

public abstract class BaseHolder<T> {
    private View mView;
    public BaseHolder(View view){
        mView=view;
    }
    public abstract void refreshView(T data,int position);
    protected <T extends View> T getView(int id) {
        return (T) mView.findViewById(id);
    }
}
