/*
 * Cocos2d-x activity base whose constructor creates a ResLoader, which getResourceLoader returns
 * on each call.
 */
package com.tallatix.coc.extra;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.IResourceLoader;

public abstract class CustomCocos2dxActivity extends Cocos2dxActivity{

    @Override
    protected IResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    private IResourceLoader resourceLoader;

    public CustomCocos2dxActivity() {
        super();
        resourceLoader = new ResLoader();
    }

}
