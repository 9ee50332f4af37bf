package com.tordalio.live;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.tordalio.live.util.UMeng;

/**
 * Runs the same lifecycle template as the AppCompat variant, but on FragmentActivity. onCreate
 * calls initWindow, inflates getLayoutResID, then calls initView, setListener and initData, and
 * subclasses must supply all five hooks.
 */
public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(getLayoutResID());
        initView();
        setListener();
        initData();
    }

    /**
     * Generic lookup that saves casts at call sites. The cast is unchecked, so a mismatched type
     * throws when assigned and a missing id gives null.
     */
    protected  <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    protected void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void toast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
    }

    /**
     * Calls super first, then UMeng, so every resume reported has a matching pause report in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        UMeng.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMeng.onPause(this);
    }

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract  void initView();

    protected abstract void initWindow();

    protected abstract int getLayoutResID();
}
