/*
 * Error handler for the share-issue request in ShareIssueViewModel; it only prints the stack
 * trace.
 */
package cn.nordalix.collaboration.biz.vm

import io.reactivex.functions.Consumer

object ShareIssueErrorPrinter : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
