/*
 * Sends a wallpaper-mating POST whose body is the app package name plus device info. Fetch reloads
 * the defaults each time, so values set earlier with initParams are not sent.
 */
package com.tallatix.request;

import com.tallatix.AhaApplication;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.foundation.http.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperMatingRequest extends ParamRequest {

    @Override
    public Cancelable fetch(HttpCallback callback) {
        loadDefaultParams();
        return HttpRequest.post(AhaApplication.getInstance(), getUrl(), getParams(), callback);
    }

    @Override
    protected String getParams() {
        // pkgName is written before the map entries, so a pkgName key in the map overrides it.
        // Unlike the parent, this body gets no language entry.
        JSONObject jo = new JSONObject();
        try {
            jo.put("pkgName", AhaApplication.getInstance().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                jo.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/wallpaper/mating";
    }

}
