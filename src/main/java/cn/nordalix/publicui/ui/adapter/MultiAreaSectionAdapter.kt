/*
 * Shows a tree of MultiAreaSection rows with tri-state checkboxes and keeps each row's check state
 * in checkStatusMap by area id: true is checked, false is unchecked and null is half-checked.
 * Changes come from a row's checkbox, checkIds or uncheckSection, and all of them go through
 * updateCheckStatus. That method either just records the value (leaf-only mode) or spreads it down
 * to children and up to fathers, then posts a full refresh and calls the listener. Cascading
 * relies on sectionMap being filled by the caller, since children and fathers are found only
 * through it. A non-empty keyword switches each row to a highlighted search view.
 */
package cn.nordalix.publicui.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import cn.nordalix.publicui.R
import cn.nordalix.publicui.entity.bo.comparator.MultiAreaSectionComparator
import cn.nordalix.publicui.entity.bo.vo.MultiAreaSection
import cn.nordalix.util.common.ListUtils
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import common.base.util.display.DensityUtil
import java.util.ArrayDeque

class MultiAreaSectionAdapter(var leafSelectOnly: Boolean) : BaseNodeAdapter() {
    /**
     * An id missing from the map reads as null, so it shows and counts the same as a half-checked
     * row.
     */
    val checkStatusMap: HashMap<Long, Boolean?> = HashMap()
    /**
     * Nothing here fills this map; a section missing from it is skipped when selected sections are
     * collected and stops the cascade at that point.
     */
    val sectionMap: HashMap<Long, MultiAreaSection> = HashMap()
    var keyword = ""
    private var dataChangedListener: OnDataChangedListener? = null

    //选中状态发生变动
    interface OnDataChangedListener {
        fun onDataChanged()
    }

    init {
        addNodeProvider(MultiAreaSectionProvider())
    }

    /**
     * Type 1 matches MultiAreaSectionProvider.itemViewType; any other node gets -1, which has no
     * provider.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return if (data[position] is MultiAreaSection)
            1 else
            -1
    }

    /**
     * 将这些id设为选中状态，并级联更新子节点及父节点的状态
     */
    fun checkIds(idArray: List<Long>?) {
        // A null or empty list does nothing; otherwise each id runs its own full cascade and
        // listener call.
        if (ListUtils.isEmpty(idArray)) {
            return
        }
        idArray?.forEach {
            updateCheckStatus(it, true)
        }
    }

    /**
     * 更新状态，并第一时间通知监听
     */
    private fun updateCheckStatus(areaId: Long, checked: Boolean?, needRefresh: Boolean = false) {
        checkStatusMap[areaId] = checked
        // With no cascade only this row changes, so the list is redrawn only when the caller asks
        // for it.
        if (leafSelectOnly) {
            //如果只能选中叶子节点，就不需要进行级联选中
            dataChangedListener?.onDataChanged()
            if (needRefresh) {
                // The refresh is posted rather than run at once, so it happens after the current
                // call returns, including when it came from a checkbox listener inside convert.
                recyclerView.post {
                    notifyDataSetChanged()
                }
            }
            return
        }
        //向下改变子状态
        val childChanged = propagateToChildren(areaId, checked)
        //向上改变父状态
        val fatherChanged = updateFatherStatus(areaId)
        val reload = childChanged || fatherChanged
        if (reload || needRefresh) {
            recyclerView.post {
                notifyDataSetChanged()
            }
        }
        dataChangedListener?.onDataChanged()
    }

    /**
     * 向下更改所有的子状态
     * 广度优先
     */
    private fun propagateToChildren(
        areaId: Long,
        checked: Boolean?
    ): Boolean {
        // Breadth-first walk that writes the same value to the start id and to every descendant
        // reachable through sectionMap, so a null state also makes the whole subtree half-checked.
        // It reports a change as soon as any visited section has a non-null childList, even if the
        // children already had that value.
        val queue = ArrayDeque<Long>()
        queue.add(areaId)
        var changed = false
        while (queue.isNotEmpty()) {
            val id = queue.poll()
            id?.let {
                checkStatusMap[id] = checked
                val current = sectionMap[id]
                current?.childList?.let {
                    changed = true
                    for (child in it) {
                        if (child is MultiAreaSection)
                            queue.add(child.area.id)
                    }
                }
            }
        }
        return changed
    }

