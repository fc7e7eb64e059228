/*
 * Prepares a photo for sending. pathToBitmap decodes a file and compressScale shrinks the bitmap;
 * bitmapToBase64 or uploadFile then sends it on as JPEG bytes made by toJpeg. uploadFile runs its
 * request synchronously, so it must be called off the main thread.
 */
package com.talvavia.qmwallet.myutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片压缩与上传
 */
public class TestUpload {

    /**
     * 压缩后的长边最大像素
     */
    private static final int MAX_SIDE = 1024;

    public static Bitmap pathToBitmap(String path) {
        // Returns null when the file is missing or cannot be decoded, so callers must check the
        // result before passing it to compressScale.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按比例缩小到长边不超过 MAX_SIDE，小图原样返回
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A small image comes back as the same object, so the caller cannot tell from the result
        // whether a new bitmap was made.
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        // For example, a 3000x2000 image gives side 3000 and scale 1024/3000 ≈ 0.341, so the
        // result is 1024x683.
        float scale = (float) MAX_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * JPEG(质量 80) 的 Base64，不换行
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
    }

    /**
     * 以表单字段 idcardImg 上传压缩后的图片(文件名取 file 的)，返回服务器的原始回复；失败返回 ""
     */
    public static String uploadFile(File file, Bitmap bitmap, String url) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("idcardImg", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), toJpeg(bitmap)))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            // Returns the body whatever the HTTP status, so the caller gets an error page back
            // just as it would a success.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // bitmapToBase64 and uploadFile both call this, so they share quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
