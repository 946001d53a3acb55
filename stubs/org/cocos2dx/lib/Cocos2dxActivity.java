/*
 * Stand-in for the Cocos2d-x engine's Java side (a game engine, not rebuilt here): the base
 * activity that makes the engine's frame layout and shows the GL view its subclass creates.
 * The engine's renderer and native side are not part of it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class Cocos2dxActivity extends Activity {

    /** Red, green, blue, alpha, depth and stencil bits the game's GL context asks for. */
    protected int[] mGLContextAttrs = {8, 8, 8, 0, 24, 8};

    protected FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameLayout = new FrameLayout(this);
        // Only adds the view: unlike the engine's activity, no native library loads and no
        // renderer or config chooser is set.
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    /**
     * Abstract here; the engine's activity supplies a default view.
     */
    public abstract Cocos2dxGLSurfaceView onCreateView();

    /** Picks the first EGL config that has at least the bits asked for. */
    public class Cocos2dxEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private final int[] mAttrs;

        public Cocos2dxEGLConfigChooser(int[] attrs) {
            mAttrs = attrs;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] spec = {
                    EGL10.EGL_RED_SIZE, mAttrs[0], EGL10.EGL_GREEN_SIZE, mAttrs[1],
                    EGL10.EGL_BLUE_SIZE, mAttrs[2], EGL10.EGL_ALPHA_SIZE, mAttrs[3],
                    EGL10.EGL_DEPTH_SIZE, mAttrs[4], EGL10.EGL_STENCIL_SIZE, mAttrs[5],
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
                throw new IllegalArgumentException("No EGL config matches the game's GL attributes");
            }
            return configs[0];
        }
    }
}
