/*
 * Requests the wallpaper type list with a plain GET that carries no query parameters; fetch never
 * calls getParams.
 */
package com.tallatix.request;

import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.foundation.http.HttpRequest;

public class WallpaperTypeRequest extends BaseRequest {

    public Cancelable fetch(HttpCallback callback) {
        return HttpRequest.get(getUrl(), null, callback);
    }

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/wallpaper/type";
    }

    @Override
    protected String getParams() {
        return null;
    }

}
