/*
 * Base for POST requests whose body is a JSON object built from a parameter map seeded with device
 * info. Callers fill the map with initParams or loadDefaultParams before fetch, and subclasses
 * only choose the URL.
 */
package com.tallatix.request;

import android.util.Log;

import com.tallatix.AhaApplication;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.foundation.http.HttpRequest;
import com.tallatix.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParamRequest extends BaseRequest {

    public HashMap<String, Object> params = new HashMap<>();

    /**
     * Replaces the map with device info, then copies the caller's entries over it. A caller key
     * such as language therefore wins over a device-info key of the same name.
     */
    public void initParams(HashMap<String, Object> params) {
        this.params = AhaApplication.getInstance().getDeviceInfo();
        if (params != null && params.size() > 0) {
            this.params.putAll(params);
        }
    }

    public void loadDefaultParams() {
        this.params = AhaApplication.getInstance().getDeviceInfo();
    }

    public Cancelable fetch(HttpCallback callback) {
        return HttpRequest.post(AhaApplication.getInstance(), getUrl(), getParams(), callback);
    }

    @Override
    protected String getParams() {
        JSONObject jo = new JSONObject();
        // Adds language only when it is absent, and writes it into the map itself, so later calls
        // reuse the same value.
        if (!params.containsKey("language")) {
            params.put("language", DeviceUtils.getLanguage(AhaApplication.getInstance()));
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each entry is put separately, so a value that JSONObject rejects, such as a NaN
            // double, is logged and skipped without dropping the rest.
            try {
                jo.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("RequestParam", "param = " + jo.toString());
        return jo.toString();
    }

}
