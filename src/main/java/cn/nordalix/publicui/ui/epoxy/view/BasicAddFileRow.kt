/*
 * A vertical form row that lists attached document files in a RecyclerView, with an optional add
 * button and a per-item delete action. Callers set the public fields editable, files, listener and
 * addEnabled, then call updateAddButton and refreshList. refreshList builds the adapter lazily
 * through initAdapter and then pushes the current files into it. Item taps and delete-action taps
 * are throttled and passed to FileRowListener with the DocumentFileInfo at that position. Child
 * views are looked up once and kept in a per-row cache keyed by view id.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.publicui.R
import cn.nordalix.publicui.ui.adapter.AppendFileAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.util.display.DensityUtil

class BasicAddFileRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passed to the adapter when it is first built and reapplied through setActionVisible on later
     * initAdapter calls, so a change takes effect on the next refreshList.
     */
    @JvmField
    var editable: Boolean = false
    @JvmField
    var files: List<DocumentFileInfo>? = null
    @JvmField
    var listener: FileRowListener? = null

    /**
     * Nullable, but init sets it to true; updateAddButton and refreshList treat only true as
     * enabled, so null behaves like false.
     */
    @JvmField
    var addEnabled: Boolean? = null

    private var adapter: AppendFileAdapter? = null

    /**
     * Empty-state view that is attached to the adapter only when the list is empty and adding is
     * disabled.
     */
    private val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_data, null)

    /*
     * 用于替代findViewById
     *
     * 降低findViewById的调用频率 进而增进性能
     *
     */
    private var viewCache: HashMap<Int, View>? = null


    init {
        inflate(context, R.layout.view_basic_add_file, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        // Sets up the empty view's own title with bottom padding and the empty-document text; this
        // view is separate from the row's tv_title.
        val tvTitle = emptyView.findViewById<TextView>(R.id.tv_title)

        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        tvTitle.setPadding(0, 0, 0, DensityUtil.dp2px(context, 14f))
        tvTitle.layoutParams = params
        tvTitle.setText(R.string.doc_empty_data)

        addEnabled = true
    }

    fun updateAddButton() {
        // Needs both addEnabled and a listener; otherwise the click handler is removed and the
        // button hidden, so call again after changing either one.
        if (addEnabled == true && listener != null) {
            (findCachedView(R.id.ll_add_file) as LinearLayout).setOnClickListener { listener?.onAddClick() }
            (findCachedView(R.id.ll_add_file) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.ll_add_file) as LinearLayout).setOnClickListener(null)
            (findCachedView(R.id.ll_add_file) as LinearLayout).visibility = View.GONE
        }
    }

    fun refreshList() {
        initAdapter()
        // Non-empty files are copied into a new mutable list before being handed to the adapter.
        if (!ListUtils.isEmpty(files)) {
            adapter?.setList(files!!.toMutableList())
        } else {
            // An empty list clears the old data in place; the empty view is set only when adding
            // is disabled, so an editable row shows just the add button.
            adapter?.data?.clear()
            if (addEnabled != true) {
                adapter?.setEmptyView(emptyView)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    fun setNameTitle(name: CharSequence?) {
        // A null name falls back to the default select-file title.
        val title = name ?: this@BasicAddFileRow.resources.getString(R.string.select_file_title)
        findCachedView(R.id.tv_title).let {
            (it as TextView).text = title
        }
    }

    fun setStarsVisible(visible: Boolean) {
        findCachedView(R.id.image_stars).let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun initAdapter() {
        // The adapter is built only once; later calls only update the delete-action visibility
        // from editable.
        if (adapter == null) {
            adapter = AppendFileAdapter(ArrayList(), editable, resources.getString(R.string.delete))
            (findCachedView(R.id.rv_file) as RecyclerView).layoutManager = LinearLayoutManager(context)
            (findCachedView(R.id.rv_file) as RecyclerView).adapter = adapter

            val onItemClickListener = object : com.chad.library.adapter.base.listener.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Rapid repeat taps are dropped, so the listener is not called twice for one
                    // gesture.
                    if (ClickThrottle.isFastClick()) {
                        return
                    }
                    val file = this@BasicAddFileRow.adapter?.data?.get(position)
                    file?.let {
                        listener?.onFileSelected(it)
                    }
                }
            }
            adapter?.setOnItemClickListener(onItemClickListener)
            // Registering tv_action lets its taps reach the child-click listener below.
            adapter?.addChildClickViewIds(R.id.tv_action)
            val onItemChildClickListener = object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    when (view.id) {
                        R.id.tv_action -> {
                            if (ClickThrottle.isFastClick()) {
                                return
                            }
                            val file = this@BasicAddFileRow.adapter?.data?.get(position)
                            file?.let {
                                listener?.onFileDeleted(it)
                            }
                        }
                    }
                }
            }
            adapter?.setOnItemChildClickListener(onItemChildClickListener)
        } else {
            adapter?.setActionVisible(editable)
        }
    }

    private fun findCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // On a cache miss the view is looked up and stored; the final !! throws if the id is not
        // in this row's layout.
        var cacheView = viewCache!![viewId]
        if (cacheView == null) {
            cacheView = this.findViewById(viewId)
            viewCache!![viewId] = cacheView
        }

        return cacheView!!
    }

    /**
     * The row never changes files itself, so the host must update files and call refreshList after
     * an add or delete.
     */
    interface FileRowListener {
        fun onFileSelected(documentFileInfo: DocumentFileInfo)
        fun onFileDeleted(documentFileInfo: DocumentFileInfo)
        fun onAddClick()
    }

}
