/*
 * Runs a withdrawal screen that turns the user's gold balance into a cash amount and submits a
 * withdrawal of one of six fixed amounts. initView binds the views and sets the default colours,
 * initData computes the withdrawable amount from the cached PersonalInfo, and setListener routes
 * all clicks to onClick. The withdraw button goes to isrealname, which checks WeChat binding, the
 * selected amount, the method and the balance, then asks the server for a real-name status.
 * Depending on that reply it shows a dialog or calls exchange, which posts the withdrawal and
 * refreshes the balance. The fields selectMoney, money and isFirst are shared state across these
 * calls.
 */
package com.tordalio.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.DialogCallback;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.tordalio.live.widget.WithdrawCertificationDialog;

import org.json.JSONObject;

/**
 * 提现.
 */

public class WithdrawDeposit extends OperateActivity implements View.OnClickListener {

    private ImageView withdraw_deposit_back_img;
    private LinearLayout weixin_layout;
    private Button withdraw_deposit_btn;
    //提现1.20.30.50.100.500
    private LinearLayout yuan_01, yuan_20, yuan_30, yuan_50, yuan_100, yuan_500;
    /**
     * Amount labels, one per option, paired by suffix with the yuan_ layouts; setSelected
     * recolours them to mark the chosen option.
     */
    private TextView text_01, text_20, text_30, text_50, text_100, text_500;
    /**
     * Gold-cost labels under each amount, recoloured together with the matching amount label.
     */
    private TextView text_01gold, text_20gold, text_30gold, text_50gold, text_100gold, text_500gold;
    /**
     * 被选中的值
     */
    private int selectMoney;
    /**
     * 总共有多少钱可以领
     */
    private double money;

    /**
     * Created on first use and then reused by every dialog type, so each call to
     * showWithdrawCertificationDialog rewrites its title, message, button text and click listener.
     */
    private WithdrawCertificationDialog certificationDialog;
    private TextView withdraw_gold, withdraw_money;
    /**
     * Starts true and is cleared the first time the server reports an isrealname value of 0, so
     * the real-name reminder appears once per instance of this activity and later attempts go
     * straight to exchange.
     */
    private boolean isFirst = true;

    /**
     * Looks up the views and gives every amount option its unselected look, so nothing appears
     * chosen until setSelected runs. selectMoney stays 0 until then, which isrealname and exchange
     * both reject.
     */
    @Override
    protected void initView() {
        super.initView();
        withdraw_deposit_back_img = getView(R.id.withdraw_deposit_back_img);
        weixin_layout = getView(R.id.weixin_layout);
        // WeChat starts out selected, so the withdrawal-method check passes unless the user taps
        // the layout to toggle it off.
        weixin_layout.setSelected(true);
        yuan_01 = getView(R.id.yuan_01);
        yuan_20 = getView(R.id.yuan_20);
        yuan_30 = getView(R.id.yuan_30);
        yuan_50 = getView(R.id.yuan_50);
        yuan_100 = getView(R.id.yuan_100);
        yuan_500 = getView(R.id.yuan_500);
        text_01 = getView(R.id.text_01);
        // 0xFF292521 is the default amount colour and 0xFF9B9B9B the default gold colour.
        // setSelected restores these on every option it deselects.
        text_01.setTextColor(0xFF292521);
        text_01gold = getView(R.id.text_01gold);
        text_01gold.setTextColor(0xFF9B9B9B);
        text_20 = getView(R.id.text_20);
        text_20.setTextColor(0xFF292521);
        text_20gold = getView(R.id.text_20gold);
        text_20gold.setTextColor(0xFF9B9B9B);
        text_30 = getView(R.id.text_30);
        text_30.setTextColor(0xFF292521);
        text_30gold = getView(R.id.text_30gold);
        text_30gold.setTextColor(0xFF9B9B9B);
        text_50 = getView(R.id.text_50);
        text_50.setTextColor(0xFF292521);
        text_50gold = getView(R.id.text_50gold);
        text_50gold.setTextColor(0xFF9B9B9B);
        text_100 = getView(R.id.text_100);
        text_100.setTextColor(0xFF292521);
        text_100gold = getView(R.id.text_100gold);
        text_100gold.setTextColor(0xFF9B9B9B);
        text_500 = getView(R.id.text_500);
        text_500.setTextColor(0xFF292521);
        text_500gold = getView(R.id.text_500gold);
        text_500gold.setTextColor(0xFF9B9B9B);
        withdraw_deposit_btn = getView(R.id.withdraw_deposit_btn);
        withdraw_gold = getView(R.id.withdraw_gold);
        withdraw_money = getView(R.id.withdraw_money);
    }

