/*
 * Stand-in for the Cocos2d-x engine's GL view (a game engine, not rebuilt here). The engine's
 * renderer is not part of it, so the view draws nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
