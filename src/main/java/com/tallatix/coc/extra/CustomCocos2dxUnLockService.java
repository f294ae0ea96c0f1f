/*
 * Base for unlock services that supplies one ResLoader instance, so subclasses route resource
 * loading through its native calls.
 */
package com.tallatix.coc.extra;

import org.cocos2dx.lib.Cocos2dxUnLockService;
import org.cocos2dx.lib.IResourceLoader;

public abstract class CustomCocos2dxUnLockService extends Cocos2dxUnLockService {

	private IResourceLoader resourceLoader = new ResLoader();
	
	
	
	
	
	@Override
	protected IResourceLoader getResourceLoader() {
		return resourceLoader;
	}
	


}
