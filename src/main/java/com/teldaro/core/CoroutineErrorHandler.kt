/*
 * A coroutine exception handler that sends each exception it receives to the logError method of a
 * newly created Repository. It registers under whatever context key the caller passes in.
 */
package com.teldaro.core

import com.teldaro.internal.network.Repository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Repository().logError(exception)
    }
}
