/*
 * Builds one tracking event from the caller's fields plus session, device and app data, logs it,
 * and hands it to EventReportTask to send. Each call takes the next value of the shared
 * SessionCounter as the event's index.
 */
package com.tallatix.util;

import android.util.Log;

import com.tallatix.AhaApplication;
import com.tallatix.tracker.EventData;
import com.tallatix.tracker.EventReportTask;

public class EventReporter {

    public static void reportEvent(String category, String action, String label, long value) {
        EventData eventData = new EventData();
        // Falls back to "sid-none" until a session id is stored.
        String sid = SharedPrefsUtil.getString2(AhaApplication.getInstance(), "sid", "sid-none");
        eventData.setSessionId(sid);
        // Post-increment: the first event gets 0, the next 1.
        eventData.setIndex(SessionCounter.count++);
        eventData.setCategory(category);
        eventData.setAction(action);
        eventData.setLabel(label);
        eventData.setValue(value);
        eventData.setGid(DeviceUtils.getGoogleAdId(AhaApplication.getInstance()));
        eventData.setPkgName(DeviceUtils.getPackageName(AhaApplication.getInstance()));
        eventData.setAppVersion(getAppVersionName());
        eventData.setCreateTime(DateUtils.now());
        eventData.setRamTotal(getTotalMemoryMb());
        eventData.setRamAvailable(getFreeMemoryMb());
        Log.i("EventTracker", "[event-tracker] step :" + eventData.toString());
        new EventReportTask(eventData).execute();
    }

    private static String getAppVersionName(){
        try {
            // Version name then code, e.g. "1.2" and 12 give "V1.2.12".
            return "V" + DeviceUtils.getVersionName(AhaApplication.getInstance()) + '.' + DeviceUtils.getVersionCode(AhaApplication.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private static int getTotalMemoryMb() {
        // Java heap of this process, not device RAM, in whole megabytes; e.g. 50331648 bytes gives
        // 48.
        return (int) Runtime.getRuntime().totalMemory() / 1024 / 1024;
    }

    private static int getFreeMemoryMb() {
        return (int) Runtime.getRuntime().freeMemory() / 1024 / 1024;
    }

}
