/*
 * Screen with no layout of its own. Creating it launches an image picker. The result passes
 * through loadSquare, is written as a JPEG, is returned through setResult, and the screen closes.
 * If any step fails, no result is set, so the caller receives RESULT_CANCELED.
 */
package com.tordalio.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择头像：从相册选一张图片，取中间的正方形缩成小头像，存到应用的文件目录，
 * 以 "data"（Bitmap）和 "path"（文件路径）返回给调用者（请求码 1100）
 */
public class UploadPhotoActivity extends Activity {
    private static final int PICK_PHOTO = 1;
    private static final int PHOTO_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the picker is already running, so it is not launched a second time.
        if (savedInstanceState != null) return;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Falls back to GET_CONTENT when no app handles PICK for the media store images.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap photo = loadSquare(data.getData());
            if (photo != null) {
                // The file name is fixed, so each pick overwrites the previous photo.
                File file = new File(getFilesDir(), "head_photo.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    Intent result = new Intent();
                    // The Bitmap travels inside the result intent; at 4 bytes per pixel, 200×200
                    // is about 160 000 bytes.
                    result.putExtra("data", photo);
                    result.putExtra("path", file.getAbsolutePath());
                    setResult(RESULT_OK, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, including cancel or failure.
        finish();
    }

    /**
     * 读出图片（大图先按比例缩小读入），裁出居中的正方形并缩放到 PHOTO_SIZE
     */
    private Bitmap loadSquare(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // The sample doubles while the short side would still be at least PHOTO_SIZE. For
            // 3000×4000: 1500, 750 and 375 pass, and 187 fails, so the sample is 8 and the decode
            // is 375×500. If the bounds are unreadable (-1), the sample stays 1.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= PHOTO_SIZE) {
                sample *= 2;
            }
            // Fresh options so that inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            // Reopened because the first pass consumed the stream.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) return null;
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Centered crop: 375×500 gives side 375, x offset 0, y offset (500 − 375) / 2 = 62.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            // Images whose short side is under PHOTO_SIZE are scaled up here.
            return Bitmap.createScaledBitmap(square, PHOTO_SIZE, PHOTO_SIZE, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
