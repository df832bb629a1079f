/*
 * Shows the closing card of a survey: a headline, an optional subheader and an icon tinted with
 * the survey's theme color.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.teldaro.R
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.responses.EndCard

internal class FinishSurveyView(context: Context) : BaseFrameView(context) {

    override val rootLayoutToInflate: Int
        get() = R.layout.teldaro_view_finish_survey

    /**
     * Setting this fills the title and hides the subtitle completely when there is no subheader,
     * so a missing subheader takes up no space.
     */
    var endCard: EndCard? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.teldaro_finish_survey_title).text = value?.headline
            if (value?.subheader == null) {
                findViewById<TextView>(R.id.teldaro_finish_survey_subtitle).apply {
                    text = null
                    visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.teldaro_finish_survey_subtitle).apply {
                    text = value.subheader
                    visibility = View.VISIBLE
                }
            }
        }

    /**
     * The initializer does not run the setter, so the icon keeps its layout tint until a color is
     * assigned. A string that Color.parseColor rejects is logged and leaves the icon's tint
     * unchanged.
     */
    var themeColor: String = defaultThemeColor()
        set(value) {
            field = value

            try {
                findViewById<ImageView>(R.id.teldaro_finish_survey_icon).imageTintList = ColorStateList.valueOf(Color.parseColor(themeColor))
            } catch (e: Exception) {
                Repository().logError(e)
            }

            refresh()
        }

    override fun onInitialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        super.onInitialize(context, attrs, defStyleAttr, defStyleRes)
    }
}
