/*
 * Registers under the CoroutineExceptionHandler key so that launch picks it up, and sends each
 * uncaught exception to logError on a new Repository.
 */
package com.teldaro.internal.ui

import com.teldaro.internal.network.Repository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorHandler(): AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Repository().logError(exception)
    }
}
