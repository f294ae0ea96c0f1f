/*
 * Layer view base taking a context; after the superclass is set up, the constructor creates the
 * ResLoader that getResourceLoader returns for this view.
 */
package com.tallatix.coc.extra;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxLayerView;
import org.cocos2dx.lib.IResourceLoader;

public abstract class CustomCocos2dxLayerView extends Cocos2dxLayerView{

    @Override
    protected IResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    private IResourceLoader resourceLoader;

    public CustomCocos2dxLayerView(Context context) {
        super(context);
        resourceLoader = new ResLoader();
    }

}
