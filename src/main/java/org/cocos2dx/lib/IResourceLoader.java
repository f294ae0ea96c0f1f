package org.cocos2dx.lib;

import com.tallatix.coc.extra.OnCommandEventListener;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.coc.extra.OnScreenShootListener;

/**
 * 定义资源加载接口，供调用
 */
public interface IResourceLoader {
    void loadResDirAysc(String respath, boolean needloop, OnReplaceSenceListener onReplaceSenceListener);

    void sendCommandEvent(String sendText, String[] params, OnCommandEventListener callEvent);

    void exit();

    void changeFontInfo(String defaultFont, String fontFile, String fontName, String showText, String themeName, String language, String extra, OnScreenShootListener onScreenShootListener);

    void screenShoot(String[] animation, OnScreenShootListener onScreenShootListener);

    void loadUnlockResDirAysc(String respath, boolean needloop, int playCount);

    void addSpritesByResDir(String animationName, String respath, boolean needloop);

    void addSpritesByResZip(String animationName, String sendText, boolean needloop);

    void loadResZipAysc(String respath);

    /**
     * No-op loader for callers that have no real one. Every call is ignored and no listener is
     * ever invoked, so callers need no null checks.
     */
    IResourceLoader NULL = new IResourceLoader() {
        @Override
        public void loadResDirAysc(String respath, boolean needloop, OnReplaceSenceListener onReplaceSenceListener) {

        }

        @Override
        public void sendCommandEvent(String sendText, String[] params, OnCommandEventListener callEvent) {

        }

        @Override
        public void exit() {

        }

        @Override
        public void changeFontInfo(String defaultFont, String fontFile, String fontName, String showText, String themeName, String language, String extra, OnScreenShootListener onScreenShootListener) {

        }

        @Override
        public void screenShoot(String[] animation, OnScreenShootListener onScreenShootListener) {

        }

        @Override
        public void loadUnlockResDirAysc(String respath, boolean needloop, int playCount) {

        }

        @Override
        public void addSpritesByResDir(String animationName, String respath, boolean needloop) {

        }

        // The parameter name differs from the interface declaration. Only the order and the types
        // bind the override.
        @Override
        public void addSpritesByResZip(String animationName, String respath, boolean needloop) {

        }

        @Override
        public void loadResZipAysc(String respath) {

        }
    };
}
