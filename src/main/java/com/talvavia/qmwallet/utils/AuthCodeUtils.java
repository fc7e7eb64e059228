/*
 * Generates a captcha. Each createBitmap call draws a new random code and overwrites the stored
 * one, and getCode returns the code of the most recent bitmap, so a check must use getCode after
 * the latest createBitmap. One lazily created instance holds the code and the Random.
 */
package com.talvavia.qmwallet.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：createBitmap 画出一个新的 4 位码，getCode 返回它
 */
public class AuthCodeUtils {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 80, CODE_LENGTH = 4, LINE_COUNT = 4;

    private static AuthCodeUtils instance;

    private final Random random = new Random();
    private String code;

    public static AuthCodeUtils getInstance() {
        if (instance == null) {
            instance = new AuthCodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // The x position is (i * 170) / 4 with integer division, so glyphs start at 15, 57,
            // 100 and 142; the baseline falls between 56 and 65.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * (WIDTH - 30) / CODE_LENGTH,
                    HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * Null until createBitmap has run once.
     */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Keeping each channel below 200 makes text and lines darker than the white background.
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
