/*
 * Blurs an image for Picasso by copying its pixels into an array, running a horizontal box-average
 * pass and then a vertical one, and building a new ARGB_8888 bitmap from the result.
 */
package com.belnolix.rcnradio.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that returns a box-blurred copy of the image: each pixel becomes the mean
 * of the pixels within radius of it, horizontally and then vertically.
 */
public class Blur implements Transformation {

    private final int radius;

    public Blur(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = blur(blur(pixels, width, height, true), width, height, false);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return blurred;
    }

    private int[] blur(int[] in, int width, int height, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n counts only real pixels: with radius 2
                // and i=0, k runs 0..2 and n=3. Radius 0 copies the pixel.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = in[horizontal ? line * width + k : k * width + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                // Channel means are truncated by integer division.
                out[horizontal ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }

    @Override
    public String key() {
        // Picasso caches results by key, so each radius gets its own entry.
        return "blur" + radius;
    }
}
