package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public abstract class Cocos2dxLayerView extends FrameLayout {
    public Cocos2dxLayerView(Context context) {
        super(context);
    }

    protected IResourceLoader getResourceLoader() {
        return IResourceLoader.NULL;
    }
}
