/*
 * Checks that the locker configuration store keeps a single row per settings table, so each setter
 * overwrites the earlier value. It also checks that the locker switch and path are read straight
 * from the row in the config table.
 */
package com.tallatix.foundation.framework.storage;

import com.tallatix.AppTest;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LockerConfigDatabaseTest extends AppTest {

    @Test
    public void eachSettingKeepsOneRowWithTheLatestValue() {
        LockerConfigDatabase config = (LockerConfigDatabase) LockerConfigDatabase.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = config.getWritableDatabase();

        config.setResDir(true, "/data/first/");
        config.setResDir(true, "/data/second/");
        config.setResDir(false, "/data/real/");
        assertEquals("/data/second/", config.getResDir(true));
        assertEquals("/data/real/", config.getResDir(false));
        // Both folders share one row: two preview writes and one real write still leave a row
        // count of 1.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "res_preview_dir"));

        config.setPreviewEnabled(true);
        assertTrue(config.isPreviewEnabled());
        config.setPreviewEnabled(false);
        assertFalse(config.isPreviewEnabled());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "preview"));

        // With the config table empty, the locker reads as off with an empty path. A row with id 0
        // and switch "1" then turns it on.
        db.delete("config", null, null);
        assertFalse(config.isLockerEnabled());
        assertEquals("", config.getLockerPath());
        ContentValues values = new ContentValues();
        values.put("id", 0);
        values.put("locker_switch", "1");
        values.put("locker_path", "/data/locker/");
        db.insert("config", null, values);
        assertTrue(config.isLockerEnabled());
        assertEquals("/data/locker/", config.getLockerPath());
    }
}
