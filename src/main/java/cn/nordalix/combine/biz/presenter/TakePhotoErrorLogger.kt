/*
 * Error handler for the take-photo bus subscription; it only prints the stack trace.
 */
package cn.nordalix.combine.biz.presenter

import io.reactivex.functions.Consumer

internal object TakePhotoErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
