/*
 * Runs a suspending block while holding the mutex returned by impl, with impl's disabled info
 * deciding what happens. If there is no disabled state, the block runs. If the state is anything
 * other than connectivity, or the retry policy declines, onDisabled is called on the Main
 * dispatcher instead. For connectivity, the config is fetched once and the disabled info is read
 * again before choosing.
 */
package com.teldaro.core

import com.teldaro.internal.network.responses.ConnectivityState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class BackgroundSerialTask(
    private val impl: TeldaRoImpl,
    private val block: suspend () -> Unit,
    private val onDisabled: (() -> Unit)?
) {
    suspend fun run() {
        val mutex = impl.getMutex()
        mutex.withLock {
            val error = impl.getDisabledInfo()
            val errorState = error?.disabledState
            if (errorState == null) {
                block()
            } else if (errorState != ConnectivityState.connectivity) {
                // A null onDisabled still switches to Main but does nothing there.
                withContext(Dispatchers.Main) { onDisabled?.invoke() }
            } else {
                // Disabled for connectivity: refresh the config once and run the block if that clears it.
                val policy = impl.getRetryPolicy()
                if (!policy.shouldRetry()) {
                    withContext(Dispatchers.Main) { onDisabled?.invoke() }
                } else {
                    // The fetch runs while the lock is still held, and the block runs only if the
                    // disabled state reads null afterwards.
                    impl.fetchConfig()
                    val errorAfterFetch = impl.getDisabledInfo()
                    if (errorAfterFetch?.disabledState == null) {
                        block()
                    } else {
                        withContext(Dispatchers.Main) { onDisabled?.invoke() }
                    }
                }
            }
        }
    }
}
