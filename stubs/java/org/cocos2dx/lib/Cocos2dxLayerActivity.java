package org.cocos2dx.lib;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public abstract class Cocos2dxLayerActivity extends Cocos2dxBaseActivity {
    private Cocos2dxRenderer renderer;

    protected abstract int getLayoutId();

    protected abstract int getCocos2dxGLSurfaceViewId();

    protected abstract int getCocos2dxEditTextId();

    /**
     * The engine view is the one with the given id in the given layout.
     */
    @Override
    protected Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView() {
        setContentView(getLayoutId());
        return (Cocos2dxGLSurfaceView) findViewById(getCocos2dxGLSurfaceViewId());
    }

    @Override
    protected void init(Cocos2dxGLSurfaceView glView) {
        renderer = new Cocos2dxRenderer(isMakeBackgroundTransparent());
        renderer.setOnNativeCallbackListener(this);
        glView.setCocos2dxRenderer(renderer);
        if (getCocos2dxEditTextId() != 0) {
            glView.setCocos2dxEditText((Cocos2dxEditText) findViewById(getCocos2dxEditTextId()));
        }
    }

    @Override
    protected void handleOnExit() {
        if (renderer != null) {
            renderer.handleOnExit();
        }
    }
}
