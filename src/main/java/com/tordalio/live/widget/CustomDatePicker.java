/*
 * Wraps a platform DatePicker in an AlertDialog limited to a begin–end range. OK sends the chosen
 * day as epoch milliseconds to the Callback. show() preselects a day parsed from a string, in the
 * format chosen by setCanShowPreciseTime, so that setter must be called before show().
 */
package com.tordalio.live.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import com.tordalio.live.R;
import com.tordalio.live.util.DateFormatUtils;

import java.util.Calendar;

/**
 * 日期选择对话框：在开始与结束时间（毫秒）之间选一天，确定后回调所选日期的毫秒时间戳
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private AlertDialog mDialog;
    private DatePicker mDatePicker;
    private boolean mCanShowPreciseTime;

    public CustomDatePicker(Context context, final Callback callback, long beginTimestamp, long endTimestamp) {
        // The layout's root must be a DatePicker, or this cast fails.
        mDatePicker = (DatePicker) LayoutInflater.from(context).inflate(R.layout.accounts_date_picker, null);
        // The range is fixed here and also bounds the day preselected in show().
        mDatePicker.setMinDate(beginTimestamp);
        mDatePicker.setMaxDate(endTimestamp);
        mDialog = new AlertDialog.Builder(context)
                .setView(mDatePicker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        // clear() zeroes the time of day, so the timestamp is 00:00:00.000 of the
                        // chosen day in the default time zone.
                        calendar.clear();
                        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                        callback.onTimeSelected(calendar.getTimeInMillis());
                    }
                })
                .create();
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * With precise time the date passed to show() is "yyyy-MM-dd HH:mm", otherwise "yyyy-MM-dd"; the picker itself
     * selects days only.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /**
     * The platform picker scrolls in a loop and animates on its own: these two settings are kept for the callers.
     */
    public void setScrollLoop(boolean canLoop) {
    }

    public void setCanShowAnim(boolean canShowAnim) {
    }

    /**
     * 显示对话框，dateStr 为初始选中的日期；无法解析时保持当前选中的日期
     */
    public void show(String dateStr) {
        // The precision flag picks which date format str2Long expects.
        long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        if (time != 0) {
            Calendar calendar = Calendar.getInstance();
            // The parsed time is clamped into the allowed range: a date after the end selects the
            // last allowed day.
            calendar.setTimeInMillis(Math.max(mDatePicker.getMinDate(), Math.min(mDatePicker.getMaxDate(), time)));
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        mDialog.show();
    }

    public void onDestroy() {
        // Dismissing before the host goes away keeps the dialog's window from outliving its
        // activity.
        mDialog.dismiss();
    }
}