    /**
     * Shows the gold balance and its cash value, but only when PersonalInfo is already cached.
     * Otherwise both labels keep their layout text and money stays 0.0, so any nonzero selection
     * later fails the balance check.
     */
    @Override
    protected void initData() {
        super.initData();
        PersonalInfo info = App.getApp().getPersonalInfo();
        if (info != null) {
            withdraw_gold.setText(String.valueOf(info.getGold()));
            double temp_money = info.getGold();
            int rate = info.getRate();
            // The rate is the number of gold per yuan. For example, 5000 gold at a rate of 100
            // gives money = 50.0, which allows the 1, 20, 30 and 50 options and refuses 100 and
            // 500. A rate of 0 gives Infinity or NaN instead of throwing, because the division is
            // done in doubles.
            money = temp_money / (rate * 1.0d);
            withdraw_money.setText("约" + Utils.doubleToString(money) + "元");
        }

    }

    /**
     * The six amount layouts, the back image, the WeChat layout and the withdraw button all share
     * this activity as their listener, so onClick tells them apart by view id.
     */
    @Override
    protected void setListener() {
        super.setListener();
        withdraw_deposit_back_img.setOnClickListener(this);
        weixin_layout.setOnClickListener(this);
        yuan_01.setOnClickListener(this);
        yuan_20.setOnClickListener(this);
        yuan_30.setOnClickListener(this);
        yuan_50.setOnClickListener(this);
        yuan_100.setOnClickListener(this);
        yuan_500.setOnClickListener(this);
        withdraw_deposit_btn.setOnClickListener(this);
    }

