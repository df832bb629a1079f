/*
 * Keeps one EGLContext, set once through the constructor in a final field, and gives it back
 * unchanged.
 */
package graphics.opengl.egl.types;

import android.opengl.EGLContext;

public class EglContextWrapper {

    private final EGLContext context;

    public EglContextWrapper(EGLContext context) {
        this.context = context;
    }

    public EGLContext eglContext() {
        return context;
    }
}
