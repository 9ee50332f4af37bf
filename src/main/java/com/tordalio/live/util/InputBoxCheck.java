/*
 * Validates login and password form input. Each method checks fields in a fixed order, stops at
 * the first failure, shows a long Toast giving the reason and returns false. It returns true only
 * when every check passes. CheckLogin reuses isMobileNO for the phone format and picks which extra
 * field to require from the concrete Activity passed as context.
 */
package com.tordalio.live.util;

import android.content.Context;
import android.widget.Toast;

import com.tordalio.live.BindPhone;
import com.tordalio.live.FindPassWord;
import com.tordalio.live.LoginPassWordActivity;
import com.tordalio.live.LoginVerificationCodeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检查输入框内容是否为空
 */
public class InputBoxCheck {
    /**
     * 验证密码
     */
    public static boolean verificationPassWord(Context context, String passWord, String twicePassWord) {
        // Arguments must be non-null, because equals is called on them and null throws
        // NullPointerException. The empty check comes before the length check so that an empty
        // field gets its own message.
        if (passWord.equals("")) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
            return false;
        }
        if (passWord.length() < 6) {
            Toast.makeText(context, "密码不能少于6位", Toast.LENGTH_LONG).show();
            return false;
        }
        if (twicePassWord.equals("")) {
            Toast.makeText(context, "请再次输入密码", Toast.LENGTH_LONG).show();
            return false;
        }
        // Only reached when both fields are non-empty and the first has at least 6 characters, so
        // "abcdef" against "abcdeg" fails here.
        if (!passWord.equals(twicePassWord)) {
            Toast.makeText(context, "两次密码不同", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 检查登录输入：手机号，以及按页面检查验证码或密码
     */
    public static boolean CheckLogin(Context context, String loginAccount, String passWord, String pass_code) {

        if (loginAccount.equals("")) {
            Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG).show();
            return false;
        } else {
            if (!isMobileNO(loginAccount)) {
                Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                return false;
            }
        }


        // For any other screen except LoginPassWordActivity, only the phone number is checked, and
        // pass_code and passWord are ignored.
        if (context instanceof LoginVerificationCodeActivity || context instanceof BindPhone || context instanceof FindPassWord) {
            if (pass_code.equals("")) {
                Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (context instanceof LoginPassWordActivity) {
            if (passWord.equals("")) {
                Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        boolean flag = false;
        try {
            // Accepts exactly 11 digits starting with 1 and then 3 to 9. "13812345678" matches,
            // while "12812345678" and "1381234567" do not. A null argument makes matcher throw,
            // and the catch turns that into false.
            Pattern p = Pattern
                    .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
            return flag;
        } catch (Exception e) {
            return flag;
        }
    }
}
