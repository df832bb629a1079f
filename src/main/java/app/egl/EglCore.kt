package app.egl

import android.opengl.EGLContext
import graphics.opengl.egl.types.EglContextWrapper

/**
 *  EGL core created from an existing [EGLContext] and a target version.
 */
class EglCore
constructor(
    ctx: EGLContext,
    targetVersion: Int): EglCoreBase<EglContextWrapper>(EglContextWrapper(ctx), targetVersion) {

    companion object

    /**
     * Finalizes resources
     */
    fun dispose() {
        // Releases through the base class.
        super.release()
    }

    /**
     * Finalizer
     */
    protected fun finalize() {
        // Releases resources on collection if dispose was never called.
        dispose()
    }

}
