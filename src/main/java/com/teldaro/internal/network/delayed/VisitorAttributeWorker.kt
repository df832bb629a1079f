/*
 * Background worker that replays a queued visitor attribute update. It decodes its input data JSON
 * into a QueueableVisitorAttribute and fails the work when the payload is null or its metadata has
 * expired. Otherwise it passes the key, value and metadata to Repository and maps the result to a
 * work result.
 */
package com.teldaro.internal.network.delayed

import android.content.Context
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.teldaro.internal.network.Repository

internal class VisitorAttributeWorker(appContext: Context, workerParams: WorkerParameters):
    AbstractWorker(appContext, workerParams, "visitorAttributeWorkData") {

    override suspend fun doWork(): Result {
        val jsonString = workerParams.inputData.getString(inputDataKey) ?: ""
        val moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<QueueableVisitorAttribute> = moshi.adapter(QueueableVisitorAttribute::class.java)

        val queueableVisitorAttribute = adapter.fromJson(jsonString)
            ?: return Result.failure()

        if (isExpired(queueableVisitorAttribute.requestMetadata)) {
            return Result.failure()
        }

        // The key and value are sent exactly as they were queued, together with the original
        // request metadata.
        val key = queueableVisitorAttribute.key
        val value = queueableVisitorAttribute.value
        val metadata = queueableVisitorAttribute.requestMetadata
        val repo = Repository()
        val result = repo.updateDelayedVisitorAttribute(key, value, metadata)

        return result.toWorkResult()
    }
}
