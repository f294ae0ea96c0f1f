package org.cocos2dx.lib;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public abstract class Cocos2dxUnLockActivity extends Cocos2dxBaseUnlockActivity {
    private Cocos2dxRenderer renderer;

    public abstract void havePhoneCall();

    @Override
    protected void init(Cocos2dxGLSurfaceView glView) {
        setContentView(glView);
        renderer = new Cocos2dxRenderer(isMakeBackgroundTransparent());
        renderer.setOnNativeCallbackListener(this);
        glView.setCocos2dxRenderer(renderer);
    }

    @Override
    protected void handleOnExit() {
        if (renderer != null) {
            renderer.handleOnExit();
        }
    }
}
