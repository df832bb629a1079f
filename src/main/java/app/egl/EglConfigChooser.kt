/*
 * Asks EGL for one RGBA 8888 config usable for window and pbuffer surfaces, at OpenGL ES 2 or ES
 * 3, optionally with a recordable attribute. buildAttribList builds the key/value attribute array,
 * and chooseConfig passes it to eglChooseConfig and wraps the first match, or returns null.
 */
package app.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.util.Log
import graphics.opengl.egl.types.EglAttributes
import graphics.opengl.egl.types.EglConfigWrapper
import graphics.opengl.egl.types.EglDisplayWrapper

open class EglConfigChooser {

    /**
     * Chooses an EGL config by [desiredOpenGlesVersion] and [android_recordable]
     */
    fun chooseConfig(displayHandle: EglDisplayWrapper, desiredOpenGlesVersion: Int, android_recordable: Boolean)
            :EglConfigWrapper? {

        // Build the config attribs desired

        var attribList = buildAttribList(desiredOpenGlesVersion, android_recordable)

        // Request OpenGLES configuration

        val configs = arrayOfNulls<EglConfigWrapper>(1)

        // Grab the first candidate available

        val numConfigs = IntArray(1)
        // eglChooseConfig fills at most one slot here because the requested config size is 1, and
        // numConfigs receives how many slots it wrote.
        val eglConfigs = arrayOfNulls<EGLConfig>(1)
        val result = EGL14.eglChooseConfig(
            displayHandle.eglDisplay(),
            attribList,
            0,
            eglConfigs,
            0,
            1,
            numConfigs,
            0)

        // A successful call can still match nothing: numConfigs is then 0 and eglConfigs[0] stays
        // null, so the method returns null without logging the warning.
        if (result) {
            // configs has length 1, so this loop only wraps index 0.
            for (i in configs.indices) {
                // Wrap each returned config, leaving missing ones null

                val config = eglConfigs[i]
                configs[i] = if (config != null) EglConfigWrapper(config) else null
            }
        }
        // Handle {@link #eglChooseConfig} failure

        if (!result) {
            Log.w(
                "EglConfigChooser",
                "Unable to find RGB8888 / $desiredOpenGlesVersion EGLConfig")
            return null
        }

        // By default this is the first item in the list

        return configs[0]
    }

    /**
     * Returns alternating key and value entries ending with none. A version of 3 or higher asks
     * for the ES2 bit or'ed with the ES3 bit, and 2 or lower asks for the ES2 bit only. When
     * android_recordable is false, the pair slot becomes none followed by 0. Because EGL stops
     * reading at the first none, the list ends there, before the trailing none. When it is true,
     * the pair is 12610 with value 1.
     */
    fun buildAttribList(desiredOpenGlesVersion: Int, android_recordable: Boolean): IntArray {
        // Build request for RGBA-8 8888 EGLConfig

        val opengl_flag_type: Int =
            if (desiredOpenGlesVersion >= 3) {
                // OGLES 3
                (EglAttributes.openGlEs2Bit()
                        or EglAttributes.openGlEs3Bit())
            } else {
                // OGLES 2
                EglAttributes.openGlEs2Bit()
            }

        // @formatter:off
        val attribList = intArrayOf(
            EglAttributes.redSize(), 8,
            EglAttributes.greenSize(), 8,
            EglAttributes.blueSize(), 8,
            EglAttributes.alphaSize(), 8,
            EglAttributes.surfaceType(),
            EglAttributes.windowBit() or EglAttributes.pbufferBit(),
            EglAttributes.renderableType(), opengl_flag_type,
            if (android_recordable)
                12610
            else
                EglAttributes.none(),
                    if (android_recordable)
                        1
                    else
                        0,
            EglAttributes.none())

        return attribList
    }

    companion object
}