    /**
     * Dispatches clicks by view id. The amount cases fall through together, so any amount layout
     * is handled by setSelected with its own id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_deposit_back_img:
                finish();
                break;
            //选择微信
            case R.id.weixin_layout:
                // Toggling instead of forcing true lets the user deselect WeChat. Both isrealname
                // and exchange then refuse with the method toast.
                weixin_layout.setSelected(!weixin_layout.isSelected());
                break;
            //提现.
            case R.id.withdraw_deposit_btn:
                isrealname();
                break;
            //提现价格选择.
            case R.id.yuan_01:
            case R.id.yuan_20:
            case R.id.yuan_30:
            case R.id.yuan_50:
            case R.id.yuan_100:
            case R.id.yuan_500:
                // Passing the clicked id lets setSelected set selectMoney and repaint all six
                // options in one place.
                setSelected(v.getId());
                break;
        }
    }

    /**
     * Acts like a single-choice group: the chosen option gets its yuan amount in selectMoney,
     * selected state and the 0xFFFFAE00 highlight on both its labels, and the other five return to
     * their defaults. Each case sets all twelve labels, so the result does not depend on the
     * previous selection. An id outside the six cases changes nothing.
     */
    private void setSelected(int id) {
        switch (id) {
            case R.id.yuan_01:
                // selectMoney holds whole yuan. It is compared directly with money, and exchange
                // multiplies it by 100 before sending.
                selectMoney = 1;
                yuan_01.setSelected(true);
                yuan_20.setSelected(false);
                yuan_30.setSelected(false);
                yuan_50.setSelected(false);
                yuan_100.setSelected(false);
                yuan_500.setSelected(false);
                text_01.setTextColor(0xFFFFAE00);
                text_01gold.setTextColor(0xFFFFAE00);
                text_20.setTextColor(0xFF292521);
                text_20gold.setTextColor(0xFF9B9B9B);
                text_30.setTextColor(0xFF292521);
                text_30gold.setTextColor(0xFF9B9B9B);
                text_50.setTextColor(0xFF292521);
                text_50gold.setTextColor(0xFF9B9B9B);
                text_100.setTextColor(0xFF292521);
                text_100gold.setTextColor(0xFF9B9B9B);
                text_500.setTextColor(0xFF292521);
                text_500gold.setTextColor(0xFF9B9B9B);
                break;
            case R.id.yuan_20:
                selectMoney = 20;
                yuan_01.setSelected(false);
                yuan_20.setSelected(true);
                yuan_30.setSelected(false);
                yuan_50.setSelected(false);
                yuan_100.setSelected(false);
                yuan_500.setSelected(false);
                text_20.setTextColor(0xFFFFAE00);
                text_20gold.setTextColor(0xFFFFAE00);
                text_01.setTextColor(0xFF292521);
                text_01gold.setTextColor(0xFF9B9B9B);
                text_30.setTextColor(0xFF292521);
                text_30gold.setTextColor(0xFF9B9B9B);
                text_50.setTextColor(0xFF292521);
                text_50gold.setTextColor(0xFF9B9B9B);
                text_100.setTextColor(0xFF292521);
                text_100gold.setTextColor(0xFF9B9B9B);
                text_500.setTextColor(0xFF292521);
                text_500gold.setTextColor(0xFF9B9B9B);
                break;
            case R.id.yuan_30:
                selectMoney = 30;
                yuan_01.setSelected(false);
                yuan_20.setSelected(false);
                yuan_30.setSelected(true);
                yuan_50.setSelected(false);
                yuan_100.setSelected(false);
                yuan_500.setSelected(false);
                text_30.setTextColor(0xFFFFAE00);
                text_30gold.setTextColor(0xFFFFAE00);
                text_01.setTextColor(0xFF292521);
                text_01gold.setTextColor(0xFF9B9B9B);
                text_20.setTextColor(0xFF292521);
                text_20gold.setTextColor(0xFF9B9B9B);
                text_50.setTextColor(0xFF292521);
                text_50gold.setTextColor(0xFF9B9B9B);
                text_100.setTextColor(0xFF292521);
                text_100gold.setTextColor(0xFF9B9B9B);
                text_500.setTextColor(0xFF292521);
                text_500gold.setTextColor(0xFF9B9B9B);
                break;
            case R.id.yuan_50:
                selectMoney = 50;
                yuan_01.setSelected(false);
                yuan_20.setSelected(false);
                yuan_30.setSelected(false);
                yuan_50.setSelected(true);
                yuan_100.setSelected(false);
                yuan_500.setSelected(false);
                text_50.setTextColor(0xFFFFAE00);
                text_50gold.setTextColor(0xFFFFAE00);
                text_01.setTextColor(0xFF292521);
                text_01gold.setTextColor(0xFF9B9B9B);
                text_20.setTextColor(0xFF292521);
                text_20gold.setTextColor(0xFF9B9B9B);
                text_30.setTextColor(0xFF292521);
                text_30gold.setTextColor(0xFF9B9B9B);
                text_100.setTextColor(0xFF292521);
                text_100gold.setTextColor(0xFF9B9B9B);
                text_500.setTextColor(0xFF292521);
                text_500gold.setTextColor(0xFF9B9B9B);
                break;
            case R.id.yuan_100:
                selectMoney = 100;
                yuan_01.setSelected(false);
                yuan_20.setSelected(false);
                yuan_30.setSelected(false);
                yuan_50.setSelected(false);
                yuan_100.setSelected(true);
                yuan_500.setSelected(false);
                text_100.setTextColor(0xFFFFAE00);
                text_100gold.setTextColor(0xFFFFAE00);
                text_01.setTextColor(0xFF292521);
                text_01gold.setTextColor(0xFF9B9B9B);
                text_20.setTextColor(0xFF292521);
                text_20gold.setTextColor(0xFF9B9B9B);
                text_30.setTextColor(0xFF292521);
                text_30gold.setTextColor(0xFF9B9B9B);
                text_50.setTextColor(0xFF292521);
                text_50gold.setTextColor(0xFF9B9B9B);
                text_500.setTextColor(0xFF292521);
                text_500gold.setTextColor(0xFF9B9B9B);
                break;
            case R.id.yuan_500:
                selectMoney = 500;
                yuan_01.setSelected(false);
                yuan_20.setSelected(false);
                yuan_30.setSelected(false);
                yuan_50.setSelected(false);
                yuan_100.setSelected(false);
                yuan_500.setSelected(true);

                // The order differs from the other cases, with the highlighted label set last
                // here, but the final colours follow the same pattern.
                text_01.setTextColor(0xFF292521);
                text_01gold.setTextColor(0xFF9B9B9B);
                text_20.setTextColor(0xFF292521);
                text_20gold.setTextColor(0xFF9B9B9B);
                text_30.setTextColor(0xFF292521);
                text_30gold.setTextColor(0xFF9B9B9B);
                text_50.setTextColor(0xFF292521);
                text_50gold.setTextColor(0xFF9B9B9B);
                text_100.setTextColor(0xFF292521);
                text_100gold.setTextColor(0xFF9B9B9B);
                text_500.setTextColor(0xFFFFAE00);
                text_500gold.setTextColor(0xFFFFAE00);
                break;
        }
    }

