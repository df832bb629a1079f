/*
 * Runs a survey one page at a time: showQuestions stores the questions and the optional end card,
 * builds the page dots and shows the page at the given index. A valid index becomes a
 * QuestionContainerView. An index past the questions becomes a FinishSurveyView when there is an
 * end card; otherwise the survey is closed. Answers come back through onAnswer, which asks
 * surveyCallback for the next index and fades to that page.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.teldaro.R
import com.teldaro.core.AnalyticsEvent
import com.teldaro.core.EventTracker
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.responses.EndCard
import com.teldaro.internal.network.responses.Question
import java.lang.ref.WeakReference

internal class SurveyView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    BaseFrameView(context, attrs, defStyleAttr, defStyleRes),
    QuestionCallback {

    var themeColor: String = defaultThemeColor()
    var surveyCallback: SurveyCallback? = null
    private var endCard: EndCard? = null
    // Assigning the list appends one page dot per question to the page control.
    private var questions: List<Question> = listOf()
        set(value) {
            field = value
            addPageDots(value)
            refresh()
        }

    override val rootLayoutToInflate: Int
        get() = R.layout.teldaro_view_survey

    // Indices outside the questions, such as defaultIndex, leave the dots unchanged. With four
    // questions and index 2, all four dots turn grey and the third takes the theme color.
    private var questionIndex = 0
        set(value) {
            field = value
            if (questions.indices.contains(value)) {
                pageDots.forEach {
                    it.imageTintList = ColorStateList.valueOf(defaultPageIconColor)
                }
                try {
                    pageDots[value].imageTintList = ColorStateList.valueOf(Color.parseColor(themeColor))
                } catch (e: Exception) {
                    Repository().logError(e)
                }
            }
        }

    private val defaultIndex = -1
    private var currentView: View? = null
    private val pageDots: MutableList<ImageView> = mutableListOf()
    private val defaultPageIconColor: Int by lazy { ContextCompat.getColor(context, R.color.teldaro_grey) }

    fun showQuestions(index: Int, questions: List<Question>, endCard: EndCard?) {
        this.questions = questions
        this.endCard = endCard
        showPage(index, currentView, questions, endCard)
    }

    private fun createPage(index: Int, questions: List<Question>, endCard: EndCard?): View? {
        // The question check comes first. With three questions, index 3 is out of range, so it
        // shows the end card if one exists.
        val newView: View? = when {
            questions.indices.contains(index) -> {
                QuestionContainerView(context).also {
                    it.questionCallback = this
                    it.themeColor = themeColor
                    it.question = questions[index]
                }
            }
            endCard != null -> {
                FinishSurveyView(context).also {
                    it.themeColor = themeColor
                    it.endCard = endCard
                }
            }
            else -> null
        }

        // There is nothing to show, so the survey closes with no question name and no view is
        // added.
        if (newView == null) {
            surveyCallback?.onSurveyClosed(null)
            return null
        }
        findViewById<FrameLayout>(R.id.teldaro_view_container).addView(newView)
        currentView = newView

        when (newView) {
            is FinishSurveyView -> {
                findViewById<LinearLayout>(R.id.teldaro_page_control_container).visibility = View.INVISIBLE
                findViewById<MaterialButton>(R.id.teldaro_close_button).visibility = View.INVISIBLE
                // The delayed task holds the callback only weakly, so a pending close does not
                // keep the callback alive during the 1000 ms wait.
                val nullableThis = WeakReference(surveyCallback)
                EventTracker.track(AnalyticsEvent.FINISH_SURVEY_TO_SURVEY_CLOSED)
                Handler().postDelayed(SurveyCloseTask(nullableThis), 1000) // wait before calling surveyClosed
            }
            is QuestionContainerView -> {
                newView.question?.let { question ->
                    surveyCallback?.onQuestionShown(question.name)
                }
            }
        }

        return newView
    }

    private fun transitionTo(index: Int, view: View, questions: List<Question>, endCard: EndCard?) {
        // Detaching the callback stops the fading question from forwarding more answers while the
        // next page is built.
        if (view is QuestionContainerView) {
            view.questionCallback = null
        }
        view.animate().alpha(0f).setDuration(200).withEndAction {
            view.visibility = View.GONE

            createPage(index, questions, endCard)

            // The new page appears by fading in this whole view. This starts 200 ms later, after
            // the old page's 200 ms fade-out.
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .setStartDelay(200)
                .start()
        }.start()
    }

    private fun showPage(index: Int, view: View?, questions: List<Question>, endCard: EndCard?) {
        questionIndex = index
        when (view) {
            // On the first call there is no current view, so the page is built at once without
            // animation.
            null -> createPage(index, questions, endCard)
            else -> transitionTo(index, view, questions, endCard)
        }
    }

    override fun onInitialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        findViewById<MaterialButton>(R.id.teldaro_close_button).setOnClickListener {
            // The button disables itself so the close is reported only once. It reports the
            // current question's name and does nothing while the end card is shown.
            it.isEnabled = false
            (currentView as? QuestionContainerView)?.let {
                surveyCallback?.onSurveyClosed(it.question?.name)
            }
        }
    }

    private fun addPageDots(questions: List<Question>) {
        // The range counts from 1, so an empty list adds no dots. Only the first dot starts in the
        // theme color.
        for (i in 1..questions.size) {
            val imageView = ImageView(context).apply {
                setImageDrawable(context.getDrawable(R.drawable.teldaro_page_dot_icon))
                if (i == 1) {
                    try {
                        imageTintList = ColorStateList.valueOf(Color.parseColor(themeColor))
                    } catch (e: Exception) {
                        Repository().logError(e)
                    }
                } else {
                    imageTintList = ColorStateList.valueOf(defaultPageIconColor)
                }
            }
            pageDots.add(imageView)
            findViewById<LinearLayout>(R.id.teldaro_page_control_container).addView(imageView)
        }
    }

    override fun onAnswer(response: Any, seenAt: Long) {
        // The callback returns the next index. When it returns null or no callback is set,
        // defaultIndex (-1) is used instead, which leads to the end card or to closing.
        surveyCallback?.onQuestionAnswered(questionIndex, response, seenAt)?.let {
            showPage(it, currentView, questions, endCard)
        } ?: showPage(defaultIndex, currentView, questions, endCard)
    }

    // Nested without inner, so it holds no reference to the SurveyView, only the weak reference to
    // the callback.
    private class SurveyCloseTask(val weakRef: WeakReference<SurveyCallback?>) : Runnable {
        override fun run() {
            weakRef.get()?.onSurveyClosed(null)
        }
    }
}
