package com.teldaro.core

import android.util.Log

/**
 * Records the SDK's analytics points in the log.
 */
internal object EventTracker {

    fun track(event: AnalyticsEvent) {
        Log.d("TeldaRo", "track " + event.name)
    }
}
