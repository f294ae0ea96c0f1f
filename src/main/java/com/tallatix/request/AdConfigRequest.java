/*
 * Builds a GET request for ad configuration whose path ends with the app's package name. It sends
 * an empty parameter set and passes the response to the caller's callback.
 */
package com.tallatix.request;

import com.tallatix.AhaApplication;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.core.StringParams;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.foundation.http.HttpRequest;

public class AdConfigRequest extends BaseRequest {

    /**
     * If building or starting the request throws, the stack trace is printed and null is returned,
     * so callers must handle a null handle.
     */
    public Cancelable fetch(HttpCallback callback) {
        Cancelable cancelable = null;
        try {
            StringParams params = new StringParams();
            cancelable = HttpRequest.get(getUrl(), params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cancelable;
    }

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/ad/conf-v2/" + AhaApplication.getInstance().getPackageName();
    }

    @Override
    protected String getParams() {
        return null;
    }

}
