/*
 * Builds the personal account tab: it binds the header, balance, invite-code, message and share
 * controls, fills them from the app's cached PersonalInfo, and loads a native union ad into a
 * container. Every other method reads the views that initView binds, and start does nothing until
 * initView has set the init flag. updatePersonalInfo draws from the cache. start, pull-to-refresh
 * and a cached profile marked local_data first fetch fresh user info through getUserInfo and then
 * redraw. The fragment registers with UserManager for photo-change and view-refresh broadcasts,
 * and removes the first in onDestroy and the second in onDestroyView.
 */
package com.tordalio.live.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtario.sdk.union.callback.NativeADListener;
import com.ixtario.sdk.union.entity.ad.INativeAD;
import com.ixtario.sdk.union.widget.NativeUnionADView;
import com.tordalio.live.R;
import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.Callback;
import com.tordalio.live.impl.PhotoChangeListener;
import com.tordalio.live.impl.ShareCallback;
import com.tordalio.live.impl.ViewCallback;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.WXUserinfo;
import com.tordalio.live.storage.FileStorage;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.tordalio.live.util.ViewUtils;
import com.tordalio.live.widget.CircleImageView;
import com.tordalio.live.widget.ShareDialog;

import java.util.List;

/**
 * Handles four kinds of input: taps on its rows, avatar changes reported by UserManager, named
 * view-refresh broadcasts from UserManager, and the swipe-to-refresh gesture.
 */
