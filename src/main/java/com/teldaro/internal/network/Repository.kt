/*
 * Wraps the remote API for config, users, visitor attributes, events, surveys and error reports,
 * sending each request through RetryHelper either with retries or as a single call. Direct sends
 * build a queueable copy of the request with a fresh RequestMetadata, and handleResult puts that
 * copy on the shared Defaults queue when the call ends in a server error or an I/O error. The
 * Delayed methods send queued items later with the authentication and visitor stored in their
 * metadata, and they never re-enqueue on failure. Error reports are never sent directly:
 * recordError only enqueues them, and sendDelayedError delivers them.
 */
package com.teldaro.internal.network

import android.util.Base64
import com.teldaro.core.util.time.Clock
import com.teldaro.internal.network.delayed.Queueable
import com.teldaro.internal.network.delayed.QueueableError
import com.teldaro.internal.network.delayed.QueueableEvent
import com.teldaro.internal.network.delayed.QueueableSurveyAnswer
import com.teldaro.internal.network.delayed.QueueableSurveyHistory
import com.teldaro.internal.network.delayed.QueueableVisitorAttribute
import com.teldaro.internal.network.delayed.RequestMetadata
import com.teldaro.internal.network.requests.Attribute
import com.teldaro.internal.network.requests.DelayedEvents
import com.teldaro.internal.network.requests.DelayedSurveyHistory
import com.teldaro.internal.network.requests.Event
import com.teldaro.internal.network.requests.Metadata
import com.teldaro.internal.network.requests.RecordError
import com.teldaro.internal.network.requests.RecordErrorDetails
import com.teldaro.internal.network.requests.SurveyAnswer
import com.teldaro.internal.network.requests.SurveyHistory
import com.teldaro.internal.network.requests.User
import com.teldaro.internal.network.responses.Authorization
import com.teldaro.internal.network.responses.Config
import com.teldaro.internal.network.responses.Survey

/**
 * Only getConfig and getUser pass retries and timeoutMillis to RetryHelper; every other retried
 * call uses RetryHelper's own defaults.
 */
