package com.tallatix.foundation.image;

import android.content.Context;
import android.widget.ImageView;

import com.tallatix.foundation.core.AppContextHolder;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e.e;

public final class ImageLoader {

    private static ImageLoader instance;

    /**
     * Not created until first use. It uses the application context, so no Activity is held.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            Context appContext = AppContextHolder.getContext();
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    private ImageLoader(Context appContext) {
        init(appContext);
    }

    private void init(Context appContext) {
    }

    public void load(Context context, String url, ImageView iv) {
        c_2.b(context).a(url).a(iv);
    }

    /**
     * placeholder and fallback are drawable resource ids. fallback is applied by two separate
     * option calls.
     */
    public void loadWithOptions(Context context, String url, ImageView iv, int placeholder, int fallback,boolean skipMemoryCache) {
        e options = new e();
        options = options.a(placeholder);
        options = options.b(skipMemoryCache);
        options = options.c(fallback).b(fallback);
        c_2.b(context).a(url).a(options).a(iv);
    }

    public void pause() {
    }

    public void resume() {
    }

}