public class Mine extends BaseFragment implements View.OnClickListener, PhotoChangeListener, ViewCallback, SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout login_register_mine_layout;
    private CircleImageView mine_photo;
    private RelativeLayout setting_mine;
    private RelativeLayout shuruyaoqingma_mine;
    private TextView shouyimingxi_mine;
    private TextView fenxiang_mine;
    private TextView shifoubeiyaoqing;
    private TextView gold_number;
    private TextView getmoney;
    private TextView tel_name;
    private TextView shuruyaoqingjinbi;
    private ImageView sex_icon;
    private RelativeLayout message_mine;
    private TextView login_status;
    private ShareDialog shareDialog;
    private TextView message_item;
    private TextView shaishouru_mine;
    private LinearLayout jinbishu;
    private LinearLayout ketixian;
    private RelativeLayout userInfo;
    private TextView may_money;
    private TextView ketixian_text;
    /**
     * Set as the last step of initView, so start can tell whether the views have been bound yet.
     */
    private boolean init = false;
    /**
     * Hidden (GONE) when the ad errors, closes or is unavailable, so it leaves no blank space;
     * made visible only when an ad is rendered into it.
     */
    private RelativeLayout xpand_mcs_image_container;//广告容器

    @Override
    protected void initView() {

        login_register_mine_layout = getView(R.id.login_register_mine_layout);
        userInfo = getView(R.id.user_info);
        mine_photo = getView(R.id.mine_photo);
        setting_mine = getView(R.id.setting_mine);
        shuruyaoqingma_mine = getView(R.id.shuruyaoqingma_mine);
        shouyimingxi_mine = getView(R.id.shouyimingxi_mine);
        message_mine = getView(R.id.message_mine);
        jinbishu = getView(R.id.jinbishu);
        fenxiang_mine = getView(R.id.fenxiang_mine);
        ketixian = getView(R.id.ketixian);
        gold_number = getView(R.id.gold_number);
        getmoney = getView(R.id.getmoney);
        tel_name = getView(R.id.tel_name);
        login_status = getView(R.id.login_status);
        sex_icon = getView(R.id.sex_icon);
        shifoubeiyaoqing = getView(R.id.shifoubeiyaoqing);
        shuruyaoqingjinbi = getView(R.id.shuruyaoqingjinbi);

        may_money = getView(R.id.may_money);
        ketixian_text = getView(R.id.ketixian_text);
        message_item = getView(R.id.message_item);
        shaishouru_mine = getView(R.id.shaishouru_mine);

        xpand_mcs_image_container = getView(R.id.xpand_mcs_image_container);

        mine_refresh = getView(R.id.mine_refresh);
        // The pull-to-refresh spinner uses the app theme color.
        mine_refresh.setColorSchemeResources(R.color.theme_color);

        init = true;
    }

    /**
     * Bound in initView; its spinner is stopped in onRefresh, either right away or inside the
     * getUserInfo callback.
     */
    private SwipeRefreshLayout mine_refresh;

    @Override
    protected void initData() {
        // Loads the ad first, then draws the tab from the cached profile with no network fetch;
        // fresh data only comes through start, onRefresh or the local_data path.
        loadAd();
        updatePersonalInfo();
    }

    /**
     * Creates a new NativeUnionADView on every call, and initData, start and onRefresh all call
     * it, so the ad is requested again each time the tab shows or is pulled.
     */
    void loadAd() {
        //联盟SDK原生广告
        NativeUnionADView nativeUnionADView = new NativeUnionADView(xpand_mcs_image_container);
        nativeUnionADView.setListener(new NativeADListener() {
            @Override
            public void onADReady() {

            }

            @Override
            public void onNativeADLoaded(List<INativeAD> list) {
                // The ad can arrive after the fragment has left its activity; rendering is then
                // skipped. Only the first ad in the list is rendered, and an empty list leaves the
                // container as it was.
                if (getActivity() != null) {
                    if (!list.isEmpty()) {//渲染
                        xpand_mcs_image_container.setVisibility(View.VISIBLE);
                        list.get(0).render(xpand_mcs_image_container);
                    }
                }
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADError(String s) {
                // Collapses the container so the tab's layout closes up around it.
                xpand_mcs_image_container.setVisibility(View.GONE);
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {
                xpand_mcs_image_container.setVisibility(View.GONE);
            }

            @Override
            public void onNoAD() {
                xpand_mcs_image_container.setVisibility(View.GONE);
            }
        });
        //加载广告
        nativeUnionADView.loadAD("5da9a3268f3c0");
    }

    private void updatePersonalInfo() {

        // Records the login state in the FileStorage log before each redraw.
        FileStorage.getInstance().appendWithTime("Mine==isLogin:" + UserManager.getUserManager().isLogin() + "");

        if (UserManager.getUserManager().isLogin()) {

            login_status.setText("已登陆");
            //获取数据
            PersonalInfo person = App.getApp().getPersonalInfo();
            FileStorage.getInstance().appendWithTime("Mine==updatePersonnalInfo:" + person);
            // With no cached profile only the login text changes, and the other views keep
            // whatever they showed before.
            if (person != null) {

                WXUserinfo wxUserinfo = App.getApp().getWechat().getmWxUserinfo();

                gold_number.setText(String.valueOf(person.getGold()));
                //约???元
                may_money.setText("约" + Utils.doubleToString(person.getGold() / (person.getRate() * 1.0)) + "元");
                ketixian_text.setText(Utils.doubleToString(person.getGold() / (person.getRate() * 1.0)));
                // Integer division by 100, so a value of 250 shows as "2元" with the remainder
                // dropped.
                getmoney.setText(String.valueOf(person.getGetmoney() / 100) + "元");

                // An empty nickname falls back to the formatted phone number, and a phone of 0 (no
                // phone) falls back to a fixed default name.
                if ("".equals(person.getNickname())) {
                    if (person.getTel() == 0) {
                        tel_name.setText("小橙子");
                    } else {
                        tel_name.setText(Utils.getTelStr(person.getTel()));
                    }
                } else {
                    tel_name.setText(person.getNickname());
                }
                int sex = person.getSex();
                // Only 1 and 2 set an icon; any other value leaves the previous background in
                // place.
                if (sex == 1) {
                    sex_icon.setBackgroundResource(R.drawable.sex_boy);
                } else if (sex == 2) {
                    sex_icon.setBackgroundResource(R.drawable.sex_girl);
                }

                // Avatar priority: the profile's headurl, then the WeChat headimgurl, then the
                // bundled default image.
                if (person.getHeadurl() != null && !"".equals(person.getHeadurl())) {
                    Utils.loadImage(getContext(), person.getHeadurl(), mine_photo);
                } else if (wxUserinfo != null && !"".equals(wxUserinfo.getHeadimgurl())) {
                    Utils.loadImage(getContext(), wxUserinfo.getHeadimgurl(), mine_photo);
                } else {
                    mine_photo.setImageResource(R.drawable.touxiang);
                }


                // A value of 1 means the invite reward has already been claimed. The row is
                // disabled, its arrow is removed, and 13dp of right padding takes the arrow's
                // place so the text stays aligned.
                if (person.getBinvited() == 1) {
                    shifoubeiyaoqing.setText("已领取");
                    shuruyaoqingjinbi.setVisibility(View.GONE);
                    shuruyaoqingma_mine.setEnabled(false);
                    shifoubeiyaoqing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    shifoubeiyaoqing.setPadding(0, 0, (int) ViewUtils.dip2px(getContext(), 13), 0);
                } else {
                    shifoubeiyaoqing.setText("去输入");
                    shuruyaoqingjinbi.setVisibility(View.VISIBLE);
                    shuruyaoqingma_mine.setEnabled(true);
                    Drawable arrowImg = ContextCompat.getDrawable(getContext(), R.drawable.yjt);
                    shifoubeiyaoqing.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowImg, null);
                    shifoubeiyaoqing.setPadding(0, 0, 0, 0);
                }
                int readNum = App.getApp().getReadMessageCount();
                // Unread count is the highest notice id minus the read count. For example, 120 −
                // 20 = 100 shows "100+", 98 shows "98", and anything of 99 or more gets the "+"
                // suffix.
                int msgNum = person.getMaxnoticeiid() - readNum;
                if (msgNum <= 0) {
                    message_item.setVisibility(View.INVISIBLE);
                } else {
                    message_item.setVisibility(View.VISIBLE);
                    if (msgNum < 99) {
                        message_item.setText(String.valueOf(msgNum));
                    } else {
                        message_item.setText(msgNum + "+");
                    }
                }
            }
            // A profile marked local_data is refetched from the server. A null result sends the
            // user to login; otherwise the tab redraws. The redraw runs this same check again, so
            // it fetches once more if the new profile is still marked local_data.
            if (person != null && "local_data".equals(person.getFrom())) {
                getUserInfo(new Callback() {
                    @Override
                    public void call(Object o) {
                        if (o == null) {
                            IntentUtils.loginActivity(getActivity());
                        } else {
                            updatePersonalInfo();
                        }
                    }
                });
            }
        } else {
            // Logged-out placeholders. The sex icon and the invite-code row are not reset here and
            // keep their last state.
            mine_photo.setImageResource(R.drawable.touxiang);
            login_status.setText("点击登录得金币");
            gold_number.setText("0");
            getmoney.setText("0");
            may_money.setText("约0.00元");
            ketixian_text.setText("0.00");
            tel_name.setText("立即登录");
            message_item.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setListener() {

        login_register_mine_layout.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        // This photo listener is removed in onDestroy, while the view-refresh listener added below
        // is removed in onDestroyView.
        UserManager.getUserManager().addPhotoChangeListeners(this);
        setting_mine.setOnClickListener(this);
        shuruyaoqingma_mine.setOnClickListener(this);
        shouyimingxi_mine.setOnClickListener(this);
        message_mine.setOnClickListener(this);
        jinbishu.setOnClickListener(this);
        fenxiang_mine.setOnClickListener(this);
        shaishouru_mine.setOnClickListener(this);
        UserManager.getUserManager().addViewRefreshListeners(this);
        mine_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every row except settings requires login. A logged-out tap opens the login screen and
        // records the "login_btn" event instead of the row's own action.
        switch (v.getId()) {

            case R.id.login_register_mine_layout:


                if (!UserManager.getUserManager().isLogin()) {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                } else {
                    UMeng.onUserEvent(getContext(), "click_personalinfo");
                    IntentUtils.personalInformationActivity(getActivity());
                }
                break;

            case R.id.user_info:
                // Does the same as the header layout above, with the login check written the other
                // way round.
                if (UserManager.getUserManager().isLogin()) {
                    UMeng.onUserEvent(getContext(), "click_personalinfo");
                    IntentUtils.personalInformationActivity(getActivity());
                } else {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                }
                break;

            case R.id.setting_mine:
                // Settings is the only row that opens without a login check.
                IntentUtils.settingActivity(getActivity());
                UMeng.onUserEvent(getContext(), "click_system_setting");
                break;

            case R.id.shuruyaoqingma_mine:
                if (UserManager.getUserManager().isLogin()) {
                    UMeng.onUserEvent(getContext(), "click_input_invitation_code");
                    IntentUtils.invitationCodeInput(getActivity());
                } else {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                }

                break;

            case R.id.shouyimingxi_mine:
                if (UserManager.getUserManager().isLogin()) {
                    UMeng.onUserEvent(getContext(), "click_income_detail");
                    IntentUtils.incomeDetail(getActivity());
                } else {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                }
                break;

            case R.id.message_mine:
                if (UserManager.getUserManager().isLogin()) {
                    UMeng.onUserEvent(getContext(), "click_message_detail");
                    IntentUtils.messageNotification(getActivity());
                } else {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                }
                break;

            case R.id.jinbishu:
                //跳转到我的钱包页面
                if (UserManager.getUserManager().isLogin()) {
                    UMeng.onUserEvent(getContext(), "click_gold_count");
                    IntentUtils.myPurse(getActivity());
                } else {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                }
                break;


            case R.id.fenxiang_mine:

                //跳转到我的邀请码界面
                if (UserManager.getUserManager().isLogin()) {
                    UMeng.onUserEvent(getContext(), "invitation_code_event");
                    IntentUtils.InvitationCodeActivity(getActivity());
                } else {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                }

                break;


            case R.id.shaishouru_mine:
                if (UserManager.getUserManager().isLogin()) {
                    //判断是否安装了微信
                    if (App.getApp().getWechat().isWXAppInstalled()) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shaishourufenxiang);
                        if (bitmap != null) {
                            // One ShareDialog is created lazily and reused on later taps. Each tap
                            // hands it a new callback that holds this tap's bitmap.
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(getContext());
                            }

                            shareDialog.addDialogClickListener(new ShareCallback() {
                                @Override
                                public void ShareFriendsCircle() {
                                    // The friends-circle action passes 1 and the single-friend
                                    // action below passes 0, and each then hides the dialog.
                                    App.getApp().getWechat().shareImage(bitmap, 1);
                                    shareDialog.hide();
                                }

                                @Override
                                public void ShareGoodFriends() {
                                    App.getApp().getWechat().shareImage(bitmap, 0);
                                    shareDialog.hide();
                                }
                            });
                            shareDialog.show();
                        }
                        // The event is recorded whenever WeChat is installed, even if decoding the
                        // bitmap failed and no dialog appeared.
                        UMeng.onUserEvent(getContext(), "click_sun_income");
                    } else {
                        toast(R.string.uninstall_wechat);
                    }
                } else {
                    IntentUtils.loginActivity(getActivity());
                    UMeng.onUserEvent(getContext(), "login_btn");
                }

                break;

        }
    }

    @Override
    public void start() {
        super.start();
        // Skipped until initView has run. When logged in, the tab redraws after the fetch whatever
        // its result, so unlike the local_data path a null result does not lead to login.
        if (init) {
            loadAd();
            if (UserManager.getUserManager().isLogin()) {
                getUserInfo(new Callback() {
                    @Override
                    public void call(Object o) {
                        updatePersonalInfo();
                    }
                });
            } else {
                updatePersonalInfo();
            }
        }
    }

    @Override
    public void photoHasChange() {
        // UserManager sets the current photo on the avatar view, with the bundled default as
        // fallback.
        UserManager.getUserManager().setPhoto(mine_photo, R.drawable.touxiang);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getUserManager().removePhotoChangeListeners(this);
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_mine;
    }

    public void onNewIntent(Intent intent) {
        // A "loginout" start type broadcasts a "task_view" refresh; this fragment's own refresh
        // ignores that type.
        if (intent != null && "loginout".equals(intent.getStringExtra("start_type"))) {
            UserManager.getUserManager().refreshView("task_view");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh(String type) {
        // Redraws only for "mine_view" or "all_view"; any other type is ignored.
        if ("mine_view".equals(type) || "all_view".equals(type)) {
            Log.i("refresh mine view !");
            updatePersonalInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserManager.getUserManager().removeViewRefreshListeners(this);
    }

    @Override
    public void onRefresh() {
        // When logged in, the spinner stops only once the fetch callback runs, just before the
        // redraw. When logged out it stops at once. The ad reloads in both cases.
        if (UserManager.getUserManager().isLogin()) {
            getUserInfo(new Callback() {
                @Override
                public void call(Object o) {
                    mine_refresh.setRefreshing(false);
                    updatePersonalInfo();
                }
            });
        } else {
            mine_refresh.setRefreshing(false);
        }
        loadAd();
    }
}
