/*
 * Holds one EGLConfig, set once through the constructor in a final field, and returns it as
 * passed.
 */
package graphics.opengl.egl.types;

import android.opengl.EGLConfig;

public class EglConfigWrapper {

    private final EGLConfig config;

    public EglConfigWrapper(EGLConfig config) {
        this.config = config;
    }

    public EGLConfig eglConfig() {
        return config;
    }
}
