/*
 * Fetches one recommendation with a bodiless GET whose path carries the constant 1 and the current
 * process name.
 */
package com.tallatix.request;

import com.tallatix.AhaApplication;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.foundation.http.HttpRequest;
import com.tallatix.util.DeviceUtils;

public class RecommendOneRequest extends BaseRequest {

    public Cancelable fetch(HttpCallback callback) {
        return HttpRequest.get(getUrl(), null, callback);
    }

    @Override
    public String getUrl() {
        // With a process name of com.demo, the path ends in /recommend/one/1/com.demo.
        return String.format("http://api.wallpaper.example/lwps/recommend/one/%d/%s", 1, DeviceUtils.getProcessName(AhaApplication.getInstance()));
    }

    @Override
    protected String getParams() {
        return null;
    }

}
