/*
 * Bridges IResourceLoader calls to native code: each public method logs or adjusts its arguments
 * and hands them to a matching native method, passing callback objects through for the native
 * side. Boolean release flags become the strings "true" or "false" because the native signatures
 * take strings.
 */
package com.tallatix.coc.extra;

import android.util.Log;

import org.cocos2dx.lib.IResourceLoader;

public final class ResLoader implements IResourceLoader {

	// apk资源的异步加载
	@Override
	public void loadResDirAysc(String path, boolean isReleaseVersion, OnReplaceSenceListener replaceSenceListener) {
		String releaseVersion = (isReleaseVersion ? "true" : "false");
		Log.e("ResLoader", "isRelease=" + releaseVersion);
		Log.e("ResLoader", "path=" + path);
		nativeLoadResDirAsyc(path, releaseVersion, replaceSenceListener);
	}

	// zip包资源的异步加载
	@Override
	public void loadResZipAysc(String path) {
		nativeLoadResZipAsyc(path);
	}

	@Override
	public void addSpritesByResZip(String plist, String imgName, boolean isRemove) {
		// With isRemove true the removal call runs before the add; with false only the add is
		// made.
		if (isRemove) {
			nativeRemoveSprites(plist);
		}
		nativeAddSpritesByResZip(plist, imgName);
	}

	@Override
	public void addSpritesByResDir(String plist, String imgName, boolean isRemove) {
		// Same remove-then-add order as addSpritesByResZip, but loading from the resource
		// directory.
		if (isRemove) {
			nativeRemoveSprites(plist);
		}
		nativeAddSpritesByResDir(plist, imgName);
	}

	@Override
	public void exit() {
		nativeOnExit();
	}
	@Override
	public void screenShoot(String[] path,OnScreenShootListener listener) {
		// The listener goes to native code along with the path array; no Java-side callback is
		// made here.
		nativeScreenShoot(path, listener);

	
	}

	@Override
	public void loadUnlockResDirAysc(String path, boolean isReleaseVersion, int size) {
		// Builds the same string flag as loadResDirAysc and passes size unchanged to the unlock
		// variant of the native load.
		String flag = "";
		if (isReleaseVersion) {
			flag = "true";
		} else {
			flag = "false";
		}
		nativeLoadResDirAsycToUnLock(path, flag, size);

	}

	@Override
	public void changeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName,
			String stringFactoryName, String language, String isJap, String isZh,
			OnScreenShootListener onChangeFontListener) {
		// Every string goes through unchanged; the listener parameter is an OnScreenShootListener,
		// not onChangeFontListener.
		nativeChangeFontInfo(contryStr, fontFactoryPath, fontFactoryPngName, stringFactoryName, language, isJap, isZh,
				onChangeFontListener);
	}


	@Override
	public void sendCommandEvent(String type, String[] commands, OnCommandEventListener commandEventListener) {
		Log.i("kentson", "getNative:"+type);
		nativeCommandEvent(type, commands, commandEventListener);
	}

	

	// 异步加载apk资源
	private native void nativeLoadResDirAsyc(String path, String isReleaseVersion,
			OnReplaceSenceListener replaceSenceListener);

	// 异步加载zip资源
	private native void nativeLoadResZipAsyc(String path);

	// 从zip资源添加图片和plist
	private native void nativeAddSpritesByResZip(String plist, String imgName);

	private native void nativeAddSpritesByResDir(String plist, String imgName);

	private native void nativeRemoveSprites(String plist);

	/**
	 * Unlock load taking the release flag as a string and the size given to loadUnlockResDirAysc.
	 */
	private native void nativeLoadResDirAsycToUnLock(String path, String isReleaseVersion, int size);

	// 退出时调用
	private static native void nativeOnExit();

	private native void nativeScreenShoot(String[]path,OnScreenShootListener onScreenShootListener);

	private native void nativeCommandEvent(String type, String[] commands, OnCommandEventListener commandEventListener);
	// 替换字体方法  设置新的字体类型
	private native void nativeChangeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName,String  stringFactoryName ,String language,String isJap,String isZh,OnScreenShootListener onScreenShootListener);

	
}
