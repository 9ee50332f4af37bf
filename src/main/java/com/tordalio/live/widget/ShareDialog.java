package com.tordalio.live.widget;

import android.content.Context;
import android.view.View;

import com.tordalio.live.R;
import com.tordalio.live.impl.ShareCallback;

/**
 * Lets the user share to WeChat Moments or to one friend; the choice goes to the ShareCallback.
 */
public class ShareDialog extends BaseDialog<ShareCallback> {

    public ShareDialog(Context context) {
        super(context, R.layout.dialog_share, R.id.share_friends_circle, R.id.share_good_friends, R.id.share_cancel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_cancel) {
            hide();
        } else if (id == R.id.share_friends_circle) {
            mCallback.ShareFriendsCircle();
        } else {
            mCallback.ShareGoodFriends();
        }
    }
}
