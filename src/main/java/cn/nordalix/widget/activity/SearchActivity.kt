/*
 * A search screen that inflates the search layout, makes the cancel text act as back navigation,
 * and sets the search box hint from an overridable string resource. Subclasses can override
 * markPageStart to change setup or resumeTracking to change the hint.
 */
package cn.nordalix.widget.activity

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.widget.R
import common.base.util.keyboard.KeyboardUtils
import kotlinx.android.synthetic.main.activity_base_search.*

open class SearchActivity : BaseActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the back handling, using the result list as the view whose window token is
        // needed to close the keyboard.
        KeyboardUtils.hideSoftInput(this, rv_search_result_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_search)
        markPageStart()
    }

    open fun markPageStart() {
        tv_cancel_search.setOnClickListener { onBackPressed() }
        reportPageView().setHint(resumeTracking())
    }

    open fun resumeTracking(): Int {
        return R.string.please_input_keyword
    }

    fun pauseTracking(): RecyclerView {
        return rv_search_result_list
    }

    fun reportPageView(): EditText {
        return et_search
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
