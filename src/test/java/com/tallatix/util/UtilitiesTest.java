/*
 * Covers small utilities: zip extraction and recursive deletion in a temporary folder, the
 * shared-preferences helpers, system property reads, and opening an app's store page. The zip
 * helper writes each entry's name as its content, so an extracted file can be checked against its
 * own path. Activity starts are read from the shadow of the Robolectric application.
 */
package com.tallatix.util;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tallatix.AppTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilitiesTest extends AppTest {
    /**
     * Gives each test a fresh root folder, removed afterwards, to hold the archives and extraction
     * targets.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unzipExtractsIntoAFolderPathThatEndsWithTheSeparator() throws Exception {
        File zip = zip("scene.zip", "lwp/lwp.xml", "lwp/images/a.png");
        String target = new File(folder.getRoot(), "out").getPath();

        // unzip needs a target that ends in the separator; the same folder without it is refused
        // with false.
        assertFalse(ZipUtil.unzip(zip.getPath(), target));
        assertTrue(ZipUtil.unzip(zip.getPath(), target + File.separator));
        assertEquals("lwp/images/a.png", new String(Files.readAllBytes(new File(target, "lwp/images/a.png").toPath()),
                StandardCharsets.UTF_8));

        // deleteRecursively returns true when something was removed and false when the path is
        // already gone. It takes a plain file as well as a folder.
        assertTrue(ZipUtil.deleteRecursively(target));
        assertFalse(new File(target).exists());
        assertFalse(ZipUtil.deleteRecursively(target));
        assertTrue(ZipUtil.deleteRecursively(zip.getPath()));
        assertFalse(zip.exists());
    }

    @Test
    public void unzipRefusesAnEntryOutsideTheTarget() throws Exception {
        File zip = zip("evil.zip", "inside.txt", "../outside.txt");
        String target = new File(folder.getRoot(), "out").getPath() + File.separator;

        // Entries are handled in order, so inside.txt is already extracted when the entry that
        // climbs out of the target is met and unzip returns false.
        assertFalse(ZipUtil.unzip(zip.getPath(), target));
        assertTrue(new File(target, "inside.txt").exists());
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
    }

    @Test
    public void sharedPrefsKeepValuesAndANullContextGivesTheDefault() {
        SharedPrefsUtil.putString2(RuntimeEnvironment.getApplication(), "k", "v");
        SharedPrefsUtil.putInt2(RuntimeEnvironment.getApplication(), "n", 5);
        SharedPrefsUtil.putLong2(RuntimeEnvironment.getApplication(), "l", 7L);
        assertEquals("v", SharedPrefsUtil.getString2(RuntimeEnvironment.getApplication(), "k", "d"));
        assertEquals(5, SharedPrefsUtil.getInt2(RuntimeEnvironment.getApplication(), "n", 0));
        assertEquals(7L, SharedPrefsUtil.getLong2(RuntimeEnvironment.getApplication(), "l", 0L));

        // With a null context the write is dropped and the read returns the default, leaving the
        // stored "v" untouched.
        SharedPrefsUtil.putString2(null, "k", "x");
        assertEquals("d", SharedPrefsUtil.getString2(null, "k", "d"));
        assertEquals("v", SharedPrefsUtil.getString2(RuntimeEnvironment.getApplication(), "k", "d"));
    }

    @Test
    public void systemPropertiesAreReadAndAMissingOneIsEmpty() {
        assertEquals("35", SystemPropertiesUtil.getProperty("ro.build.version.sdk"));
        // A property that does not exist reads as an empty string, not null.
        assertEquals("", SystemPropertiesUtil.getProperty("no.such.property"));
    }

    @Test
    public void theStoreOpensOnTheMarketLinkOrElseOnTheWeb() {
        DeviceUtils.openAppInStore(RuntimeEnvironment.getApplication(), "livepix.fun.lwp.goldrose");
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first attempt uses the market scheme and adds FLAG_ACTIVITY_NEW_TASK, since the
        // start comes from an application context.
        assertEquals(Uri.parse("market://details?id=livepix.fun.lwp.goldrose"), market.getData());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // no store app: only a browser answers
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=livepix.fun.lwp.goldrose")), browser);
        DeviceUtils.openAppInStore(RuntimeEnvironment.getApplication(), "livepix.fun.lwp.goldrose");
        // With the market link failing, the call ends on the web page for the same package.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=livepix.fun.lwp.goldrose"), page.getData());
    }

    /**
     * Builds a zip whose entries hold their own names as UTF-8 bytes; close writes the archive's
     * central directory.
     */
    private File zip(String name, String... entries) throws Exception {
        File zip = folder.newFile(name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(entry.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return zip;
    }
}
