/*
 * Layer-activity variant of the same pattern: each instance builds its own ResLoader at
 * construction and reports it through getResourceLoader.
 */
package com.tallatix.coc.extra;

import org.cocos2dx.lib.Cocos2dxLayerActivity;
import org.cocos2dx.lib.IResourceLoader;

public abstract class CustomCocos2dxLayerActivity extends Cocos2dxLayerActivity{

    @Override
    protected IResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    private IResourceLoader resourceLoader;

    public CustomCocos2dxLayerActivity() {
        super();
        resourceLoader = new ResLoader();
    }

}
