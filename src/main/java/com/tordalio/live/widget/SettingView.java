/*
 * Gives the reader's settings layer the same show, dismiss and tap-outside closing behavior as
 * MenuView.
 */
package com.tordalio.live.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 阅读页设置（亮度、字号、行距、背景、翻页效果），子控件写在 activity_read 里；显示和关闭同 MenuView。
 */
public class SettingView extends MenuView {

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
