/*
 * Shows a horizontal menu of actions for the mark whose uuid is the MarkViewModel keyword. The
 * view model is shared through the hosting activity, so the context must be an AppCompatActivity.
 * An empty keyword hides the bar; any other keyword rebuilds the items from the mark's
 * editability, link flag, type and visibility. A tap writes the chosen MarkBottomMenu into the
 * view model's menu LiveData, and the action is left to its observers.
 */
package cn.nordalix.document.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.document.R
import cn.nordalix.document.adapter.MarkBottomMenuAdapter
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.biz.vm.MarkViewModel
import cn.nordalix.document.entity.enumeration.MarkBottomMenu
import cn.nordalix.document.entity.extend.isEditable
import cn.nordalix.document.entity.extend.isPersonalMark
import cn.nordalix.document.entity.extend.isPublishedMark

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class MarkBottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val menuAdapter = MarkBottomMenuAdapter(mutableListOf())
    /**
     * Lazy, so the activity cast and view model lookup happen on first use. Any other user of this
     * activity's MarkViewModel gets the same instance.
     */
    private val markBottomViewModel: MarkViewModel by lazy {
        ViewModelProviders.of(context as AppCompatActivity).get(MarkViewModel::class.java)
    }
    private val markService: MarkService = ARouter.getInstance()
            .navigation(MarkService::class.java)

    init {
        LayoutInflater.from(context).inflate(R.layout.doc_view_mark_bottom_bar, this)

        findViewById<RecyclerView>(R.id.rv_bottom_menu).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = menuAdapter
        }
        // A starting list, replaced on the first non-empty keyword.
        menuAdapter.setList(listOf(MarkBottomMenu.BROWSE_LINK, MarkBottomMenu.EDIT_LINK, MarkBottomMenu.EDIT_TEXT, MarkBottomMenu.DELETE_MARK))
        menuAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                menuAdapter.getItem(position).also {
                    markBottomViewModel.getMarkBottomMenu().value = it
                }
            }
        })

        // The activity is the lifecycle owner, so updates stop once it is destroyed.
        markBottomViewModel.getKeyword().observe(context as AppCompatActivity, object : Observer<String> {
            override fun onChanged(t: String?) {
                if (TextUtils.isEmpty(t)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    refreshMenus(t)
                }
            }
        })
    }

    private fun refreshMenus(uuid: String?) {
        val menus = mutableListOf<MarkBottomMenu>()
        // The non-null assertion holds because the observer calls this only with a non-empty
        // keyword.
        val mark = markService.findMarkByUuid(uuid!!)
        if (mark != null) {
            // An editable mark gets link actions if it is a link, edit text if it is a text mark,
            // a switch to the opposite visibility, and delete. Other marks can only browse a link.
            // Example: an editable published text mark that is not a link gets EDIT_TEXT,
            // SET_VISIBILITY_TO_PERSONAL, DELETE_MARK, then CANCEL_SELECT.
            if (mark.isEditable()) {
                if (mark.is_link) {
                    menus.add(MarkBottomMenu.BROWSE_LINK)
                    menus.add(MarkBottomMenu.EDIT_LINK)
                }
                if (mark.type == "text") {
                    menus.add(MarkBottomMenu.EDIT_TEXT)
                }
                when {
                    mark.isPublishedMark() -> menus.add(MarkBottomMenu.SET_VISIBILITY_TO_PERSONAL)
                    mark.isPersonalMark() -> menus.add(MarkBottomMenu.SET_VISIBILITY_TO_PUBLISHED)
                }
                menus.add(MarkBottomMenu.DELETE_MARK)
            } else {
                if (mark.is_link) {
                    menus.add(MarkBottomMenu.BROWSE_LINK)
                }
            }
        }

        // Always added last, even when no mark matches the uuid, so the bar is never empty.
        menus.add(MarkBottomMenu.CANCEL_SELECT)
        menuAdapter.setList(menus)
    }
}
