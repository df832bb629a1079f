/*
 * Offers two radio choices, add issue and add record, and reports each newly checked one to a
 * Listener. The change listener is attached during construction and reads listener on each change,
 * so the listener can be assigned later; setIssueText and setRecordText relabel the buttons and
 * fall back to string resources on null.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import cn.nordalix.publicui.R

import java.util.HashMap

class BasicIssueTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The property initializers declared below run after this block, so viewCache is set back to
     * null once bindRadioGroup has filled it, and it is rebuilt on the next lookup.
     */
    init {
        View.inflate(context, R.layout.view_basic_issue_type, this)
        bindRadioGroup()
    }

    var listener: Listener? = null
    private var viewCache: HashMap<Int, View?>? = null

    private fun bindRadioGroup() {
        val radioGroup = findCachedView(R.id.radio_group) as RadioGroup
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (listener != null) {
                    // Any other checked id, including -1 when the group is cleared, is ignored.
                    when (checkedId) {
                        R.id.rb_add_issue -> listener?.onAddIssue()
                        R.id.rb_add_record -> listener?.onAddRecord()
                    }
                }

            }

        })
    }


    fun setIssueText(issueText: CharSequence?) {
        val rbIssue = findCachedView(R.id.rb_add_issue) as RadioButton
        var text: CharSequence = issueText ?: context.resources.getString(R.string.add_issue)
        rbIssue.text = text
    }

    fun setRecordText(recordText: CharSequence?) {
        val rbRecord = findCachedView(R.id.rb_add_record) as RadioButton
        var text: CharSequence = recordText ?: context.resources.getString(R.string.add_record)
        rbRecord.text = text
    }

    /**
     * Caches each looked-up child by id; a null result is looked up again on the next call.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view

    }

    interface Listener {
        fun onAddIssue()
        fun onAddRecord()
    }
}
