/*
 * Static getters that return EGL14 and EGLExt constants for building a config attribute list, so
 * callers need not refer to those classes directly.
 */
package graphics.opengl.egl.types;

import android.opengl.EGL14;
import android.opengl.EGLExt;

/**
 * The EGL attribute names and bits used to choose a config.
 */
public final class EglAttributes {

    private EglAttributes() {
    }

    public static int openGlEs2Bit() {
        return EGL14.EGL_OPENGL_ES2_BIT;
    }

    public static int openGlEs3Bit() {
        // The ES 3 renderable bit comes from the KHR extension constants in EGLExt.
        return EGLExt.EGL_OPENGL_ES3_BIT_KHR;
    }

    public static int redSize() {
        return EGL14.EGL_RED_SIZE;
    }

    public static int greenSize() {
        return EGL14.EGL_GREEN_SIZE;
    }

    public static int blueSize() {
        return EGL14.EGL_BLUE_SIZE;
    }

    public static int alphaSize() {
        return EGL14.EGL_ALPHA_SIZE;
    }

    public static int surfaceType() {
        return EGL14.EGL_SURFACE_TYPE;
    }

    public static int windowBit() {
        return EGL14.EGL_WINDOW_BIT;
    }

    public static int pbufferBit() {
        return EGL14.EGL_PBUFFER_BIT;
    }

    public static int renderableType() {
        return EGL14.EGL_RENDERABLE_TYPE;
    }

    public static int none() {
        // EGL_NONE ends an attribute list, so it goes last.
        return EGL14.EGL_NONE;
    }
}
