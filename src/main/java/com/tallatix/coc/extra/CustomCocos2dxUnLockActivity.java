/*
 * Unlock-activity base that supplies a per-instance ResLoader, created in the constructor, as its
 * resource loader.
 */
package com.tallatix.coc.extra;

import org.cocos2dx.lib.Cocos2dxUnLockActivity;
import org.cocos2dx.lib.IResourceLoader;

public abstract class CustomCocos2dxUnLockActivity extends Cocos2dxUnLockActivity{

    @Override
    protected IResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    private IResourceLoader resourceLoader;

    public CustomCocos2dxUnLockActivity() {
        super();
        resourceLoader = new ResLoader();
    }

}
