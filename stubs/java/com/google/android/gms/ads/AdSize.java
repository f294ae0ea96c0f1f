package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no network. An empty ad
 * unit id fails with ERROR_CODE_INVALID_REQUEST; a given one loads on the main thread.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
