package com.tallatix.coc.extra.support;

import android.service.wallpaper.WallpaperService;

/**
 * Base of the GL-drawn live wallpaper services.
 */
public abstract class GLWallpaperService extends WallpaperService {
}
