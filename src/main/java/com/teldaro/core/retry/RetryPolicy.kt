package com.teldaro.core.retry

/**
 * The delays between retries of the SDK's start-up calls; reset starts again from the first.
 */
class RetryPolicy(private val delays: List<Long>) {

    private var attempt = 0

    fun reset() {
        attempt = 0
    }
}
