/*
 * Sends one queued error when WorkManager runs it: it decodes a QueueableError from the input
 * string, drops the error if its metadata has expired, and otherwise sends it through Repository.
 */
package com.teldaro.internal.network.delayed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.squareup.moshi.Moshi
import com.teldaro.internal.network.Repository

internal class ErrorWorker(appContext: Context, workerParams: WorkerParameters) :
    AbstractWorker(appContext, workerParams, "errorWorkData") {

    override suspend fun doWork(): ListenableWorker.Result {
        val errorWorkData = workerParams.inputData.getString(inputDataKey) ?: ""

        val moshi = Moshi.Builder().build().adapter(QueueableError::class.java)

        // A JSON null decodes to null and ends the work as a failure; a missing or null field
        // throws from the adapter instead.
        val errorItem = moshi.fromJson(errorWorkData) ?: return ListenableWorker.Result.failure()

        if (isExpired(errorItem.requestMetadata)) {
            return ListenableWorker.Result.failure()
        }

        val result = Repository()
            .sendDelayedError(error = errorItem.recordError, metaData = errorItem.requestMetadata)

        return result.toWorkResult()
    }
}
