package com.teldaro.internal.network

import android.os.Parcelable
import com.teldaro.core.util.time.Clock
import com.teldaro.internal.network.requests.HistoryActionType
import com.teldaro.internal.network.requests.SurveyAnswer
import com.teldaro.internal.network.requests.SurveyAnswerData
import com.teldaro.internal.network.requests.SurveyHistory
import com.teldaro.internal.network.responses.Survey
import java.util.UUID

/**
 * One showing of a survey: reports to the callback that it was seen, which questions were seen,
 * each answer, and its close. The flags and answers given to the constructor restore a session
 * after the fragment was recreated.
 */
internal class SurveySession(
    private val survey: Survey,
    private val callback: SessionCallback,
    private var surveySeenSent: Boolean,
    private var surveyCompleted: Boolean,
    private var answersSubmitted: Boolean,
    private var lastQuestionSeen: Int,
    responses: List<Parcelable>,
) {
    val responses: MutableList<Parcelable> = responses.toMutableList()

    fun start() {
        if (!surveySeenSent) {
            sendHistory(HistoryActionType.surveySeen, null, true)
            surveySeenSent = true
        }
    }

    /**
     * Questions are known by name here; lastQuestionSeen keeps the name, -1 before any.
     */
    fun onQuestionSeen(questionName: Int) {
        val isNew = questionName != lastQuestionSeen
        lastQuestionSeen = questionName
        sendHistory(HistoryActionType.questionSeen, questionName, isNew)
    }

    fun answerQuestion(index: Int, response: Any, timeSeenMs: Long) {
        val question = survey.questions.getOrNull(index) ?: return
        val data = SurveyAnswerData(timeSeenMs, Clock.now(), question.name, response)
        responses.add(data)
        callback.sendSurveyAnswer(
            survey.surveyId ?: 0,
            SurveyAnswer(responses = listOf(data), responseGroupUid = survey.responseGroupUid.orEmpty())
        )
        answersSubmitted = true
    }

    /**
     * The survey has no question left to show.
     */
    fun resetQuestion() {
        surveyCompleted = true
    }

    fun finish() {
        sendHistory(HistoryActionType.surveyClosed, lastQuestionSeen.takeIf { it >= 0 }, !surveyCompleted)
    }

    fun isSurveyCompleted() = surveyCompleted

    fun areAnswersSubmitted() = answersSubmitted

    fun lastQuestionSeen() = lastQuestionSeen

    private fun sendHistory(action: HistoryActionType, questionId: Int?, isNew: Boolean) {
        callback.sendSurveyHistory(
            SurveyHistory(
                eid = UUID.randomUUID().toString(),
                sid = survey.surveyId ?: 0,
                qid = questionId,
                vid = survey.vid,
                isNew = isNew,
                action = action,
                responseGroupUid = survey.responseGroupUid.orEmpty()
            )
        )
    }
}