    /**
     * 提示实名认证Dialog.
     *
     * @param type 弹窗类型
     */
    private void showWithdrawCertificationDialog(int type) {
        // Lazy creation means the first dialog request builds the dialog and later requests reuse
        // it.
        if (certificationDialog == null)
            certificationDialog = new WithdrawCertificationDialog(this);
        //金币不足弹出.
        if (type == 0) {
            // Type 0 is the insufficient-balance case, reached when selectMoney exceeds money.
            // Confirming hides the dialog and opens the main activity with the withdraw_deposit
            // tag.
            certificationDialog.addDialogClickListener(new DialogCallback() {
                @Override
                public void OnConfirmClicked() {
                    certificationDialog.hide();
                    IntentUtils.mainActivity(WithdrawDeposit.this, "withdraw_deposit");
                }

                @Override
                public void OnCancelClicked() {
                }
            });
            // show() is called before the text setters, so the texts are applied to the visible
            // dialog each time, replacing whatever the previous type left there.
            certificationDialog.show();
            certificationDialog.setTitle("当前金币数量不足");
            certificationDialog.setMessage("您当前持有的金币数量不足以提现,点击下方按钮获取更多金币");
            certificationDialog.setOkBtn("如何获取更多金币？");
        }
        //提现失败弹出.(微信未实名认证)
        else if (type == 1) {
            // Type 1 follows a server reply of isrealname == 1. Confirming opens the withdrawal
            // certification help screen.
            certificationDialog.addDialogClickListener(new DialogCallback() {
                @Override
                public void OnConfirmClicked() {
                    certificationDialog.hide();
                    IntentUtils.withdrawCertificationHelp(WithdrawDeposit.this);
                }

                @Override
                public void OnCancelClicked() {
                }
            });
            certificationDialog.show();
            certificationDialog.setTitle("提现失败");
            certificationDialog.setMessage("您的微信未实名认证,请至微信平台→微信钱包→绑定银行卡");
            certificationDialog.setOkBtn("提现失败怎么办？");
        }
        else if(type == 22){
            // Type 22 comes from the local bindwx == 0 check in isrealname, before any request is
            // made. Its confirm button leads to the main activity, the same target as type 0.
            certificationDialog.addDialogClickListener(new DialogCallback() {
                @Override
                public void OnConfirmClicked() {
                    certificationDialog.hide();
                    IntentUtils.mainActivity(WithdrawDeposit.this, "withdraw_deposit");
                }

                @Override
                public void OnCancelClicked() {
                }
            });
            certificationDialog.show();
            certificationDialog.setTitle("您尚未绑定微信");
            certificationDialog.setMessage("请先去绑定微信，再提现");
            certificationDialog.setOkBtn("去绑定微信");
        }
        else {
            // Every other type, including the 2 passed on the first isrealname == 0 reply, lands
            // here. It shows the real-name reminder and confirming opens the same help screen as
            // type 1.
            certificationDialog.addDialogClickListener(new DialogCallback() {
                @Override
                public void OnConfirmClicked() {
                    certificationDialog.hide();
                    IntentUtils.withdrawCertificationHelp(WithdrawDeposit.this);
                }

                @Override
                public void OnCancelClicked() {
                }
            });
            certificationDialog.show();
            certificationDialog.setTitle("请确认您的微信已实名认证");
            certificationDialog.setMessage("您的微信实名认证后,才可以提现成功,如何实名认证,请点击下方按钮查看步骤");
            certificationDialog.setOkBtn("查看如何实名认证？");
        }
    }

