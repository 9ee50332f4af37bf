/*
 * Covers registration, phone binding, invitation codes and each field of the personal-information
 * screen, checking every change on screen and in the server's getuserinfo reply. Screens are
 * chained by hand. next builds the activity that the last click asked for, and deliver feeds a
 * finished screen's result back to its caller, so the result-handling code runs as it would on a
 * device. pickPhoto writes a single-colour PNG to the cache and returns its Uri as the picker's
 * result to UploadPhotoActivity.
 */
package com.tordalio.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, bind phone, invitation codes and the profile screens, each change read back from getuserinfo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the screen the last click started and sets it up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peek leaves the intent queued, so deliver can later take it with getNextStartedActivity
        // and match the result to it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void deliver(Activity from, Activity done) {
        // receiveResult needs the intent that started the finished screen; getNextStartedActivity
        // removes it from the queue, so each started screen can be delivered only once.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    /** Types a fresh phone on the screen, asks its code with the code button and types it; returns the phone. */
    private static String typePhoneAndCode(Activity a) {
        String tel = TestSupport.newPhone();
        type(a, R.id.editText_phone, tel);
        a.findViewById(R.id.button_verification).performClick();
        // The trailing space stops a code for a longer number with the same leading digits from
        // counting.
        TestSupport.waitFor(() -> TestSupport.serverLog().contains("SMS code " + tel + " "));
        type(a, R.id.editText_verification, TestSupport.smsCode(tel));
        return tel;
    }

    /** The avatar screen the last click started: a 300x200 picture of one colour is picked; returns that screen. */
    private static UploadPhotoActivity pickPhoto(Activity from, int color) throws Exception {
        UploadPhotoActivity upload = next(from, UploadPhotoActivity.class);
        File picture = new File(upload.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A RESULT_OK reply with the file's Uri is what the upload screen expects back from the
        // picker it started.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertTrue(upload.isFinishing());
        Bitmap avatar = shadowOf(upload).getResultIntent().getParcelableExtra("data");
        // A 300 by 200 picture must come back as a 200 by 200 avatar, along with a path to a file
        // that exists.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
        assertTrue(new File(shadowOf(upload).getResultIntent().getStringExtra("path")).exists());
        return upload;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerShowsAndUploadsEachChosenAvatar() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        ImageView portrait = register.findViewById(R.id.portrait);
        // Two different colours show that the second pick replaces the first one on screen.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            register.findViewById(R.id.portrait).performClick();
            deliver(register, pickPhoto(register, color));
            int shown = ((BitmapDrawable) portrait.getDrawable()).getBitmap().getPixel(100, 100);
            // Only the blue channel is compared, with a delta of 8. Red gives 0 and blue gives
            // 255, so the two picks are told apart while small rounding from scaling or
            // compression is allowed.
            assertEquals(Color.blue(color), Color.blue(shown), 8);
        }
        // The upload is confirmed by a log line under that tag containing the expected text.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("ChengZi").stream().anyMatch(l -> l.msg.contains("上传成功")));
    }

    @Test
    public void registersANewPhoneWithAnotherUsersInvitationCode() throws Exception {
        TestSupport.loginNewUser();
        String friendsCode = App.getApp().getPersonalInfo().getInvitecode();
        UserInfo friend = UserManager.getUserManager().getUserInfo();
        // The friend's session is saved now because registering replaces the logged-in user, and
        // it is later needed to query the friend's gold.
        JSONObject friendsSession = new JSONObject().put("sessionid", friend.getSessionid()).put("useriid", friend.getUseriid());
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        String tel = typePhoneAndCode(register);
        type(register, R.id.editText_invitation, friendsCode);
        register.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> App.getApp().getPersonalInfo().getBinvited() == 1);

        assertTrue(UserManager.getUserManager().isLogin());
        assertEquals("register", shadowOf(register).getNextStartedActivity().getStringExtra("start_type"));
        // Worked numbers: the new user starts with 800 gold and gains 300 for using a code, while
        // the inviting friend gains 500 on top of its own 800.
        assertEquals("获取了300金币", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.parseLong(tel), TestSupport.userInfo().optLong("tel"));
        assertEquals(800 + 300, TestSupport.userInfo().optInt("gold"));
        // getuserinfo is called with the friend's session, because the app is now logged in as the
        // new user.
        assertEquals(800 + 500, TestSupport.call("getuserinfo", friendsSession).optInt("gold"));
    }

    @Test
    public void bindsAPhone() {
        TestSupport.loginNewUser();
        BindPhone bind = Robolectric.setupActivity(BindPhone.class);
        String tel = typePhoneAndCode(bind);
        bind.findViewById(R.id.bind_phone_affirm).performClick();
        TestSupport.waitFor(bind::isFinishing);
        assertEquals(Long.parseLong(tel), TestSupport.userInfo().optLong("tel"));
        // The set_userinfo extra in the result tells the caller to refresh the profile.
        assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("set_userinfo", false));
    }

    @Test
    public void entersAnotherUsersInvitationCode() {
        TestSupport.loginNewUser();
        String friendsCode = App.getApp().getPersonalInfo().getInvitecode();
        // The second login makes a different user current, so friendsCode belongs to someone else.
        TestSupport.loginNewUser();
        InvitationCodeActivity own = Robolectric.setupActivity(InvitationCodeActivity.class);
        String shown = ((TextView) own.findViewById(R.id.invitation_code_num)).getText().toString();
        // The code is shown with spaces, which are removed before comparing.
        assertEquals(App.getApp().getPersonalInfo().getInvitecode(), shown.replace(" ", ""));
        own.findViewById(R.id.send_friend).performClick();
        // WeChat is not installed in this test, so sending the code to a friend only shows the
        // toast.
        assertEquals(own.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());

        int gold = App.getApp().getPersonalInfo().getGold();
        InvitationCodeInput input = Robolectric.setupActivity(InvitationCodeInput.class);
        type(input, R.id.invitation_code_editText, friendsCode);
        input.findViewById(R.id.invitation_code_btn).performClick();
        TestSupport.waitFor(input::isFinishing);
        assertEquals(1, TestSupport.userInfo().optInt("binvited"));
        // The exact bonus is not fixed here; the gold only has to grow.
        assertTrue(TestSupport.userInfo().optInt("gold") > gold);
    }

    @Test
    public void changesNickname() {
        TestSupport.loginNewUser();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.name_personal).performClick();
        NameSetting name = next(info, NameSetting.class);
        type(name, R.id.name_setting_edittext, "读者甲");
        name.findViewById(R.id.name_setting_affirm).performClick();
        TestSupport.waitFor(name::isFinishing);
        deliver(info, name);
        assertEquals("读者甲", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("读者甲", TestSupport.userInfo().optString("nickname"));
    }

    @Test
    public void withdrawnRowOpensTheIncomeDetails() {
        TestSupport.loginNewUser();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.yitixian_personal).performClick();
        next(info, IncomeDetails.class);
    }

    @Test
    public void changesSex() {
        TestSupport.loginNewUser();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.setting_sex).performClick();
        SexSelection sex = next(info, SexSelection.class);
        ((RadioButton) sex.findViewById(R.id.nvid)).setChecked(true);
        assertTrue(sex.isFinishing());
        deliver(info, sex);
        TestSupport.waitFor(() -> "女".equals(((TextView) info.findViewById(R.id.sex_tv)).getText().toString()));
        assertEquals(2, TestSupport.userInfo().optInt("sex"));
    }

    @Test
    public void backFromTheSexScreenSendsNoSex() {
        // A local sex of 2 is set before logging in. The server must still hold 0 afterwards,
        // which proves the back button sent nothing.
        UserManager.getUserManager().setUserInfo("sex", 2);
        TestSupport.loginNewUser();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.setting_sex).performClick();
        SexSelection sex = next(info, SexSelection.class);
        sex.findViewById(R.id.back_img_sex_selection).performClick();
        deliver(info, sex);
        // A waiting view would exist only if a changesex request had been started.
        assertNull("no changesex request", info.mWaitingView);
        assertEquals(0, TestSupport.userInfo().optInt("sex"));
    }

    @Test
    public void changesBirthday() {
        TestSupport.loginNewUser();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.age_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.accounts_date_picker)).updateDate(1995, Calendar.MAY, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> App.getApp().getPersonalInfo().getBirthday() != 0);
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so the value is local midnight of that day.
        day.clear();
        day.set(1995, Calendar.MAY, 20);
        // The server stores the birthday in seconds, hence the division of the milliseconds by
        // 1000.
        assertEquals(day.getTimeInMillis() / 1000, TestSupport.userInfo().optLong("birthday"));
    }

    @Test
    public void changesHobbies() {
        TestSupport.loginNewUser();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.hobby_layout).performClick();
        Hobby hobby = next(info, Hobby.class);
        hobby.findViewById(R.id.hobby_select).findViewWithTag("selectview0").performClick();
        hobby.findViewById(R.id.hobby_select).findViewWithTag("selectview2").performClick();
        hobby.findViewById(R.id.hobby_confirm).performClick();
        TestSupport.waitFor(hobby::isFinishing);
        deliver(info, hobby);
        assertEquals(Hobby.loves[0] + "," + Hobby.loves[2], ((TextView) info.findViewById(R.id.hobbylabel)).getText().toString());
        // Each selected index i sets bit i+1: index 0 gives 2 and index 2 gives 8, so the mask is
        // 10. The label joins the chosen hobbies with commas in index order.
        assertEquals(2 + 8, TestSupport.userInfo().optInt("interestmask"));
    }

    @Test
    public void changesAvatar() throws Exception {
        TestSupport.loginNewUser();
        PersonalInformation info = Robolectric.setupActivity(PersonalInformation.class);
        info.findViewById(R.id.upload_photo).performClick();
        deliver(info, pickPhoto(info, Color.RED));
        // The app's headurl is empty until the upload reply arrives, so the wait ends once the new
        // URL is stored.
        TestSupport.waitFor(() -> !App.getApp().getPersonalInfo().getHeadurl().isEmpty());
        String headurl = TestSupport.userInfo().optString("headurl");
        // The headurl is passed as the assertion message so that a wrong prefix shows the actual
        // value.
        assertTrue(headurl, headurl.startsWith("https://account.example/photo/"));
        assertEquals(headurl, App.getApp().getPersonalInfo().getHeadurl());
    }
}
