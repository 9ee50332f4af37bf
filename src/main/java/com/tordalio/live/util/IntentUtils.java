/*
 * Starts the app's screens from an Activity, with one static method per target that builds an
 * explicit Intent and launches it. Targets that report back are started with
 * startActivityForResult and one of the request codes declared here, so the caller's
 * onActivityResult can tell which screen finished. The other targets use plain startActivity. Data
 * a screen needs travels as Intent extras under fixed string keys, which the target must read with
 * the same keys and types.
 */
package com.tordalio.live.util;

import android.app.Activity;
import android.content.Intent;

import com.tordalio.live.AboutUsActivity;
import com.tordalio.live.BindPhone;
import com.tordalio.live.CZAboutActivity;
import com.tordalio.live.FindPassWord;
import com.tordalio.live.FindPassWordVerify;
import com.tordalio.live.Hobby;
import com.tordalio.live.IncomeDetails;
import com.tordalio.live.InvitationCodeActivity;
import com.tordalio.live.InvitationCodeInput;
import com.tordalio.live.LoginPassWordActivity;
import com.tordalio.live.LoginVerificationCodeActivity;
import com.tordalio.live.MainActivity;
import com.tordalio.live.MessageNotification;
import com.tordalio.live.MoreDailyTask;
import com.tordalio.live.MyPurse;
import com.tordalio.live.NameSetting;
import com.tordalio.live.PersonalInformation;
import com.tordalio.live.ReadingRecordActivity;
import com.tordalio.live.RegisterActivity;
import com.tordalio.live.SettingActivity;
import com.tordalio.live.SexSelection;
import com.tordalio.live.ShaiShouru;
import com.tordalio.live.ShareTheGold;
import com.tordalio.live.SignInActivity;
import com.tordalio.live.SignInAddActivity;
import com.tordalio.live.UploadPhotoActivity;
import com.tordalio.live.VersionUpdating;
import com.tordalio.live.WithdrawCertificationHelp;
import com.tordalio.live.WithdrawDeposit;
import com.tordalio.live.model.Result;

/**
 * 跳转工具类
 */

public class IntentUtils {
    /**
     * The request codes 1100 to 1106 are distinct so a caller's onActivityResult can switch on
     * them. A new code must not reuse one of these values.
     */
    public static final int UPLOAD_PHOTO_REQUEST_CODE = 1100;
    public static final int SEX_SETTINGS_REQUEST_CODE = 1101;
    public static final int NICKNAME_SETTINGS_REQUEST_CODE = 1102;
    public static final int HOBBY_SETTINGS_REQUEST_CODE = 1103;
    public static final int SIGN_ADD_REQUEST_CODE = 1104;
    public static final int INVITATION_CODE_INPUT = 1105;
    public static final int BIND_PHONE_INPUT = 1106;

    public static void loginActivity(Activity activity) {
        // Opens the verification-code login screen, not the password one.
        Intent intent = new Intent(activity, LoginVerificationCodeActivity.class);
        activity.startActivity(intent);
    }

