/*
 * Background worker that replays a queued survey history. It decodes the JSON stored in its input
 * data under inputDataKey into a QueueableSurveyHistory with Moshi. It drops the work as failed
 * when the payload is null or its metadata has expired. Otherwise it sends the history through
 * Repository.
 */
package com.teldaro.internal.network.delayed

import android.content.Context
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.requests.toDelayedSurveyHistory

internal class SurveyHistoryWorker(appContext: Context, workerParams: WorkerParameters):
    AbstractWorker(appContext, workerParams, "surveyHistoryWorkData") {

    override suspend fun doWork(): Result {
        val jsonString = workerParams.inputData.getString(inputDataKey) ?: ""
        val moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<QueueableSurveyHistory> = moshi.adapter(QueueableSurveyHistory::class.java)

        val queueableSurveyHistory = adapter.fromJson(jsonString)
            ?: return Result.failure()

        if (isExpired(queueableSurveyHistory.requestMetadata)) {
            return Result.failure()
        }

        // The stored history is converted to its delayed form before sending, since
        // sendDelayedSurveyHistory takes that form.
        val surveyHistory = queueableSurveyHistory.surveyHistory.toDelayedSurveyHistory()
        val metadata = queueableSurveyHistory.requestMetadata
        val repo = Repository()
        val result = repo.sendDelayedSurveyHistory(surveyHistory, metadata)

        return result.toWorkResult()
    }
}
