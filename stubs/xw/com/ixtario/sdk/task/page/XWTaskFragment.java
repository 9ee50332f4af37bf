// Stand-in for the outside XW offerwall SDK's task page: says the offerwall is not available here.
package com.ixtario.sdk.task.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XWTaskFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 48, 0, 48);
        text.setText("任务墙暂不可用");
        return text;
    }
}
