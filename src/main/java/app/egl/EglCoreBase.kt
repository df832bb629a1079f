/*
 * Initializes the default display, picks a config for the target version and creates a context
 * that shares objects with sharedContext. If initialization fails or no config is found, context
 * stays EGL_NO_CONTEXT. acquire binds the context with no surfaces; release unbinds, destroys and
 * terminates, then resets both fields.
 */
package app.egl

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import graphics.opengl.egl.types.EglContextWrapper
import graphics.opengl.egl.types.EglDisplayWrapper

/**
 * An EGL context of the target OpenGL ES version on the default display, sharing objects with the
 * given context. acquire makes it current on the calling thread; release destroys it.
 */
open class EglCoreBase<C : EglContextWrapper>(sharedContext: C, targetVersion: Int) : Releasable {

    private var display: EGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT

    init {
        // eglInitialize writes the major version into index 0 and the minor version into index 1.
        val version = IntArray(2)
        if (EGL14.eglInitialize(display, version, 0, version, 1)) {
            EglConfigChooser().chooseConfig(EglDisplayWrapper(display), targetVersion, false)?.let { config ->
                context = EGL14.eglCreateContext(
                    display, config.eglConfig(), sharedContext.eglContext(),
                    intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, targetVersion, EGL14.EGL_NONE), 0
                )
            }
        }
    }

    override fun acquire() {
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context)
    }

    override fun release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first means the context is no longer current on this thread when it is
            // destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            if (context != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(display, context)
            EGL14.eglTerminate(display)
        }
        display = EGL14.EGL_NO_DISPLAY
        context = EGL14.EGL_NO_CONTEXT
    }
}