    /**
     * 查询是否实名认证, 通过后提现.
     */
    private void isrealname() {
        // The WeChat binding check comes before the amount and method checks, so an unbound user
        // sees dialog 22 even when nothing is selected. Without user info yet, money is 0 and the
        // balance check below refuses.
        if (App.getApp().getPersonalInfo() != null && App.getApp().getPersonalInfo().getBindwx() == 0) {
            showWithdrawCertificationDialog(22);
        } else {
            // These local checks run before the network call, so a missing amount, a deselected
            // method or too small a balance never reaches the server.
            if (selectMoney == 0) {
                toast("请选择提现金额");
                return;
            }
            if (!weixin_layout.isSelected()) {
                toast("请选择提现方式");
                return;
            }
            // Compares whole yuan with the derived cash value. For example, choosing 30 with money
            // = 25.5 opens the insufficient-balance dialog and sends nothing.
            if (selectMoney > money) {
                showWithdrawCertificationDialog(0);
                return;
            }
            // The session id and user id are the only fields of this status request. If the JSON
            // put fails, the exception is printed and whatever was added so far is still sent.
            UserInfo info = UserManager.getUserManager().getUserInfo();
            String sessionid = info.getSessionid();
            long useriid = info.getUseriid();
            JSONObject object = new JSONObject();
            try {
                object.put("sessionid", sessionid);
                object.put("useriid", useriid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String jsonStr = object.toString();
            // The reply arrives through this Handler with the response text in msg.obj. A parse
            // error or missing field is caught and printed, so a bad reply leaves the screen
            // unchanged.
            HttpManager.getInstance().postString("isrealname", jsonStr, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        String result = msg.obj.toString();
                        Log.i(result);
                        JSONObject object = new JSONObject(result);
                        // A c of 0 is the success path. A success reply without an isrealname
                        // field does nothing.
                        if (object.has("c") && object.getInt("c") == 0) {
                            //实名认证.
                            if (object.has("isrealname")) {
                                int isrealname = object.getInt("isrealname");
                                if (isrealname == 0) {
                                    // On an isrealname value of 0, the first press only shows the
                                    // reminder dialog. A later press that gets the same reply
                                    // calls exchange directly.
                                    if (isFirst) {
                                        showWithdrawCertificationDialog(2);
                                        isFirst = false;
                                    } else {
                                        exchange();
                                    }
                                }
                                //未实名认证.
                                else if (isrealname == 1) {
                                    // A value of 1 always shows the failure dialog and never
                                    // submits.
                                    showWithdrawCertificationDialog(1);
                                    return;
                                }
                                //可以提现
                                else {
                                    // Any value other than 0 or 1 submits the withdrawal
                                    // immediately.
                                    exchange();
                                }
                            }
                        } else if (object.has("c") && object.getInt("c") == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);
                            IntentUtils.loginActivity(WithdrawDeposit.this);
                            UMeng.onUserEvent(WithdrawDeposit.this, "login_btn");
                        } else {
                            // Other codes show the server's des text when it has one; otherwise
                            // the reply is silently ignored.
                            if (object.has("des")) {
                                String des = object.getString("des");
                                toast(des);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    /**
     * 提现
     */
    private void exchange() {
        // Reached from the isrealname reply, which arrives asynchronously. The checks are repeated
        // so that the selection, method and balance current at that moment are validated again
        // before the request is built.
        if (selectMoney == 0) {
            toast("请选择提现金额");
            return;
        }
        if (!weixin_layout.isSelected()) {
            toast("请选择提现方式");
            return;
        }
        if (selectMoney > money) {
            showWithdrawCertificationDialog(0);
            return;
        }
        UserInfo info = UserManager.getUserManager().getUserInfo();
        String sessionid = info.getSessionid();
        long useriid = info.getUseriid();
        JSONObject object = new JSONObject();
        try {
            object.put("sessionid", sessionid);
            object.put("useriid", useriid);
            // The amount is sent multiplied by 100. For example, a selection of 20 posts money =
            // 2000, and 500 posts 50000.
            object.put("money", selectMoney * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = object.toString();
        // Handles the exchange reply with the same c codes as isrealname. Code 0 updates the
        // cached gold and the labels and then shows the submitted toast.
        HttpManager.getInstance().postString("exchange", jsonStr, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject object = new JSONObject(result);
                    if (object.has("c") && object.getInt("c") == 0) {
                        // The returned gold replaces the cached PersonalInfo value, so the
                        // approximate-yuan label and the money used by the next check are recomputed
                        // from the new balance.
                        if (object.has("gold")) {
                            // This line writes to PersonalInfo without a null check, so the gold
                            // update assumes the info was cached earlier. An exception here is
                            // caught by the outer catch, which also skips the label update and the
                            // toast.
                            App.getApp().getPersonalInfo().setGold(object.getInt("gold"));
                            withdraw_gold.setText(String.valueOf(object.getInt("gold")));
                        }
                        if (object.has("money")) {
                            object.getInt("money");
                            PersonalInfo info = App.getApp().getPersonalInfo();
                            if (info != null) {
                                double gold3 = App.getApp().getPersonalInfo().getGold();
                                int rate3 = info.getRate();
                                // The chained assignment updates both the field money and the
                                // local copy. For example, a returned gold of 3000 at a rate of
                                // 100 sets money to 30.0, so the next press refuses 50.
                                double money3 = money = gold3 / (rate3 * 1.0d);
                                try {
                                    withdraw_money.setText("约" + Utils.doubleToString(money3) + "元");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If formatting fails, returning here also skips the submitted
                                    // toast below.
                                    return;
                                }
                            }
                        }
                        try {
                            // This toast only says the request was submitted; the outcome is left
                            // to the earnings details.
                            toast("提现已提交，可在收益明细查看结果");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (object.has("c") && object.getInt("c") == 6) {
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(WithdrawDeposit.this);
                        UMeng.onUserEvent(WithdrawDeposit.this, "login_btn");
                    } else {
                        if (object.has("des")) {
                            String des = object.getString("des");
                            toast(des);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Supplies the layout that the getView lookups in initView search for their ids.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.withdraw_deposit;
    }

}
