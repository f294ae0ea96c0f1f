/*
 * Loads an image URL into an ImageView with Glide, either plainly or with a placeholder, a
 * fallback and a memory-cache choice. A single instance is created on first use, and its
 * constructor passes the application context to init.
 */
package com.tallatix.foundation.image;

import android.content.Context;
import android.widget.ImageView;

import com.tallatix.foundation.core.AppContextHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(AppContextHolder.getContext());
        }
        return instance;
    }

    private ImageLoader(Context appContext) {
        init(appContext);
    }

    private void init(Context appContext) {
    }

    public void load(Context context, String url, ImageView iv) {
        // Glide ties this load to the lifecycle of the given context.
        Glide.with(context).load(url).into(iv);
    }

    public void loadWithOptions(Context context, String url, ImageView iv, int placeholder, int fallback,boolean skipMemoryCache) {
        RequestOptions options = new RequestOptions();
        options = options.placeholder(placeholder);
        options = options.skipMemoryCache(skipMemoryCache);
        // The fallback image covers both a null URL and a failed load.
        options = options.fallback(fallback).error(fallback);
        Glide.with(context).load(url).apply(options).into(iv);
    }

    public void pause() {
    }

    public void resume() {
    }

}
