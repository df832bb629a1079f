/*
 * Serializes each queued request to JSON and schedules it as a one-time WorkManager job that runs
 * only while a network connection exists and retries with exponential backoff starting at 10
 * seconds. Each request kind has its own tag-based queue, worker class and input-data key. Before
 * scheduling, the queue for that kind is checked, and if it holds more than 25 live jobs, those
 * with the fewest run attempts are cancelled. If building or scheduling the job throws, an error
 * report carrying the request's metadata is scheduled in its place and that report's id is
 * returned.
 */
package com.teldaro.internal.network.delayed

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.teldaro.internal.network.Defaults
import com.teldaro.internal.network.requests.RecordError
import com.teldaro.internal.network.requests.RecordErrorDetails
import java.util.Comparator
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The context is read only for its package name; all scheduling, querying and cancelling go
 * through the injected workManager.
 */
internal class DelayedRequestQueue(context: Context, private val workManager: WorkManager) {

  companion object

  /**
   * Counts only work that is ENQUEUED or RUNNING under a queue's tag.
   */
  private val maxQueueSize = 25

  /**
   * These names serve as WorkManager tags, so getWorkInfosByTag can find one request kind's jobs
   * together. The package-name prefix keeps the tags distinct per app.
   */
  private val eventQueueName = context.packageName + ".teldaRoEvents"
  private val surveyAnswerQueueName = context.packageName + ".teldaRoSurveyAnswer"
  private val surveyHistoryQueueName = context.packageName + ".teldaRoSurveyHistory"
  private val visitorAttributeQueueName = context.packageName + ".teldaRoVisitorAttribute"
  private val errorQueueName = context.packageName + ".teldaRoError"

