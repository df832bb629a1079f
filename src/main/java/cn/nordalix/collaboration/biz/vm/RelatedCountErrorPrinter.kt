/*
 * Error handler for the related-issue count request; it only prints the stack trace.
 */
package cn.nordalix.collaboration.biz.vm

import io.reactivex.functions.Consumer

object RelatedCountErrorPrinter : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