    /**
     * 向上逐级根据子项状态更新父节点状态
     * 如果有状态变化，return true，反之false
     */
    private fun updateFatherStatus(
        areaId: Long
    ): Boolean {
        // Walks upward one father at a time, rebuilding each father's state from its direct
        // MultiAreaSection children and queueing that father for the next level. It stops at a
        // father missing from sectionMap or one with a null childList.
        val queue = ArrayDeque<Long>()
        queue.add(areaId)
        var changed = false
        while (queue.isNotEmpty()) {
            val id = queue.poll()
            id?.let {
                val current = sectionMap[it]
                current?.area?.let { area ->
                    val fatherId = area.father_id
                    val father = sectionMap[fatherId]
                    if (father != null && father.childList != null) {
                        queue.add(father.area.id)
                        val listChildren = father.childList!!
                        var checkAllChildren = true
                        var checkNoChildren = true
                        for (child in listChildren) {
                            if (child is MultiAreaSection) {
                                // A child missing from checkStatusMap reads as null and so makes
                                // the father half-checked.
                                val childChecked = checkStatusMap[child.area.id]
                                if (childChecked == null) {
                                    //子项半选时，父项也为半选
                                    checkAllChildren = false
                                    checkNoChildren = false
                                } else if (!childChecked) {
                                    checkAllChildren = false
                                } else {
                                    checkNoChildren = false
                                }
                            }
                        }
                        val oldChecked = checkStatusMap[father.area.id]
                        // Example: children true and false give null; true and true give true; any
                        // null child gives null; an empty child list leaves both flags true and
                        // gives true.
                        if (checkAllChildren) {
                            checkStatusMap[father.area.id] = true
                        } else if (checkNoChildren) {
                            checkStatusMap[father.area.id] = false
                        } else {
                            checkStatusMap[father.area.id] = null
                        }
                        val newChecked = checkStatusMap[father.area.id]
                        // Equivalent to the old and new states being different, counting a change
                        // between null and a value.
                        if (oldChecked == null && newChecked != null || oldChecked != null && oldChecked != newChecked) {
                            changed = true
                        }
                    }
                }
            }
        }
        return changed
    }

    /**
     * 获取所有选中的section
     */
    fun getSelectedSections(): List<MultiAreaSection> {
        // Only true entries count. A section whose father is also true is skipped, so a fully
        // checked subtree is returned as its top section only. Example: a checked father whose
        // children are all checked yields just the father.
        val idSectionList = ArrayList<MultiAreaSection>()
        for (entry in checkStatusMap) {
            val areaId = entry.key
            val checked = entry.value
            if (checked != null && checked) {
                val section = sectionMap[areaId]
                section?.let {
                    if (checkStatusMap[it.area.father_id] != true) {
                        idSectionList.add(it)
                    }
                }
            }
        }
        //排序
        idSectionList.sortWith(MultiAreaSectionComparator())
        return idSectionList
    }

    //取消选中当前的section
    fun uncheckSection(section: MultiAreaSection?) {
        section ?: return
        // Forces a refresh because in leaf-only mode no cascade would trigger one.
        updateCheckStatus(section.area.id, false, true)
    }

    fun setOnDataChangedListener(listener: OnDataChangedListener?) {
        this.dataChangedListener = listener
    }

