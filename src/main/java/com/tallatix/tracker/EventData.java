/*
 * Holds one analytics event and serializes it to a flat JSON object for the event report. Setters
 * only store values, and toJson builds a new object on every call. toString returns that object's
 * text, so changes made after one call show up in the next.
 */
package com.tallatix.tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
    private String sessionId;
    private int index;
    private String category;
    private String action;
    private String label;
    private long value;
    private int ramTotal;
    private int ramAvailable;
    private String appVersion;

    private String gid;
    private String pkgName;
    private String createTime;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setRamTotal(int ramTotal) {
        this.ramTotal = ramTotal;
    }

    public void setRamAvailable(int ramAvailable) {
        this.ramAvailable = ramAvailable;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * The session id is sent under the key sid, and the other keys match the field names. Numeric
     * fields are 0 when never set. On Android, putting a null String removes the key, so unset
     * text fields are left out rather than sent as null.
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("sid", sessionId);
            data.put("index", index);
            data.put("category", category);
            data.put("action", action);
            data.put("label", label);
            data.put("value", value);
            data.put("ramTotal", ramTotal);
            data.put("ramAvailable", ramAvailable);
            data.put("gid", gid);
            data.put("createTime", createTime);
            data.put("appVersion", appVersion);
            data.put("pkgName", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

}
