/*
 * Fragment counterpart: a ResLoader is made once per instance in the constructor, and
 * getResourceLoader returns that same object.
 */
package com.tallatix.coc.extra;

import org.cocos2dx.lib.Cocos2dxLayerFragment;
import org.cocos2dx.lib.IResourceLoader;

public abstract class CustomCocos2dxFragment extends Cocos2dxLayerFragment {

    @Override
    protected IResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    private IResourceLoader resourceLoader;

    public CustomCocos2dxFragment() {
        super();
        resourceLoader = new ResLoader();
    }

}