internal class Repository(
    private val service: TeldaRoApi = Defaults.api,
    private val retries: Int = 2,
    private val timeoutMillis: Long = 5000L,
) {

    suspend fun getConfig(): NetworkResult<Config?> {
        // The lambda argument comes from RetryHelper and is forwarded as the last API parameter,
        // as in every call below.
        return RetryHelper.retry(retries, timeoutMillis) { service.getConfig(Defaults.environmentId, it) }
    }

    suspend fun getUser(user: User, createAnonVisitor: Boolean): NetworkResult<Authorization> {
        // The flag only picks the endpoint; both branches use the same retry settings and return
        // the authorization unchanged.
        return if (createAnonVisitor) {
            RetryHelper.retry(retries, timeoutMillis) { service.getUserAnonymous(user, Defaults.environmentId, it) }
        } else {
            RetryHelper.retry(retries, timeoutMillis) { service.getUser(user, Defaults.environmentId, it) }
        }
    }

    suspend fun updateUser(user: User): NetworkResult<Authorization> {
        return RetryHelper.retry { service.updateUser(user, Defaults.environmentId, Defaults.visitorId, it) }
    }

    suspend fun updateVisitorAttribute(key: String, value: Any): NetworkResult<Unit?> {
        // A single attempt; if it fails with a server or I/O error, the attribute is queued with
        // metadata captured now.
        return RetryHelper.call { service.updateVisitorAttribute(key, Attribute(value), Defaults.visitorId, it) }.apply {
            handleResult(this, QueueableVisitorAttribute(key, value, RequestMetadata()))
        }
    }

    suspend fun updateDelayedVisitorAttribute(
        key: String,
        value: Any,
        metaData: RequestMetadata,
    ): NetworkResult<Unit?> {
        return RetryHelper.call {
            service.updateDelayedVisitorAttribute(key, Attribute(value), metaData.authentication, metaData.visitor, it)
        }
    }

    suspend fun sendEvent(event: Event, sendDelayed: Boolean): NetworkResult<Survey> {
        // The queueable is built before the branch, so the queued path and the failure path keep
        // the same metadata snapshot.
        val queueable = QueueableEvent(event, RequestMetadata())
        if (sendDelayed) {
            // If Defaults.queue() returns null, the event is dropped and Empty is still returned.
            Defaults.queue()?.enqueue(queueable)
            return NetworkResult.Empty
        }
        return RetryHelper.retry { service.sendEvent(event, Defaults.visitorId, it) }.apply {
            handleResult(this, queueable)
        }
    }

    suspend fun sendDelayedEvents(
        delayedEvents: DelayedEvents,
        metaData: RequestMetadata,
    ): NetworkResult<Survey> {
        return RetryHelper.retry {
            service.sendDelayedEvents(delayedEvents, metaData.authentication, metaData.visitor, it)
        }
    }

    suspend fun getSurvey(surveyId: String, vid: Int): NetworkResult<Survey> {
        return RetryHelper.retry { service.getSurvey(Defaults.environmentId, surveyId, vid, it) }
    }

    suspend fun sendSurveyAnswer(
        surveyId: Int,
        answer: SurveyAnswer,
        authentication: String,
        visitor: String,
    ): NetworkResult<Unit?> {
        return RetryHelper.call { service.sendSurveyAnswer(answer, authentication, visitor, Defaults.environmentId, it) }.apply {
            // The survey id goes only into the queued metadata; the direct request itself does not
            // carry it.
            handleResult(this, QueueableSurveyAnswer(answer, RequestMetadata(survey = surveyId)))
        }
    }

    suspend fun sendDelayedSurveyAnswer(answer: SurveyAnswer, metadata: RequestMetadata): NetworkResult<Unit?> {
        return RetryHelper.call {
            service.sendDelayedSurveyAnswer(
                answer,
                metadata.authentication,
                metadata.visitor,
                metadata.environment,
                it,
            )
        }
    }

    suspend fun sendSurveyHistory(
        surveyId: Int,
        surveyHistory: SurveyHistory,
        authentication: String,
        visitor: String,
    ): NetworkResult<Unit?> {
        return RetryHelper.call { service.sendSurveyHistory(surveyId, surveyHistory, authentication, visitor, it) }.apply {
            handleResult(this, QueueableSurveyHistory(surveyHistory, RequestMetadata(survey = surveyId)))
        }
    }

    suspend fun sendDelayedSurveyHistory(
        surveyHistory: DelayedSurveyHistory,
        metaData: RequestMetadata,
    ): NetworkResult<Unit?> {
        return RetryHelper.call {
            service.sendDelayedSurveyHistory(
                metaData.survey ?: 0,
                surveyHistory,
                metaData.authentication,
                metaData.visitor,
                it,
            )
        }
    }

    /**
     * message and stack start with fallbacks, so a Throwable whose message is null still yields
     * "Empty message". If reading the stack trace throws, stack becomes "Empty stack". The finally
     * block reports the error on every path.
     */
    fun logError(e: Throwable, cause: String = "") {
        var message = "Empty message"
        var stack = ""
        try {
            message = e.message ?: "Empty message"
            stack = e.stackTrace.contentToString()
        } catch (ignored: Exception) {
            stack = "Empty stack"
        } finally {
            recordError(message, stack, cause)
        }
    }

    fun recordError(
        message: String,
        stack: String,
        cause: String = "",
        callSite: String = "",
        metadata: Metadata = Metadata(),
    ): NetworkResult<Unit?> {
        // reqData supplies the environment and visitor written into the error body; the queued
        // item gets its own separate RequestMetadata.
        val reqData = RequestMetadata()
        val details = RecordErrorDetails(message, stack, cause, callSite)
        val error =
            RecordError(reqData.environment, reqData.visitor, Defaults.userAgent.toString(), details, metadata)
        // Nothing is sent here, so the result is always Empty; with no queue, the report is lost.
        Defaults.queue()?.enqueue(QueueableError(error, RequestMetadata()))
        return NetworkResult.Empty
    }

    suspend fun sendDelayedError(
        error: RecordError,
        metaData: RequestMetadata,
        encoder: (String) -> String = Utf8Base64Encoder,
    ): NetworkResult<Unit?> {
        return RetryHelper.call {
            // The visitor slot receives Base64 of a string built from the current Clock time, not
            // the stored visitor. Tests can pass their own encoder to replace it.
            service.recordError(error, metaData.authentication, encoder("teldaro-${Clock.now()}-error"), it)
        }
    }

    private object Utf8Base64Encoder : (String) -> String {
        /**
         * NO_WRAP keeps the encoded value on one line, with no trailing newline.
         */
        override fun invoke(string: String) =
            Base64.encodeToString(string.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * Success and every failure code except SERVER_ERROR enqueue nothing; results not matched,
     * such as Empty, are ignored too.
     */
    private fun <T> handleResult(result: NetworkResult<T>, queueable: Queueable) {
        when (result) {
            is NetworkResult.Success -> Unit
            is NetworkResult.Failure -> when (result.errorCode) {
                NetworkResult.Failure.ErrorCode.SERVER_ERROR -> Defaults.queue()?.enqueue(queueable)
                else -> Unit
            }
            is NetworkResult.IoErrorResult -> Defaults.queue()?.enqueue(queueable)
            else -> Unit
        }
    }
}
