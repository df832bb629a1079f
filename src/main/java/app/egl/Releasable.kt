package app.egl

/**
 * Something held between acquire and release.
 */
interface Releasable {

    fun acquire()

    fun release()
}
