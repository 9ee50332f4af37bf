/*
 * Collects shared helpers: Gson conversion of PersonalInfo, Picasso image loading and Glide
 * options, phone masking, sign-in bit tests, and version and money formatting. It also has bitmap
 * compression methods that share one scheme. They encode as JPEG at quality 100, measure whole
 * kilobytes, guess a lower quality in proportion to the overshoot, then step quality down by 5
 * until the output fits or quality reaches 5. The size target is therefore best effort, not
 * guaranteed.
 */
package com.tordalio.live.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.tordalio.live.R;
import com.tordalio.live.model.PersonalInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 工具类：需要扩展方法在这里
 */

public class Utils {
    /**
     * Created once in the static block and shared by every conversion below.
     */
    public static Gson gson;

    static {
        gson = new Gson();
    }

    /**
     * 将json转化为个人信息对象
     *
     * @param json json
     * @return 个人信息对象
     */
    public static PersonalInfo JsonToPersonalInfo(String json) {
        // The anonymous TypeToken yields the same PersonalInfo type as JsonStrToObject's class
        // argument, so both methods parse identically.
        return gson.fromJson(json, new TypeToken<PersonalInfo>() {
        }.getType());
    }

    /**
     * 将个人信息对象转化为json
     *
     * @param personalInfo 个人信息对象
     * @return json
     */
    public static String personalInfoToJson(PersonalInfo personalInfo) {
        return gson.toJson(personalInfo);
    }

    public static PersonalInfo JsonStrToObject(String source) {
        return gson.fromJson(source, PersonalInfo.class);
    }

    /**
     * 加载图片到ImageView
     *
     * @param context   context
     * @param path      图片路径
     * @param imageView imageView
     */
    public static void loadImage(Context context, Uri path, ImageView imageView) {
        // Picasso loads asynchronously and sets the image on imageView when it is ready.
        Picasso.with(context)
                .load(path).into(imageView);
    }

    /**
     * 加载图片到ImageView
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView imageView
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Picasso.with(context)
                .load(url).into(imageView);
    }

    /**
     * 将手机号码转换为 138****0000 这种形式
     *
     * @param tel 手机号码
     * @return 138****0000 形式的字符串
     */
    public static String getTelStr(long tel) {
        String tel_Str = String.valueOf(tel);
        StringBuilder stringBuilder = new StringBuilder();
        // Only 11-digit numbers are masked, keeping the first three and last four digits, so
        // 13812345678 becomes "138****5678". Any other length is returned unchanged.
        return (tel_Str.length() == 11) ? stringBuilder.append(tel_Str.substring(0, 3))
                .append("****")
                .append(tel_Str.substring(7)).toString()
                : tel_Str;
    }

    /**
     * 判断x天是否签到
     *
     * @param x      int二进制的第x天签到
     * @param signIn int二进制类型的签到状态
     * @return 这天是否签到
     */
    public static boolean isSigin(int signIn, int x) {
        if (x > 6) return false;
        // Tests bit x of signIn, counting from 0 at the lowest bit. For signIn 5 (binary 101) and
        // x 2, 5 & 4 = 4, shifted right by 2 gives 1, so the result is true. For x 1 the result is
        // 0, so false.
        return (signIn & (int) Math.pow(2, x)) >> x == 1;
    }

    /** null when the file is missing or not a picture. */
    public static String path2StrByBase64(String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        return bmp == null ? null : bitmap2StrByBase64(bmp);
    }

    /**
     * 将图片压缩为JPEG后转为Base64字符串
     */
    public static String bitmap2StrByBase64(Bitmap bit) {
        String result;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中

        // The size is in whole kilobytes, truncated.
        int size = bos.toByteArray().length / 1024;

        // Aims at about 100 KB with one re-encode: 250 KB gives scale 2.5 and quality 40. The new
        // size is not checked, so it can still exceed 100 KB.
        double scale = size / 100.0;
        if (scale > 1) {
            int quality = (int) (100 / scale);
            bos.reset();
            bit.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }

        // NO_WRAP leaves out line breaks, so the string is a single line.
        result = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        return result;

    }

