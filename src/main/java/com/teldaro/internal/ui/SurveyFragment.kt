/*
 * Shows a survey in a bottom sheet dialog and connects its SurveyView to a SurveySession. The
 * survey, theme color and token arrive as arguments from newInstance. onViewCreated rebuilds and
 * starts the session from the state that onSaveInstanceState saved, then tells the view which
 * question to show. Answers update the session and are routed to the next question index, and the
 * session calls back to send answers and history on IO coroutines. Closing or cancelling finishes
 * the session and notifies the FragmentCallback.
 */
package com.teldaro.internal.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.teldaro.R
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.SessionCallback
import com.teldaro.internal.network.SurveySession
import com.teldaro.internal.network.requests.SurveyAnswer
import com.teldaro.internal.network.requests.SurveyHistory
import com.teldaro.internal.network.responses.Option
import com.teldaro.internal.network.responses.Question
import com.teldaro.internal.network.responses.QuestionType
import com.teldaro.internal.network.responses.Survey
import com.teldaro.internal.network.routing.RoutingResolver
import com.teldaro.internal.ui.views.SurveyCallback
import com.teldaro.internal.ui.views.SurveyView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SurveyFragment : BottomSheetDialogFragment(), SurveyCallback, SessionCallback {

    companion object {

        /**
         * Packs the survey, theme color and token into arguments so they survive recreation, and
         * later code reads them back by these same keys.
         */
        fun newInstance(survey: Survey, themeColor: String, token: String): SurveyFragment {
            val surveyFragment = SurveyFragment()

            val args = Bundle().apply {
                putParcelable("survey", survey)
                putString("themeColor", themeColor)
                putString("token", token)
            }

            surveyFragment.arguments = args;
            return surveyFragment
        }
    }

    private var session: SurveySession? = null
    private var callback: FragmentCallback? = null
    /**
     * Index of the question to display; it is saved across recreation and set to -1 when routing
     * gives no valid next question.
     */
    private var questionIndex = 0

    fun setFragmentCallback(callback: FragmentCallback?) {
        this.callback = callback
    }

    private fun createExceptionHandler(): CoroutineExceptionHandler = CoroutineErrorHandler()

    /**
     * Shared by the cancel and close paths; with no session, only the callback is notified.
     */
    private fun finishSurvey() {
        session?.finish()
        callback?.didFinish()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wraps the activity context in the library theme so that the layout's attributes resolve
        // against teldaro_theme rather than the host's theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.teldaro_theme)
        val inflaterWrapper = inflater.cloneInContext(contextThemeWrapper)
        return inflaterWrapper.inflate(R.layout.teldaro_fragment_survey, container, false)
    }

    override fun onDestroyView() {
        view?.let { v ->
            val surveyView = v.findViewById<SurveyView>(R.id.survey_view)
            // Detaches the fragment so that the SurveyView cannot call back into it once its view
            // is gone.
            surveyView?.surveyCallback = null
        }

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Each value is read back in onViewCreated by the same key; with no session, the flags
        // save as false and the last question as -1.
        val responses = ArrayList(session?.let { it.responses } ?: emptyList())
        // A session exists only once start() has sent the seen event.
        outState.putBoolean("sendSurveySeen", session != null)
        outState.putBoolean("surveyCompleted", session?.isSurveyCompleted() ?: false)
        outState.putBoolean("answersSubmitted", session?.areAnswersSubmitted() ?: false)
        outState.putInt("lastQuestionSeen", session?.lastQuestionSeen() ?: -1)
        outState.putInt("questionIndexToDisplay", questionIndex);
        outState.putParcelableArrayList("responses", responses)

        super.onSaveInstanceState(outState)
    }

    /**
     * The lint suppression covers the theme color fallback below, which reads a color resource
     * through getString.
     */
    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val survey = arguments?.getParcelable<Survey>("survey")
        // On first creation the bundle is null, so the session starts not seen, not completed, not
        // submitted, with last question -1 and no responses.
        val sendSurveySeen = savedInstanceState?.getBoolean("sendSurveySeen") ?: false
        val surveyCompleted = savedInstanceState?.getBoolean("surveyCompleted") ?: false
        val answersSubmitted = savedInstanceState?.getBoolean("answersSubmitted") ?: false
        val lastQuestionSeen = savedInstanceState?.getInt("lastQuestionSeen") ?: -1
        val responses = savedInstanceState?.getParcelableArrayList<Parcelable>("responses")?.toList()
            ?: emptyList()

        // With no survey argument no session exists, and every later session call does nothing.
        if (survey != null) {
            session = SurveySession(
                survey,
                this,
                sendSurveySeen,
                surveyCompleted,
                answersSubmitted,
                lastQuestionSeen,
                responses
            ).apply { start() }
        }

        questionIndex = savedInstanceState?.getInt("questionIndexToDisplay") ?: 0
        view.findViewById<SurveyView>(R.id.survey_view)?.let { v ->
            v.surveyCallback = this
            v.themeColor =
                arguments?.getString("themeColor") ?: resources.getString(R.color.teldaro_colorPrimary)
            val questions = survey?.questions ?: emptyList()
            val endCard = survey?.endCard
            v.showQuestions(questionIndex, questions, endCard)
        }
    }

    override fun getTheme(): Int = R.style.teldaro_bottom_sheet_dialog_theme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The show listener from ExpandSheetAction forces the sheet fully expanded each time it is
        // shown.
        dialog.dismissWithAnimation = false

        ExpandSheetAction.expandOnShow(dialog)

        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling the dialog ends the session the same way an explicit close does.
        finishSurvey()
        super.onCancel(dialog)
    }

    override fun onSurveyClosed(index: Int?) {
        // Ignores the close unless the host activity is at least resumed, so nothing is finished
        // or dismissed while it is paused or stopped.
        if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
            finishSurvey()

            if (dialog?.isShowing == true) dismiss()
        }
    }

    override fun onQuestionShown(index: Int) {
        session?.onQuestionSeen(index)
    }

    override fun onQuestionAnswered(index: Int, response: Any, timeSeenMs: Long): Int? {
        session?.answerQuestion(index, response, timeSeenMs)

        // A null from routing becomes -1. With five questions (lastIndex 4), a next index of 2
        // returns 2, while 5 or -1 resets the session's question and returns null.
        val newIndex = resolveNextQuestion(index, response)
        questionIndex = newIndex ?: -1
        val questions: List<Question> = arguments?.getParcelable<Survey>("survey")?.questions ?: emptyList()
        return when {
            questions.lastIndex < questionIndex || questionIndex <= -1 -> {
                session?.resetQuestion()
                null
            }
            else -> questionIndex
        }
    }

    /**
     * For a map, returns its first value when that value is a String and the map itself otherwise;
     * non-maps pass through unchanged.
     */
    private fun unwrapSingleValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.values.first().let { firstValue ->
            if (firstValue is String) firstValue else value
        }
        else -> value
    }

    private fun resolveNextQuestion(index: Int, response: Any?): Int? {
        val survey = arguments?.getParcelable<Survey>("survey")
        val questions = survey?.questions

        // A missing survey or an out-of-range index yields -1, which onQuestionAnswered treats as
        // no next question.
        if (questions == null || index !in questions.indices) return -1

        // Shapes the response before routing: a multiple choice answer keeps the chosen string,
        // and a multiple select answer becomes the list of selected option values.
        val adjustedResponse: Any? = when (questions[index].type) {
            QuestionType.multiplechoice -> unwrapSingleValue(response)
            QuestionType.multipleselect -> collectSelectedOptions(
                response as? LinkedHashMap<*, *>,
                questions[index].props.options
            )
            else -> response
        }

        return RoutingResolver.resolve(index, questions[index].props.routingOptions, adjustedResponse!!)
    }

    private fun collectSelectedOptions(map: LinkedHashMap<*, *>?, options: List<Option>?): List<String> {
        return options?.let {
            val selectedOptions = mutableListOf<String>()
            for (option in it) {
                // Only Boolean true under the option's id counts as selected, and options with no
                // value are skipped; for example, {a=true, b=false} yields only a's value.
                if (map?.get(option.id) == true) {
                    option.value?.let { value -> selectedOptions.add(value) }
                }
            }
            return selectedOptions
        } ?: emptyList()
    }

    override fun sendSurveyAnswer(index: Int, surveyAnswer: SurveyAnswer) {
        // Runs on the IO dispatcher in a new scope that is not bound to the fragment's lifecycle,
        // and failures go to CoroutineErrorHandler.
        CoroutineScope(Dispatchers.IO).launch(createExceptionHandler()) {
            val survey = arguments?.getParcelable<Survey>("survey")
            val token = arguments?.getString("token") ?: ""
            if (survey != null) {
                Repository().sendSurveyAnswer(index, surveyAnswer, token, survey.vid)
            }
        }
    }

    override fun sendSurveyHistory(history: SurveyHistory) {
        // Follows the same pattern as sendSurveyAnswer, keyed by the history's sid.
        CoroutineScope(Dispatchers.IO).launch(createExceptionHandler()) {
            val survey = arguments?.getParcelable<Survey>("survey")
            val token = arguments?.getString("token") ?: ""
            if (survey != null) {
                Repository().sendSurveyHistory(history.sid, history, token, survey.vid)
            }
        }
    }
}