    public static void mainActivity(Activity activity, String type_start) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The value is stored under the key "start_type" while the parameter is named type_start.
        // MainActivity must read "start_type".
        intent.putExtra("start_type", type_start);
        activity.startActivity(intent);
    }

    public static void loginPasswordActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginPassWordActivity.class);
        activity.startActivity(intent);
    }

    public static void registerActivity(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    public static void uploadPhotoActivity(Activity activity) {
        Intent intent = new Intent(activity, UploadPhotoActivity.class);
        // The result arrives in the caller's onActivityResult with requestCode
        // UPLOAD_PHOTO_REQUEST_CODE (1100).
        activity.startActivityForResult(intent, UPLOAD_PHOTO_REQUEST_CODE);
    }

    public static void InvitationCodeActivity(Activity activity) {
        // The capitalized method name matches the target class, so call sites write
        // IntentUtils.InvitationCodeActivity(activity).
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        activity.startActivity(intent);
    }

    public static void invitationCodeInput(Activity activity) {
        // Launched with plain startActivity, so no result comes back to the caller.
        Intent intent = new Intent(activity, InvitationCodeInput.class);
        activity.startActivity(intent);
    }

    public static void incomeDetail(Activity activity) {
        Intent intent = new Intent(activity, IncomeDetails.class);
        activity.startActivity(intent);
    }

    public static void bookShelfActivity(Activity activity, String web_url) {
        // Despite the method name, the target is ReadingRecordActivity. The page address travels
        // as the String extra "web_url".
        Intent intent = new Intent(activity, ReadingRecordActivity.class);
        intent.putExtra("web_url", web_url);
        activity.startActivity(intent);
    }

    public static void settingActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    public static void personalInformationActivity(Activity activity) {
        Intent intent = new Intent(activity, PersonalInformation.class);
        activity.startActivity(intent);
    }

    public static void sexselection(Activity activity) {
        Intent intent = new Intent(activity, SexSelection.class);
        // The result comes back to the caller with requestCode SEX_SETTINGS_REQUEST_CODE (1101).
        activity.startActivityForResult(intent, SEX_SETTINGS_REQUEST_CODE);
    }

    public static void bindPhone(Activity activity) {
        Intent intent = new Intent(activity, BindPhone.class);
        // The result comes back to the caller with requestCode BIND_PHONE_INPUT (1106).
        activity.startActivityForResult(intent, BIND_PHONE_INPUT);
    }

    public static void findPassWord(Activity activity, String viewtype) {
        Intent intent = new Intent(activity, FindPassWord.class);
        // viewtype is passed on unchanged as the String extra "viewtype".
        intent.putExtra("viewtype", viewtype);
        activity.startActivity(intent);
    }

    public static void findPassWordVerify(Activity activity) {
        Intent intent = new Intent(activity, FindPassWordVerify.class);
        activity.startActivity(intent);
    }

    public static void nameSetting(Activity activity) {
        Intent intent = new Intent(activity, NameSetting.class);
        // The result comes back to the caller with requestCode NICKNAME_SETTINGS_REQUEST_CODE
        // (1102).
        activity.startActivityForResult(intent, NICKNAME_SETTINGS_REQUEST_CODE);
    }

    public static void hobbySetting(Activity activity) {
        Intent intent = new Intent(activity, Hobby.class);
        // The result comes back to the caller with requestCode HOBBY_SETTINGS_REQUEST_CODE (1103).
        activity.startActivityForResult(intent, HOBBY_SETTINGS_REQUEST_CODE);
    }

    public static void messageNotification(Activity activity) {
        Intent intent = new Intent(activity, MessageNotification.class);
        activity.startActivity(intent);
    }

    public static void myPurse(Activity activity) {
        Intent intent = new Intent(activity, MyPurse.class);
        activity.startActivity(intent);
    }

    public static void shareTheGold(Activity activity) {
        Intent intent = new Intent(activity, ShareTheGold.class);
        activity.startActivity(intent);
    }

    public static void withdrawDeposit(Activity activity) {
        Intent intent = new Intent(activity, WithdrawDeposit.class);
        activity.startActivity(intent);
    }

    public static void signInActivity(Activity activity, int sigincnt, int get_gold) {
        Intent intent = new Intent(activity, SignInActivity.class);
        // Both values go in as int extras, so the target must read "sigincnt" and "get_gold" with
        // getIntExtra.
        intent.putExtra("sigincnt", sigincnt);
        intent.putExtra("get_gold", get_gold);
        activity.startActivity(intent);
    }

    public static void signInAddActivity(Activity activity) {
        Intent intent = new Intent(activity, SignInAddActivity.class);
        // The result comes back to the caller with requestCode SIGN_ADD_REQUEST_CODE (1104).
        activity.startActivityForResult(intent, SIGN_ADD_REQUEST_CODE);
    }

    public static void aboutUsActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    public static void versionUpdating(Activity activity, Result result) {
        Intent intent = new Intent(activity, VersionUpdating.class);
        // result must be non-null. Its URL, content and MD5 string are copied into the extras
        // "url", "content" and "md5str".
        intent.putExtra("url", result.getUrl());
        intent.putExtra("content", result.getContent());
        intent.putExtra("md5str", result.getMd5());
        activity.startActivity(intent);
    }

    public static void shaiShareMoney(Activity activity) {
        // Despite the method name, the target class is ShaiShouru.
        Intent intent = new Intent(activity, ShaiShouru.class);
        activity.startActivity(intent);
    }

    public static void moreDailyTask(Activity activity) {
        Intent intent = new Intent(activity, MoreDailyTask.class);
        activity.startActivity(intent);
    }

    public static void withdrawCertificationHelp(Activity activity) {
        Intent intent = new Intent(activity, WithdrawCertificationHelp.class);
        activity.startActivity(intent);
    }

    /**
     * Unlike the other methods, this one takes id before activity. id is sent as the int extra
     * "id", and CZAboutActivity uses it to choose what to show.
     */
    public static void toUserUseTerms(int id, Activity activity) {
        Intent intent = new Intent(activity, CZAboutActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
