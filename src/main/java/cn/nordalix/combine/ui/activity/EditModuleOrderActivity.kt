/*
 * Hosts EditModuleOrderFragment, which does the reordering, and adds save and exit handling around
 * it. The menu shows only the done action. Done, and the yes choice in the back prompt, call
 * saveModuleOrder on the fragment, set result code 10 and finish. Back and the toolbar home button
 * first ask the fragment whether common-use modules changed and, if so, whether to save.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import cn.nordalix.combine.R
import cn.nordalix.combine.ui.fragment.EditModuleOrderFragment
import cn.nordalix.widget.activity.BaseTitleActivity

class EditModuleOrderActivity : BaseTitleActivity() {

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, EditModuleOrderActivity::class.java)
            // Started for a result; saveAndFinish reports back with result code 10.
            activity.startActivityForResult(intent, 14)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_edit_module_order)
        addSortFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.combine_sort_board_module_action, menu)
        val sortItem = menu.findItem(R.id.action_sort)
        sortItem.isVisible = false
        val doneItem = menu.findItem(R.id.action_done)
        doneItem.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.action_done -> {
                saveAndFinish()
                return true
            }
            // Home is routed through onBackPressed so leaving via the toolbar also gets the
            // unsaved-change prompt.
            item.itemId == android.R.id.home -> {
                this.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (orderFragment.isCommonUseModuleChanged()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.combine_confirm_save_common_use_module_changed)
                .setPositiveButton(R.string.yes) { _, _ -> saveAndFinish() }
                .setNegativeButton(R.string.no) { _, _ -> finish() }
                .show()
        } else {
            finish()
        }
    }

    private fun saveAndFinish() {
        orderFragment.saveModuleOrder()
        // Result code 10 is set on every save, whether or not the order actually changed.
        setResult(10)
        finish()
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    /**
     * Looked up by tag on each access, so it only works once the transaction from addSortFragment
     * has been applied.
     */
    private val orderFragment: EditModuleOrderFragment
        get() = supportFragmentManager.findFragmentByTag(EditModuleOrderFragment.getTag()) as EditModuleOrderFragment

    private fun addSortFragment() {
        this.setToolbarTitleRes(R.string.sort)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment_container, EditModuleOrderFragment(), EditModuleOrderFragment.getTag())
            .commit()
    }

}