    inner class MultiAreaSectionProvider : BaseNodeProvider() {
        override val itemViewType: Int
            get() = 1

        override val layoutId: Int
            get() = R.layout.item_select_multi_area

        override fun convert(helper: BaseViewHolder, data: BaseNode) {
            val multiAreaSection = data as MultiAreaSection
            val tvName = helper.getView<ExpandableTextView>(R.id.etv_area_name)
            //搜索则展示查询结果
            val tvSearchName: TextView = helper.getView(R.id.tv_search_area_name)
            tvName.bind(multiAreaSection)
            tvName.setContent(multiAreaSection.area.name)
            //设置缩进
            helper.setVisible(R.id.iv_expand, multiAreaSection.childNode != null)
            val ivIndentView = helper.getView<View>(R.id.view_level)
            val layoutParams = ivIndentView.layoutParams
            // The indent grows by 10dp per level. Example: pathShowLevel 2 gives a width of 20dp,
            // converted to pixels.
            layoutParams.width =
                multiAreaSection.pathShowLevel * DensityUtil.dp2px(context, 10f)
            if (multiAreaSection.isExpanded && multiAreaSection.childNode != null) {
                helper.setImageResource(R.id.iv_expand, R.mipmap.ic_category_expand)
            } else {
                helper.setImageResource(R.id.iv_expand, R.mipmap.ic_category_not_expand)
            }
            val checkBox = helper.getView<IndeterminateCheckBox>(R.id.cb_select)
            // In leaf-only mode, rows that have children get no checkbox, so only leaves can be
            // picked.
            helper.setVisible(
                R.id.cb_select,
                !(leafSelectOnly && multiAreaSection.childList != null)
            )
            // If setState below fires this listener, the comparison with the stored value turns
            // the restore of a recycled row's state into a no-op.
            checkBox.setOnStateChangedListener { _, newState ->
                if (newState != checkStatusMap[multiAreaSection.area.id]) {
                    //更新状态
                    updateCheckStatus(multiAreaSection.area.id, newState)
                }
            }
            checkBox.buttonDrawable = context.resources.getDrawable(R.drawable.base_custom_indeterminate_check_box)
            checkBox.setState(checkStatusMap[multiAreaSection.area.id])
            // Without a keyword the expandable name is shown. With one, the plain view is shown,
            // and the keyword is highlighted only when the name contains it.
            if (TextUtils.isEmpty(keyword)) {
                tvName.visibility = View.VISIBLE
                tvSearchName.visibility = View.GONE
                tvName.setContent(multiAreaSection.area.name)
            } else {
                tvName.visibility = View.GONE
                tvSearchName.visibility = View.VISIBLE
                if (multiAreaSection.area.name.contains(keyword)) {
                    val spannableString =
                        SpannableString(multiAreaSection.area.name)
                    tvSearchName.text = highlightKeyword(
                        context.resources.getColor(R.color.base_blue_1),
                        spannableString, keyword
                    )
                } else {
                    tvSearchName.text = multiAreaSection.area.name
                }
            }
        }

        override fun onClick(
            helper: BaseViewHolder,
            view: View,
            data: BaseNode,
            position: Int
        ) {
            val multiAreaSection = data as MultiAreaSection
            // Rows without a childNode ignore clicks; other rows toggle between expanded and
            // collapsed by position.
            if (multiAreaSection.childNode != null) {
                if (multiAreaSection.isExpanded) {
                    getAdapter()?.collapse(position, false, true, null)
                } else {
                    getAdapter()?.expand(position, false, true, null)
                }

            }
        }

        /**
         * 高亮关键词
         * @param highlightColor 设置高亮颜色
         * @param spannableString 高亮字符串
         * @param keyword 关键字
         */
        private fun highlightKeyword(
            highlightColor: Int,
            spannableString: Spannable,
            keyword: String
        ): Spannable {
            // Highlights every non-overlapping match, restarting the search after the end of the
            // previous one. Example: name "aaa" with keyword "aa" highlights only index 0, because
            // the next search starts at 2 and finds nothing. With no match the input is returned
            // unchanged.
            val name = spannableString.toString()
            var index = name.indexOf(keyword)
            if (index >= 0) {
                // Spans go onto a copy, so the passed Spannable is left unmarked.
                val spannableColorString = SpannableString(spannableString)
                while (index >= 0) {
                    val start = if (index < spannableString.length) index else spannableString.length
                    val end = if (index + keyword.length < spannableString.length) index + keyword.length else spannableString.length
                    spannableColorString.setSpan(
                        ForegroundColorSpan(highlightColor),
                        start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    index = name.indexOf(keyword, index + keyword.length)
                }
                return spannableColorString
            }
            return spannableString
        }
    }
}
