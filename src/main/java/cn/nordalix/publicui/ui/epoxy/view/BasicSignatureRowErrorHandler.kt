/*
 * Prints the stack trace of any error from the signature event stream.
 */
package cn.nordalix.publicui.ui.epoxy.view

import io.reactivex.functions.Consumer

internal class BasicSignatureRowErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
