/*
 * Hosts the full module list fragment and a toolbar action for reordering modules.
 * startFromFragment opens the screen from a fragment with request code 14. The sort menu item
 * opens the reorder screen. When a result comes back with code 10 under request 14, this screen
 * passes 10 on to its own caller and reloads the fragment so the list shows the new order. A
 * tooltip is anchored to the sort button once its view exists.
 */
package cn.nordalix.combine.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cn.nordalix.combine.R
import cn.nordalix.combine.ui.fragment.AllModuleFragment
import cn.nordalix.widget.activity.TitleV3Activity
import cn.nordalix.widget.tooltip.TooltipHelper

class AllModuleActivity : TitleV3Activity() {

    companion object {
        fun startFromFragment(fragment: Fragment) {
            // Started through the fragment so the result is delivered to that fragment's
            // onActivityResult rather than to its activity.
            fragment.startActivityForResult(Intent(fragment.context, AllModuleActivity::class.java), 14)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_edit_module_order)
        initToolbar()
    }

    private fun initToolbar() {
        setToolbarTitleRes(R.string.combine_all_application)
        // The fragment is added with a tag so onActivityResult can find this same instance later
        // and reload it.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment_container, AllModuleFragment(), AllModuleFragment.fragmentTag())
                .commit()
    }

    override fun isStatisticsDisabled() = true

    private fun openEditModuleOrder() {
        EditModuleOrderActivity.launch(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code is ignored.
        if (requestCode == 14 && resultCode == 10) {
            // The forwarded 10 stays set when the user later leaves with back, since onBackPressed
            // only calls finish, so the opening fragment learns the order changed.
            setResult(10)
            (supportFragmentManager.findFragmentByTag(AllModuleFragment.fragmentTag()) as? AllModuleFragment)?.loadData()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.combine_sort_board_module_action, menu)
        menu.findItem(R.id.action_sort).isVisible = true
        // Only the sort action is shown on this screen; action_done stays hidden.
        menu.findItem(R.id.action_done).isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // Posting to the container defers the lookup until the toolbar has laid out the menu
            // and the action_sort view can be found; the null checks skip the tooltip if that view
            // is still absent.
            findViewById<FrameLayout>(R.id.fl_fragment_container)?.post {
                findViewById<View>(R.id.action_sort)?.let {
                    TooltipHelper.showTooltip(1012, it, R.string.combine_edit_common_use_module_hint)
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == R.id.action_sort) {
            openEditModuleOrder()
            true
        } else if (itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
