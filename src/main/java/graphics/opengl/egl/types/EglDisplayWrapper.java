/*
 * Keeps one EGLDisplay, set once through the constructor in a final field, and gives it back
 * unchanged.
 */
package graphics.opengl.egl.types;

import android.opengl.EGLDisplay;

public class EglDisplayWrapper {

    private final EGLDisplay display;

    public EglDisplayWrapper(EGLDisplay display) {
        this.display = display;
    }

    public EGLDisplay eglDisplay() {
        return display;
    }
}
