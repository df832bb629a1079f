/*
 * Wraps a plain function so that it can be invoked through a suspending run method.
 */
package com.teldaro.core

internal class UiParallelAction(private val action: () -> Unit) {
    suspend fun run() {
        action()
    }
}
