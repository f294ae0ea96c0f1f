/*
 * Abstract wallpaper service base that loads the native cocos2dcpp library when the class is
 * initialized.
 */
package com.tallatix.engine.wallpaper;

import com.tallatix.coc.extra.Cocos2dxWallpaperService;

public abstract class CoCoBaseLiveWallpaperService extends Cocos2dxWallpaperService {

	static {
		System.loadLibrary("cocos2dcpp");
	}

}
