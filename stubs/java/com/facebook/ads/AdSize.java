package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network. An
 * empty placement id fails through the SDK error path; a given one loads on the main thread.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(-1, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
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
