/*
 * Abstract GL wallpaper service base that loads the native cocos2dcpp library when first
 * initialized.
 */
package com.tallatix.engine.wallpaper;

import com.tallatix.coc.extra.support.GLWallpaperService;

public abstract class NewBaseLiveWallpaperService extends GLWallpaperService {

	static {
		System.loadLibrary("cocos2dcpp");
	}

}
