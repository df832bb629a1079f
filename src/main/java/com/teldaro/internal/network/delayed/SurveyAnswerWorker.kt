/*
 * Background worker that replays a queued survey answer. It reads the JSON stored in its input
 * data under inputDataKey and decodes it with Moshi into a QueueableSurveyAnswer. It then sends
 * the answer with its request metadata through Repository and maps the repository result to a work
 * result.
 */
package com.teldaro.internal.network.delayed

import android.content.Context
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.teldaro.internal.network.Repository

internal class SurveyAnswerWorker(appContext: Context, workerParams: WorkerParameters):
    AbstractWorker(appContext, workerParams, "surveyAnswerWorkData") {

    override suspend fun doWork(): Result {
        val jsonString = workerParams.inputData.getString(inputDataKey) ?: ""
        val moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<QueueableSurveyAnswer> = moshi.adapter(QueueableSurveyAnswer::class.java)

        // A JSON null decodes to null and ends the work as failed.
        val queueableSurveyAnswer = adapter.fromJson(jsonString)
            ?: return Result.failure()

        // An expired request is reported as a failure instead of being sent.
        if (isExpired(queueableSurveyAnswer.requestMetadata)) {
            return Result.failure()
        }

        val surveyAnswer = queueableSurveyAnswer.surveyAnswer
        val metadata = queueableSurveyAnswer.requestMetadata
        val repo = Repository()
        val result = repo.sendDelayedSurveyAnswer(surveyAnswer, metadata)

        return result.toWorkResult()
    }
}
