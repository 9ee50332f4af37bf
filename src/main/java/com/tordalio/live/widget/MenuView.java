/*
 * Shows and hides the reader's menu layer by visibility. A click on the layer that no child
 * consumes, such as a tap on the empty area, closes it.
 */
package com.tordalio.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 阅读页菜单（上一章/下一章、章节进度、目录、设置），子控件写在 activity_read 里。
 * 点在菜单外的空白处即关闭。
 */
public class MenuView extends FrameLayout {

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // INVISIBLE also counts as not showing.
        return getVisibility() == VISIBLE;
    }
}
