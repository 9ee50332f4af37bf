package com.ixtario.sdk.task.page;

import android.support.v4.app.Fragment;

/**
 * 任务页面的基类。
 */
public class BaseFragment extends Fragment {
}
