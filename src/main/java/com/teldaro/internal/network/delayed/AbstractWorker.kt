/*
 * Base for the delayed-send workers: it holds the input-data key a subclass reads its JSON from,
 * checks a request's age against a backoff taken from Clock, and maps a NetworkResult onto a
 * WorkManager result.
 */
package com.teldaro.internal.network.delayed

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.teldaro.core.util.time.Clock
import com.teldaro.internal.network.NetworkResult

internal abstract class AbstractWorker(
    appContext: Context,
    protected val workerParams: WorkerParameters,
    protected val inputDataKey: String
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Computed once for each worker instance, when the instance is constructed.
     */
    private var backoffMillis = Clock.backoff(1)

    protected fun isExpired(requestMetadata: RequestMetadata): Boolean {
        return Clock.isExpired(
            sessionEpochMillis = requestMetadata.createdAt,
            backoffMillis = backoffMillis
        )
    }

    /**
     * Only IoErrorResult asks WorkManager to retry; Failure ends the work for good, and Empty
     * counts as success.
     */
    protected fun <A> NetworkResult<A>.toWorkResult(): ListenableWorker.Result {
        return when (this) {
            is NetworkResult.Success -> ListenableWorker.Result.success()
            is NetworkResult.Failure -> ListenableWorker.Result.failure()
            is NetworkResult.IoErrorResult -> ListenableWorker.Result.retry()
            is NetworkResult.Empty -> ListenableWorker.Result.success()
        }
    }
}
