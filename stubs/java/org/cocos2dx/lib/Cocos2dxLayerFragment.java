package org.cocos2dx.lib;

import android.support.v4.app.Fragment;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public abstract class Cocos2dxLayerFragment extends Fragment {
    protected IResourceLoader getResourceLoader() {
        return IResourceLoader.NULL;
    }
}
