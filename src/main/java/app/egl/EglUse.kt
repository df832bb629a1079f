/*
 * Runs block between acquire and release, even if block throws.
 */
package app.egl

fun Releasable.use(block: () -> Unit) {
    acquire()
    try {
        block()
    } finally {
        release()
    }
}