  /**
   * Returns the id of the scheduled request, or the id of the replacement error report. The queue
   * is trimmed before serialization, so cancellations still happen when the later scheduling
   * fails.
   */
  fun enqueue(queueableRequest: Queueable): UUID {

    // Used as an expression with no else, so this compiles only while the branches cover every
    // Queueable subtype.
    val queueName = when (queueableRequest) {
      is QueueableEvent -> eventQueueName
      is QueueableSurveyAnswer -> surveyAnswerQueueName
      is QueueableSurveyHistory -> surveyHistoryQueueName
      is QueueableVisitorAttribute -> visitorAttributeQueueName
      is QueueableError -> errorQueueName
    }

    enforceQueueLimit(queueName, maxQueueSize)

    val workDataClassName = when (queueableRequest) {
      is QueueableEvent -> QueueableEvent::class.java
      is QueueableSurveyAnswer -> QueueableSurveyAnswer::class.java
      is QueueableSurveyHistory -> QueueableSurveyHistory::class.java
      is QueueableVisitorAttribute -> QueueableVisitorAttribute::class.java
      is QueueableError -> QueueableError::class.java
    }

    // The adapter is built for the concrete class so Moshi writes that subtype's fields. The cast
    // lets toJson accept the Queueable-typed value. A fresh Moshi instance is built on every call.
    @Suppress("UNCHECKED_CAST")
    val queueableString =
      (Moshi.Builder().build().adapter(workDataClassName) as JsonAdapter<Queueable>).toJson(queueableRequest)

    // This is the input-data key for the JSON, and the fallback error message reuses it to say
    // which kind was dropped.
    val eventWorkDataLabel = when (queueableRequest) {
      is QueueableEvent -> "eventWorkData"
      is QueueableSurveyAnswer -> "surveyAnswerWorkData"
      is QueueableSurveyHistory -> "surveyHistoryWorkData"
      is QueueableVisitorAttribute -> "visitorAttributeWorkData"
      is QueueableError -> "errorWorkData"
    }

    try {
      // Building WorkManager Data throws IllegalStateException when the payload exceeds its size
      // limit, which sends an oversized request to the catch below.
      val workManagerInputData = workDataOf(
        eventWorkDataLabel to queueableString
      )

      // Every branch has the same configuration apart from the worker class. With a 10 second
      // exponential backoff, retries come roughly 10, 20 and then 40 seconds apart.
      val workRequest = when (queueableRequest) {
        is QueueableEvent -> OneTimeWorkRequest.Builder(EventWorker::class.java)
          .addTag(queueName)
          .setConstraints(
            Constraints.Builder()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build()
          )
          .setInputData(workManagerInputData)
          .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
          .build()
        is QueueableSurveyAnswer -> OneTimeWorkRequest.Builder(SurveyAnswerWorker::class.java)
          .addTag(queueName)
          .setConstraints(
            Constraints.Builder()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build()
          )
          .setInputData(workManagerInputData)
          .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
          .build()
        is QueueableSurveyHistory -> OneTimeWorkRequest.Builder(SurveyHistoryWorker::class.java)
          .addTag(queueName)
          .setConstraints(
            Constraints.Builder()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build()
          )
          .setInputData(workManagerInputData)
          .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
          .build()
        is QueueableVisitorAttribute -> OneTimeWorkRequest.Builder(VisitorAttributeWorker::class.java)
          .addTag(queueName)
          .setConstraints(
            Constraints.Builder()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build()
          )
          .setInputData(workManagerInputData)
          .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
          .build()
        is QueueableError -> OneTimeWorkRequest.Builder(ErrorWorker::class.java)
          .addTag(queueName)
          .setConstraints(
            Constraints.Builder()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build()
          )
          .setInputData(workManagerInputData)
          .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
          .build()
      }

      // The id is assigned when the request is built, so it can be returned without waiting for
      // WorkManager to persist the job.
      workManager.enqueue(workRequest)
      return workRequest.id

    } catch (e: Exception) {
      // If the request can't be queued, it is dropped and an error report is queued in its place

      val requestMetadata = when (queueableRequest) {
        is QueueableEvent -> queueableRequest.requestMetadata
        is QueueableSurveyAnswer -> queueableRequest.requestMetadata
        is QueueableSurveyHistory -> queueableRequest.requestMetadata
        is QueueableVisitorAttribute -> queueableRequest.requestMetadata
        is QueueableError -> queueableRequest.requestMetadata
      }

      RecordError(
        envId = requestMetadata.environment,
        vid = requestMetadata.visitor,
        userAgent = Defaults.userAgent,
        err = RecordErrorDetails(
          message = eventWorkDataLabel + " (" + queueableString?.length + " bytes)" +
            ", original request dropped." +
            " Error: " + e.message,
          stack = e.stackTrace.contentToString()
        )
      ).let {
        // This job skips enforceQueueLimit, so the error queue is not trimmed on this path. If
        // this scheduling also throws, the exception leaves enqueue.
        val workRequest =
          OneTimeWorkRequest.Builder(ErrorWorker::class.java)
            .addTag(errorQueueName)
            .setConstraints(
              Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            )
            .setInputData(
              workDataOf(
                "errorWorkData" to Moshi.Builder().build()
                  .adapter(QueueableError::class.java).toJson(
                    QueueableError(
                      it,
                      requestMetadata = requestMetadata
                    )
                  )
              )
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()

        workManager.enqueue(workRequest)

        return workRequest.id
      }
    }
  }

  /**
   * Sorts in ascending order of runAttemptCount, so jobs that have been tried least come first and
   * are cancelled first.
   */
  private class RunAttemptComparator : Comparator<WorkInfo> {
    override fun compare(o1: WorkInfo, o2: WorkInfo): Int {
      return compareValues(o1.runAttemptCount, o2.runAttemptCount)
    }
  }

  // Cancels pending work with the fewest run attempts while the queue is over its limit
  private fun enforceQueueLimit(queueName: String, limit: Int) {
    // The get() call blocks until the query completes. Jobs that are succeeded, failed, cancelled
    // or blocked do not count toward the limit.
    val items = workManager.getWorkInfosByTag(queueName).get().filter { workInfo ->
      workInfo.state == WorkInfo.State.ENQUEUED || workInfo.state == WorkInfo.State.RUNNING
    }.sortedWith(RunAttemptComparator())

    // For example, with a limit of 25 and 28 live jobs, delta is -3 and the first three sorted
    // jobs are cancelled. sortedWith is stable, so ties keep the order WorkManager returned.
    val delta = limit - items.size

    if (delta >= 0) return

    for (index in 0 until abs(delta)) {
      workManager.cancelWorkById(items[index].id)
    }
  }
}
