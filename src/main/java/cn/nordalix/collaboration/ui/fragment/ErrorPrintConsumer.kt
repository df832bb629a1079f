/*
 * An RxJava error consumer that prints the stack trace of each Throwable it receives.
 */
package cn.nordalix.collaboration.ui.fragment

import io.reactivex.functions.Consumer

internal object ErrorPrintConsumer : Consumer<Throwable> {
  override fun accept(it: Throwable) = it.printStackTrace()
}
