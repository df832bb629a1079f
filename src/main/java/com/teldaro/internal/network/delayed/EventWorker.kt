/*
 * Sends one queued event the same way ErrorWorker sends an error, except that the event is flagged
 * as delayed and sent as a one-element DelayedEvents batch.
 */
package com.teldaro.internal.network.delayed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.squareup.moshi.Moshi
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.requests.DelayedEvents

internal class EventWorker(appContext: Context, workerParams: WorkerParameters) :
    AbstractWorker(appContext, workerParams, "eventWorkData") {

    override suspend fun doWork(): ListenableWorker.Result {
        val eventWorkData = workerParams.inputData.getString(inputDataKey) ?: ""

        val moshi = Moshi.Builder().build().adapter(QueueableEvent::class.java)

        val eventItem = moshi.fromJson(eventWorkData) ?: return ListenableWorker.Result.failure()

        // An expired item returns failure, not retry, so it is dropped for good.
        if (isExpired(eventItem.requestMetadata)) return ListenableWorker.Result.failure()

        // copy leaves the decoded item unchanged and sends a version whose delayed flag is true.
        val event = eventItem.event.copy(delayed = true)

        val result = Repository().sendDelayedEvents(
            delayedEvents = DelayedEvents(events = listOf(event)),
            metaData = eventItem.requestMetadata
        )

        return result.toWorkResult()
    }
}
