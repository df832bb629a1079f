/*
 * Inflates a panel holding a non-scrolling list with two entries, help and feedback. A tap looks
 * up the item's text resource id and opens a web view page through an ARouter route, passing the
 * page address under the COMMON_URL key. The view consumes every touch, so taps never reach the
 * views behind it.
 */
package cn.nordalix.document.ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import cn.nordalix.document.R
import cn.nordalix.widget.adapter.MenuListAdapter
import cn.nordalix.widget.listview.NoScrollListView

import com.alibaba.android.arouter.launcher.ARouter

class MainMoreView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        inflateView()
    }

    fun inflateView() {
        view = LayoutInflater.from(context).inflate(R.layout.doc_fragment_more, this)
        initListView()
    }

    /**
     * Items are matched later by text id, not by position, so the order of textIds only sets the
     * display order.
     */
    private fun initListView() {
        val textIds = intArrayOf(R.string.doc_menu_help, R.string.doc_menu_feedback)
        val menuItemList = textIds.map {
            val menuItem = MenuListAdapter.MenuItem()
            menuItem.setTextId(it)
            menuItem.setEnabled(true)
            menuItem
        }
        val menuListAdapter = MenuListAdapter(context, ArrayList(menuItemList))
        view.findViewById<NoScrollListView>(R.id.lv_help).run {
            adapter = menuListAdapter
            setOnItemClickListener { parent, view, position, id ->
                val selectedItem = menuListAdapter.getItem(position)
                // An item with any other text id does nothing when tapped.
                when {
                    selectedItem.getTextId() == R.string.doc_menu_help -> {
                        // 帮助
                        val bundle = Bundle()
                        bundle.putString("COMMON_URL", "http://doc.example/doc-faq")
                        ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(bundle).navigation()
                    }
                    selectedItem.getTextId() == R.string.doc_menu_feedback -> {
                        // 提交反馈
                        val bundle = Bundle()
                        bundle.putString("COMMON_URL", "http://feedback.example/form")
                        ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(bundle).navigation()
                    }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // consume touch event to disable click event on behind view
        return true
    }
}
