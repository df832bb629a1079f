/*
 * Error handler for image-info lookups that prints the stack trace.
 */
package cn.nordalix.photo.ui.activity

import io.reactivex.functions.Consumer

object ImageInfoErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
