/*
 * Shows MessageModel notices in a ListView through SuperAdapter, which inflates
 * item_message_notification for each new row view and asks getHolder for a MessageHolder to keep
 * with it. Each time a row is shown, refreshView fills in the title, the content and the formatted
 * date. It then attaches a click listener that passes that row's notice to the listener given
 * through setItemClickListener.
 */
package com.tordalio.live.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.model.MessageModel;
import com.tordalio.live.util.DateFormatUtils;

/**
 * Notice rows: title, text and date. Tapping a row hands its notice to the ItemClickListener.
 */
public class MessageNotificationAdapter extends SuperAdapter<MessageModel> {

    /**
     * Gets the tapped notice. It is called without a null check, so it has to be set before any
     * row can be tapped.
     */
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void clicked(MessageModel messageModel);
    }

    public MessageNotificationAdapter(Activity context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected BaseHolder<MessageModel> getHolder(View itemView) {
        return new MessageHolder(itemView);
    }

    @Override
    protected int getResourceId() {
        return R.layout.item_message_notification;
    }

    class MessageHolder extends BaseHolder<MessageModel> {
        private View itemView;
        private TextView message_title, message_content, message_date;

        /**
         * The three text views are looked up once here. SuperAdapter keeps this holder in the
         * row's tag, so a recycled row reuses them without new lookups.
         */
        MessageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            message_title = getView(R.id.message_title);
            message_content = getView(R.id.message_content);
            message_date = getView(R.id.message_date);
        }

        @Override
        public void refreshView(final MessageModel data, int position) {
            message_title.setText(data.getTitle());
            message_content.setText(data.getContent());
            // The notice's time value from getT() is turned into display text by
            // DateFormatUtils.long2Str with format argument 6.
            message_date.setText(DateFormatUtils.long2Str(data.getT(), 6));
            // The listener is replaced on every refresh, so a recycled row view reports the notice
            // it shows now, not the one it was first built for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.clicked(data);
                }
            });
        }
    }
}
