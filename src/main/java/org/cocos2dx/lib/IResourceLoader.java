/*
 * Declares the operations callers use to load scene and sprite resources from directories or zip
 * files, send command events, change fonts, take screenshots and exit. Some operations report back
 * through listener callbacks. NULL is an implementation whose methods all return without doing
 * anything, so it can be used wherever no real loader exists, in place of null.
 */
package org.cocos2dx.lib;

import com.tallatix.coc.extra.OnCommandEventListener;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.coc.extra.OnScreenShootListener;

/**
 * 定义资源加载接口，供调用
 */
public interface IResourceLoader {
    /**
     * Asynchronous by its name; the listener passed in receives the scene-replacement callback.
     */
    void loadResDirAysc(String path, boolean isReleaseVersion, OnReplaceSenceListener replaceSenceListener);

    void sendCommandEvent(String type, String[] commands, OnCommandEventListener commandEventListener);

    void exit();

    /**
     * The font change reports back through an OnScreenShootListener, the same listener type that
     * screenShoot uses.
     */
    void changeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName, String stringFactoryName, String language, String isJap, String isZh, OnScreenShootListener onChangeFontListener);

    void screenShoot(String[] path, OnScreenShootListener listener);

    void loadUnlockResDirAysc(String path, boolean isReleaseVersion, int size);

    /**
     * Same arguments as addSpritesByResZip; the two differ only in whether the sprites come from a
     * directory or a zip.
     */
    void addSpritesByResDir(String plist, String imgName, boolean isRemove);

    void addSpritesByResZip(String plist, String imgName, boolean isRemove);

    void loadResZipAysc(String path);

    /**
     * Every method has an empty body, so listeners passed to this instance are never called back.
     */
    IResourceLoader NULL = new IResourceLoader() {
        @Override
        public void loadResDirAysc(String path, boolean isReleaseVersion, OnReplaceSenceListener replaceSenceListener) {

        }

        @Override
        public void sendCommandEvent(String type, String[] commands, OnCommandEventListener commandEventListener) {

        }

        @Override
        public void exit() {

        }

        @Override
        public void changeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName, String stringFactoryName, String language, String isJap, String isZh, OnScreenShootListener onChangeFontListener) {

        }

        @Override
        public void screenShoot(String[] path, OnScreenShootListener listener) {

        }

        @Override
        public void loadUnlockResDirAysc(String path, boolean isReleaseVersion, int size) {

        }

        @Override
        public void addSpritesByResDir(String plist, String imgName, boolean isRemove) {

        }

        @Override
        public void addSpritesByResZip(String plist, String imgName, boolean isRemove) {

        }

        @Override
        public void loadResZipAysc(String path) {

        }
    };
}
