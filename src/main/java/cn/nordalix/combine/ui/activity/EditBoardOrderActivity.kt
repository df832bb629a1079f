/*
 * Lists the module boards for the current level argument and lets the user reorder them or open
 * one board's feature editor. A sortMode flag drives the options menu, the adapter's reorder
 * display, the cancel text in the custom toolbar title and whether back is allowed. Done saves the
 * adapter's order through BoardConfigHelper, while cancel reloads the stored list and drops the
 * unsaved order. orderChanged records drags and feature edits that return result code 10, and back
 * passes 10 on to the launching fragment.
 */
package cn.nordalix.combine.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.BoardConfigHelper
import cn.nordalix.combine.adapter.ModuleBoardAdapter
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import common.base.util.display.DensityUtil
import kotlinx.android.synthetic.main.combine_activity_edit_board_order.*
import kotlinx.android.synthetic.main.combine_layout_edit_board_toolbar_title.view.*

class EditBoardOrderActivity : BaseTitleActivity() {

    private lateinit var editBoardOrderAdapter: ModuleBoardAdapter
    private lateinit var cancelTextView: TextView
    // Set when any drag starts or when the feature editor returns result 10; it only decides the
    // result on back, because saving happens separately on Done or inside the feature editor.
    private var orderChanged = false
    private var sortMode = false

    // Order matters: sortMode is set before invalidateOptionsMenu so that onPrepareOptionsMenu
    // sees the new value, and notifyDataSetChanged rebinds every row so the adapter's reorder mode
    // shows. Needs both the adapter and cancelTextView to be assigned first.
    private fun setSortMode(enable: Boolean) {
        sortMode = enable
        invalidateOptionsMenu()
        editBoardOrderAdapter.setReorderMode(enable)
        editBoardOrderAdapter.notifyDataSetChanged()
        if (enable) {
            cancelTextView.visibility = View.VISIBLE
        } else {
            cancelTextView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.combine_activity_edit_board_order)
        setupViews()
    }

    private fun setupViews() {
        setToolbarTitleText("")

        editBoardOrderAdapter = ModuleBoardAdapter(arrayListOf()).also {
            // Clicks open the feature editor only outside sort mode; that launch uses request code
            // 12, which onActivityResult checks.
            it.setOnItemClickListener(OnItemClickListener { _, _, position ->
                if (!sortMode) {
                    val info = editBoardOrderAdapter.getItem(position)
                    EditBoardFeatureActivity.EditBoardFeatureLauncher.start(this@EditBoardOrderActivity, info!!.app_name)
                }
            })
        }
        rv_board_module_list.adapter = editBoardOrderAdapter
        rv_board_module_list.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.defaultOrientation).apply {
                    leftPadding = DensityUtil.dp2px(this@EditBoardOrderActivity, 58f)
                }
        )
        rv_board_module_list.layoutManager = LinearLayoutManager(this)
        editBoardOrderAdapter.draggableModule.itemTouchHelperCallback.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        editBoardOrderAdapter.draggableModule.isDragEnabled = true
        editBoardOrderAdapter.draggableModule.isSwipeEnabled = true
        editBoardOrderAdapter.draggableModule.toggleViewId = R.id.iv_exchange
        editBoardOrderAdapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            // Marks a change as soon as a drag begins, even if the row is dropped back where it
            // started.
            override fun onItemDragStart(view: RecyclerView.ViewHolder?, pos: Int) {
                orderChanged = true
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}

            override fun onItemDragEnd(view: RecyclerView.ViewHolder?, pos: Int) {}
        })
        loadBoards()
        setupToolbarTitle()
    }

    private fun loadBoards() {
        val args = BoardConfigHelper.getCurrentLevelArg()
        val infos = BoardConfigHelper.loadBoardInfos(args)
        editBoardOrderAdapter.setList(infos)
    }

    // Handler for the cancel text: reloading the stored list discards any unsaved reordering, then
    // sort mode ends, while orderChanged keeps its current value.
    private fun initToolbar() {
        loadBoards()
        setSortMode(false)
    }

    private fun saveBoardOrder() {
        val args = BoardConfigHelper.getCurrentLevelArg()
        BoardConfigHelper.saveBoardInfos(args, editBoardOrderAdapter.data)
        BoardConfigHelper.reportModuleBoardInfo(this)
    }

    private fun setupToolbarTitle() {
        // Inflated without a parent and added to the toolbar by hand; the cancel view found here
        // is the one setSortMode shows and hides.
        val view = layoutInflater.inflate(R.layout.combine_layout_edit_board_toolbar_title, null)
        toolbar.addView(view)
        view.apply {
            tv_title?.setText(R.string.combine_board_setting)
            cancelTextView = findViewById(R.id.tv_cancel)
            cancelTextView.setOnClickListener { initToolbar() }
        }
    }

    companion object EditBoardOrderLauncher {
        fun start(fragment: Fragment) {
            val intent = Intent(fragment.context, EditBoardOrderActivity::class.java)
            fragment.startActivityForResult(intent, 11)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.combine_sort_board_module_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            if (sortMode) {
                menu.findItem(R.id.action_sort).isVisible = false
                menu.findItem(R.id.action_done).isVisible = true
                hideHomeAsUp()
            } else {
                menu.findItem(R.id.action_sort).isVisible = true
                menu.findItem(R.id.action_done).isVisible = false
                showHomeAsUp()
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sort -> {
                setSortMode(true)
                true
            }
            // Saves whatever order the adapter holds, even when nothing was dragged; the result
            // code on back still depends only on orderChanged.
            R.id.action_done -> {
                setSortMode(false)
                saveBoardOrder()
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 12 is the feature editor launch and 10 its result after saving, so the board
        // list is reloaded from the stored config and the change is passed back on exit.
        if (requestCode == 12 && resultCode == 10) {
            loadBoards()
            orderChanged = true
        }
    }

    override fun onBackPressed() {
        // Back, including the up button routed here, is ignored while sorting, so the user must
        // choose Done or cancel.
        if (sortMode) {
            return
        }

        if (orderChanged) {
            setResult(10)
        }
        finish()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
