/*
 * A Glide transformation that blurs by shrinking first, then averaging neighbours in two
 * one-dimensional passes, rows then columns, which gives a square box blur. Cache key, equals and
 * hashCode all depend on radius and sampling.
 */
package com.tallatix.widget;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the image down by the sampling factor, then box-blurs it with the given radius.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.tallatix.widget.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Never below one pixel; e.g. a 1080x1920 source with sampling 4 becomes 270x480. sampling
        // must be at least 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // First pass runs along rows into temp, second along columns back into pixels; swapping
        // the arguments turns row length and stride into column length and stride.
        blur(pixels, temp, width, height, 1, width);
        blur(temp, pixels, height, width, width, 1);
        // The output keeps the reduced size, not outWidth by outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can return the source itself when sizes match, e.g. sampling 1, and
        // the source belongs to Glide.
        if (scaled != toTransform) {
            scaled.recycle();
        }
        return result;
    }

    /**
     * One box-blur pass along lines of the given length; step is the distance between neighbours
     * on a line and lineStep the distance between the starts of two lines.
     */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so count varies: with radius 2, position 0
                // averages 3 values and position 5 averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = in[start + k * step];
                    // Unsigned shift keeps alpha in 0 to 255.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
