package com.tordalio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tordalio.live.R;
import com.tordalio.live.impl.ShareCallback;

/**
 * Lets the user share to WeChat Moments or to one friend; the choice goes to the ShareCallback.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private ShareCallback mCallback;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_friends_circle).setOnClickListener(this);
        findViewById(R.id.share_good_friends).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    public void addDialogClickListener(ShareCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_cancel) {
            hide();
        } else if (mCallback != null) {
            if (id == R.id.share_friends_circle) {
                mCallback.ShareFriendsCircle();
            } else {
                mCallback.ShareGoodFriends();
            }
        }
    }
}
