package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import unnamed.KeyboardUtils;

/**
 * Small view helpers: keyboard hiding on list scroll and the shortcut icon mark.
 */
public class ClickUtils {

    /** A scrolling list hides the soft keyboard. */
    public static void handleScroll(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    /**
     * Returns a copy of the icon with a round mark in its lower right corner, with the text
     * inside when one is given. Returns null when there is no icon.
     */
    public static Bitmap markBitmap(Bitmap src, String text, boolean recycle) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        float radius = Math.min(width, height) / 6f;
        float cx = width - radius;
        float cy = height - radius;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, paint);
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (recycle && src != result) {
            src.recycle();
        }
        return result;
    }
}
