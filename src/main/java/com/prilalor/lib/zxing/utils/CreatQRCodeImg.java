/*
 * Encodes a string into a black and white QR code bitmap through ZXing, optionally with a small
 * image drawn over its centre.
 */
package com.prilalor.lib.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreatQRCodeImg {

    /**
     * 把 url 编成 width x height 的黑白二维码 (至少为二维码本身的大小)；logo 不为空时缩放后画在中央。
     * 容错级别 H, 中央的 logo 不影响识别。编码失败返回 null。
     */
    public static Bitmap createQRImage(String url, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone of one module rather than ZXing's default of four leaves more of the
            // bitmap to the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the code to the requested size, so the matrix can come out larger
            // than width x height when the code needs more modules.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Set bits become opaque black and clear bits opaque white, row by row: pixel
                    // (x, y) sits at index y * w + x.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap created from an int array is immutable, so a mutable copy is needed
                // before a Canvas can draw on it.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The logo square is a fifth of the shorter side, e.g. 100 px on a 500 px code,
                // placed from 200 to 300 on each axis.
                int size = Math.min(w, h) / 5;
                Rect dst = new Rect((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
                // A null source rectangle draws the whole logo, scaled to fill dst.
                new Canvas(bitmap).drawBitmap(logo, null, dst, null);
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
