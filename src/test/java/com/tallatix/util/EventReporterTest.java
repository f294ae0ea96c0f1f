/*
 * Checks that a reported event reaches the test server tagged with the stored session id and the
 * current session counter. It also checks that reporting moves the counter on by one.
 */
package com.tallatix.util;

import com.tallatix.AppTest;
import com.google.gson.JsonObject;
import com.tallatix.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class EventReporterTest extends AppTest {

    @Test
    public void anEventReachesTheServerWithItsSessionAndIndex() throws Exception {
        SharedPrefsUtil.putString2(RuntimeEnvironment.getApplication(), "sid", "session-1");
        SessionCounter.count = 7;

        EventReporter.reportEvent("SingleMain", "ShareClick", "label-x", 3);

        // The event is looked up by its label because the server may also hold events from other
        // calls. waitFor holds the test until that event shows up.
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(server.getEvents()) != null;
            }
        });
        JsonObject event = find(server.getEvents());
        assertEquals("session-1", event.get("sid").getAsString());
        assertEquals(7, event.get("index").getAsInt());
        assertEquals("SingleMain", event.get("category").getAsString());
        assertEquals("ShareClick", event.get("action").getAsString());
        assertEquals(3, event.get("value").getAsInt());
        // Index 7 went out with the event, and the counter now reads 8.
        assertEquals(8, SessionCounter.count);
    }

    private static JsonObject find(List<JsonObject> events) {
        for (JsonObject event : events) {
            if ("label-x".equals(event.get("label").getAsString())) {
                return event;
            }
        }
        return null;
    }
}
