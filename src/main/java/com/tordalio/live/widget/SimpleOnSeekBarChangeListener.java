/*
 * Implements every seek bar callback as a no-op, so subclasses override only the ones they need.
 */
package com.tordalio.live.widget;

import android.widget.SeekBar;

/**
 * SeekBar 监听的空实现，只覆写需要的方法
 */
public class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
