package com.tallatix.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallatix.foundation.framework.storage.LockerConfig;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;
import com.tallatix.wallpaper.LivewWallpaperService;

public class LiveWallpaperHelper {
    private final Activity activity;

    public LiveWallpaperHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the scene folder and the preview flag for the wallpaper service, then asks the system
     * to preview this app's live wallpaper. The answer comes to onActivityResult with request 0.
     */
    public void previewLiveWallpaper(boolean preview, String pkgName, String resDir) {
        LockerConfig config = LockerConfigDatabase.getInstance(activity);
        config.setResDir(preview, resDir);
        config.setPreviewEnabled(preview);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(pkgName, LivewWallpaperService.class.getName()));
        activity.startActivityForResult(intent, 0);
    }

    /**
     * True when the live wallpaper running now is the other package's and not the current one's.
     */
    public static boolean hintIfLiveWallpaperExited(Context context, String currentPkgName, String otherPkgName) {
        if (TextUtils.isEmpty(otherPkgName) || otherPkgName.equals(currentPkgName)) {
            return false;
        }
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && otherPkgName.equals(info.getPackageName());
    }
}
