/*
 * Shows a multi-select question as one checkbox per option plus a submit button, and on submit
 * reports which option ids were ticked. Assigning questionDetails builds the checkboxes, each
 * tagged with its option id and coloured with the current themeColor, so themeColor must be set
 * first for them to pick it up. The submit handler locks the inputs, reads every checkbox's tag
 * and checked state, and passes the resulting map with seenAt to questionCallback.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.LinearLayout
import androidx.core.view.children
import com.google.android.material.button.MaterialButton
import com.teldaro.R
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.responses.Details

/**
 * View for multi select questions.
 */
internal class MultiSelectQuestionView(context: Context) : QuestionView(context) {
    override val rootLayoutToInflate = R.layout.teldaro_view_multiselect

    override var themeColor: String = defaultThemeColor()
        set(value) {
            field = value
            try {
                // Only the submit button is recoloured. Checkboxes already added keep the colour
                // they were given when they were created.
                findViewById<MaterialButton>(R.id.teldaro_multiselect_question_button).backgroundTintList = ColorStateList.valueOf(Color.parseColor(value))
            } catch (e: Exception) {
                Repository().logError(e)
            }
            refresh()
        }

    override var questionDetails: Details? = null
        set(value) {
            field = value
            findViewById<MaterialButton>(R.id.teldaro_multiselect_question_button).text = value?.properties?.buttonText ?: "Next"
            // Each assignment appends checkboxes without removing existing ones. When options is
            // null or empty, no click listener is attached to the button here.
            value?.options?.forEach {
                val cb = MultiSelectCheckbox(context)
                cb.themeColor = themeColor
                cb.text = it.label
                cb.tag = it.id
                findViewById<LinearLayout>(R.id.teldaro_multiselect_checkboxes_container).addView(cb)
                findViewById<MaterialButton>(R.id.teldaro_multiselect_question_button).setOnClickListener {
                    findViewById<LinearLayout>(R.id.teldaro_multiselect_checkboxes_container).children.forEach { child ->
                        if (child is MultiSelectCheckbox) {
                            child.checkboxEnabled = false
                        }
                    }
                    it.isEnabled = false
                    // Maps option id to checked state. For example, options 3 and 7 with only 7
                    // ticked give {3=false, 7=true}. A child whose tag is not an Int is skipped,
                    // and a repeated id keeps the later checkbox's value.
                    val tagResponseMap = mutableMapOf<Int, Boolean>()
                    findViewById<LinearLayout>(R.id.teldaro_multiselect_checkboxes_container)?.let { parent ->
                        (0..parent.childCount).forEach { index ->
                            val checkBox = parent.getChildAt(index) as? MultiSelectCheckbox
                            if (checkBox != null) {
                                val tag = checkBox.tag as? Int
                                if (tag != null) tagResponseMap[tag] = checkBox.isChecked
                            }
                        }
                    }
                    questionCallback?.onAnswer(tagResponseMap, seenAt)
                }
            }
            refresh()
        }
}