    /**
     * 图片压缩
     */
    public static Bitmap compressImage(Bitmap image, int size) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩位数

        int currentSize = baos.toByteArray().length / 1024;

        // Under the limit, the same bitmap is returned and not recycled. On every other path the
        // input is recycled below, so the caller must not use it again.
        if (currentSize < size) {
            return image;
        }

        int quality = 100;
        double scale = currentSize / (double) size;
        if (scale > 1) {
            // For example, 400 KB against a 100 KB limit gives scale 4 and quality 25.
            quality = (int) (100 / scale);
            baos.reset();

            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        }

        // The first pass re-encodes at the quality already used, and each later pass lowers it by
        // 5. The loop stops at quality 5 even if the output is still too large.
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            if (quality <= 5)
                break;

            quality = quality - 5;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        image.recycle();
        return bitmap;
    }

    public static byte[] bmpToByteArray(final Bitmap bmp) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect and the bytes are not
        // reduced.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        return result;
    }

    public static byte[] qualityCompress(Bitmap image, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The first pass encodes at 95, and later passes drop by 5 down to a floor of 5. Unlike
        // compressImage, no proportional guess is made first, so a large image may take many
        // passes.
        int quality = 95;

        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            if (quality <= 5)
                break;

            quality = quality - 5;
        }

        return baos.toByteArray();
    }


    /**
     * 缩放到宽200后压缩，返回缩略图字节
     */
    public static byte[] getsuoluetubytes(Bitmap image, int size) {

        int width = image.getWidth();

        int newwidth = 200;


        // The height keeps the aspect ratio, so a 1000x800 image becomes 200x160.
        int newheight = (int) (image.getHeight() * ((newwidth * 1.0f) / width));

        // Only the local reference is replaced. The caller's bitmap is left as it was and is not
        // recycled.
        image = Bitmap.createScaledBitmap(image, newwidth, newheight, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩位数

        int currentSize = baos.toByteArray().length / 1024;

        // Below the limit, the quality-100 bytes are returned as they are.
        if (currentSize < size) {
            return baos.toByteArray();
        }

        int quality = 100;
        double scale = currentSize / (double) size;
        if (scale > 1) {
            quality = (int) (100 / scale);
            baos.reset();

            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        }

        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            if (quality <= 5)
                break;

            quality = quality - 5;
        }

        return baos.toByteArray();
    }


    @SuppressLint("DefaultLocale")
    /**
     * Whether version a is newer than b, compared part by part, a missing part counting as 0:
     * "1.2" is newer than "1.1.5", and "2.0.9" older than "2.1.0".
     */
    public static boolean isNewerVersion(String a, String b) {
        // split takes a regex, so the dot is escaped. Each part must parse as an int, or
        // NumberFormatException is thrown, as with "1.2-beta".
        String[] av = a.split("\\."), bv = b.split("\\.");
        int diff = 0;
        for (int i = 0; diff == 0 && i < Math.max(av.length, bv.length); i++) {
            diff = (i < av.length ? Integer.parseInt(av[i]) : 0) - (i < bv.length ? Integer.parseInt(bv[i]) : 0);
        }
        // Equal versions, including "1.2" and "1.2.0", give false.
        return diff > 0;
    }

    public static String doubleToString(double value) {
        // The pattern always shows two decimals, so 3 becomes "3.00". Separators follow the
        // default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        // Truncates to two decimals instead of rounding, on the value's decimal digits: 3.456
        // becomes 3.45, and 1.15 (in binary just below it) stays 1.15.
        return df.format(BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN));
    }

    public static RequestOptions getOptions() {
        RequestOptions options = new RequestOptions();
        // Builds a new options object on each call. The same drawable is shown while loading and
        // on error, the memory cache is skipped, and the image is requested at 100 by 120.
        return options
                .fitCenter()
                .dontAnimate()
                .error(R.drawable.bg_no_image)
                .skipMemoryCache(true)
                .placeholder(R.drawable.bg_no_image)
                .override(100, 120);
    }


}
