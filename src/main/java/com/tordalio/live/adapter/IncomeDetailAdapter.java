/*
 * Shows income-history rows in one of two modes, chosen by the tag passed at construction: coin
 * changes or withdrawals. SuperAdapter takes the row layout from getResourceId and a holder from
 * getHolder. Each holder shows only the block for its mode and fills that block in refreshView.
 */
package com.tordalio.live.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.model.IncomeDetail;
import com.tordalio.live.util.DateFormatUtils;

public class IncomeDetailAdapter extends SuperAdapter<IncomeDetail> {

    /**
     * Fixed for the adapter's lifetime. Every holder reads it when built, to choose which block is
     * visible, and again on each refresh, to choose which fields to fill.
     */
    private final String mTag;
    public static final String JINBI_VIEW = "jinbi_view";
    public static final String TIXIAN_VIEW = "tixian_view";

    public IncomeDetailAdapter(Activity context,String tag) {
        super(context);
        mTag = tag;
    }

    @Override
    protected BaseHolder<IncomeDetail> getHolder(View itemView) {
        return new IncomeDetailHolder(itemView);
    }

    @Override
    protected int getResourceId() {
        return R.layout.item_returns_detailed;
    }

    class IncomeDetailHolder extends BaseHolder<IncomeDetail>{
        private LinearLayout item_jibimingxi;
        private TextView income_type;
        private TextView change_text;
        private TextView des_text;
        private TextView date_text;
        private TextView year_text;
        private LinearLayout item_tixianmingxi;
        private TextView tixian_type,tixian_money;
        private TextView tixian_status,tixian_status_reason;
        private TextView tixian_date_text;

        public IncomeDetailHolder(View itemView) {
            super(itemView);
            item_jibimingxi = getView(R.id.item_jibimingxi);
            // endsWith is called on the constant, so the check passes when mTag equals the
            // constant or is a suffix of it. A tag of "jinbi_view" shows this block, and
            // "tixian_view" hides it.
            item_jibimingxi.setVisibility(JINBI_VIEW.endsWith(mTag)?View.VISIBLE:View.GONE);
            income_type = getView(R.id.income_type);
            income_type.getBackground().mutate();// 每行各自着色, 不与其它行共用背景
            change_text = getView(R.id.change_text);
            des_text = getView(R.id.des_text);
            date_text = getView(R.id.date_text);
            year_text = getView(R.id.year_text);
            item_tixianmingxi = getView(R.id.item_tixianmingxi);
            item_tixianmingxi.setVisibility(TIXIAN_VIEW.endsWith(mTag)?View.VISIBLE:View.GONE);
            tixian_type = getView(R.id.tixian_type);
            // The withdrawal badge colour does not depend on the row, so it is set once here
            // rather than in refreshView.
            Drawable background = tixian_type.getBackground();
            if (background != null && background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(0xff00ab00);
            }
            tixian_money = getView(R.id.tixian_money);
            tixian_status = getView(R.id.tixian_status);
            tixian_status_reason = getView(R.id.tixian_status_reason);
            tixian_date_text = getView(R.id.tixian_date_text);
        }

        @Override
        public void refreshView(IncomeDetail data, int position) {
            // A null item returns early, so a recycled row keeps showing the previous item's
            // values.
            if(data==null)return;
            if(JINBI_VIEW.endsWith(mTag)){
                long change = data.getChange();
                // A change of zero counts as income and gets the income label and colour.
                if(change>=0){
                    income_type.setText("收入");

                    Drawable background = income_type.getBackground();
                    if (background != null && background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(0xffff4d51);
                    }

                }else {
                    income_type.setText("支出");

                    Drawable background = income_type.getBackground();
                    if (background != null && background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(0xff09b2f7);
                    }
                }
                // The raw signed value is shown, so an outgoing 50 appears as "-50金币".
                change_text.setText(change+"金币");
                des_text.setText(data.getDes());
                date_text.setText(DateFormatUtils.long2Str(data.getT(),5));
                year_text.setText(DateFormatUtils.long2Str(data.getT(),4));
            }else if(TIXIAN_VIEW.endsWith(mTag)){
                // Integer division by 100 drops the remainder, so 1999 is shown as "19元".
                tixian_money.setText((data.getMoney()/100L)+"元");
                String status_msg = "已提交";
                // Statuses 1 and 2 read as submitted, 3 and 5 as review failed, and 4 as paid out.
                // Any other value keeps the submitted default set just above.
                switch (data.getStatus()){
                    case 1:
                    case 2:status_msg = "已提交";break;
                    case 3:status_msg = "审核失败";break;
                    case 4:status_msg = "已到账";break;
                    case 5:status_msg = "审核失败";break;
                    default:break;
                }
                tixian_status.setText(status_msg);
                // A null description is not equal to "", so it is concatenated and shown as
                // "(null)".
                if(!"".equals(data.getDes())){
                    tixian_status_reason.setText("("+data.getDes()+")");
                }else{
                    tixian_status_reason.setText("");
                }
                tixian_date_text.setText(DateFormatUtils.long2Str(data.getCreatetime(),6));
            }
        }
    }
}
