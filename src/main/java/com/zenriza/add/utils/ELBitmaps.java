/*
 * Makes a copy of a bitmap with rounded corners and can trim one side so only the opposite pair of
 * corners stays rounded. roundCornersCrop draws a rounded mask and the image onto a new ARGB_8888
 * bitmap. It then passes that bitmap to cropHalf, which cuts a strip as wide as the corner radius.
 */
package com.zenriza.add.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selvitor.launcher.util.LogUtil;

public class ELBitmaps {

    /**
     * For a 100×100 output and pixels 30: TOP keeps rows 0–69 and drops the rounded bottom
     * corners, BOTTOM keeps rows 30–99, RIGHT keeps columns 30–99, LEFT keeps columns 0–69, and
     * ALL returns output unchanged. If pixels is not smaller than the side being cut, createBitmap
     * throws and the uncropped output is returned.
     */
    private static Bitmap cropHalf(int pixels, HalfType halfType, int width, int height, Bitmap output) {
        Bitmap bitmap = output;

        try {
            switch (halfType) {
                case TOP:
                    bitmap = Bitmap.createBitmap(output, 0, 0, width, height - pixels);
                    break;
                case BOTTOM:
                    bitmap = Bitmap.createBitmap(output, 0, pixels, width, height - pixels);
                    break;
                case RIGHT:
                    bitmap = Bitmap.createBitmap(output, pixels, 0, width - pixels, height);
                    break;
                case LEFT:
                    bitmap = Bitmap.createBitmap(output, 0, 0, width - pixels, height);
                    break;
                default:
                    bitmap = output;
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return bitmap;
    }

    public static Bitmap roundCornersCrop(Bitmap bitmap, int pixels, HalfType halfType) {
        Bitmap output = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Starts fully transparent, which the SRC_IN step relies on.
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);

            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // pixels is the corner radius on both axes.
            canvas.drawRoundRect(rectF, pixels, pixels, paint);

            // SRC_IN keeps source pixels only where the round rect was drawn, so the image takes
            // the mask's shape; the source is scaled to fill the whole rect.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, null, rect, paint);

            output = cropHalf(pixels, halfType, width, height, output);
        } catch (Exception e) {
            LogUtil.logException(e);
            // Any failure, such as a null input bitmap, returns null.
            output = null;
        }
        return output;
    }

    public enum HalfType {
        LEFT, RIGHT, TOP, BOTTOM, ALL
    }
}
