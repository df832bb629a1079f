package com.teldaro.core.util.time

import java.util.concurrent.TimeUnit

/**
 * The SDK's time source, in epoch milliseconds.
 */
internal object Clock {

    fun now(): Long = System.currentTimeMillis()

    fun seconds(seconds: Int): Long = TimeUnit.SECONDS.toMillis(seconds.toLong())

    /**
     * How long a queued request stays worth sending: the given number of days.
     */
    fun backoff(days: Int): Long = TimeUnit.DAYS.toMillis(days.toLong())

    fun isExpired(sessionEpochMillis: Long, backoffMillis: Long): Boolean =
        now() - sessionEpochMillis > backoffMillis
}
