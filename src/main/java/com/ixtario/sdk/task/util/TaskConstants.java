/*
 * Holds shared constants: Error is the handler code TaskApi posts for a report with a nonzero
 * response code, TAG is the log tag, and the rest are fixed name strings.
 */
package com.ixtario.sdk.task.util;

public final class TaskConstants {
    public static final int Error = -1;


    public static final String TAG = "tasksdk";

    public static final String item_root = "item_root";
    public static final String task_title = "task_title";
    public static final String task_icon = "task_icon";
    public static final String task_item_list = "task_item_list";
    public static final String task_desc = "task_desc";
    public static final String task_bill = "task_bill";


}
