/*
 * Base for a titled filter section that inflates a shared layout with a title, a grid list of
 * options, an optional "include sub-levels" radio button and an expand toggle, and wires their
 * clicks. Subclasses supply the title, the column count, the radio label and the expand and
 * collapse behaviour, and the constructor calls these directly. The radio state is kept in checked
 * and reported to filterRangeListener. Subclasses report selection changes through
 * notifyConditionChanged, which does nothing until a listener has been registered.
 */
package cn.nordalix.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.widget.R
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

abstract class BaseExpandMultiChoiceFilterView<T>(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var filterRangeListener: OnCheckAllListener? = null // “包含下级”选项变化的监听
    lateinit var tv_title: TextView  // 筛选标题
    lateinit var rv_container: RecyclerView  // 筛选项列表容器
    lateinit var rb_sub: RadioButton  // “包含下级”选项按钮
    lateinit var iv_expand: ImageView  // 列表展开和收起的按钮
    protected var mNodeList: ArrayList<T> = ArrayList() // 节点数据列表
    var checked = false  // “包含下级”选项是否选中

    protected var mOnConditionChangeListener: OnSelectionChangedListener? = null

    /**
     * This and the other abstract getters are called from the base constructor, so they run before
     * subclass properties are initialized and must not depend on them.
     */
    protected abstract fun getTitleResId(): Int

    protected abstract fun getSpanCount(): Int

    protected abstract fun expand()

    protected abstract fun isExpanded(): Boolean

    protected abstract fun collapse()

    /**
     * Only a non-null id gives the radio button its text and makes it visible; null leaves both as
     * set in the layout.
     */
    protected abstract fun getRbTitleResId(): Int?

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_expand_multi_choice_flow_view, this)

        // 筛选的标题文字
        tv_title = root.findViewById<View>(R.id.tv_title) as TextView
        tv_title.setText(getTitleResId())

        // 展示筛选项
        rv_container = root.findViewById<View>(R.id.rv_container) as RecyclerView
        // The same gap dimension is passed for both spacing arguments.
        rv_container.addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelOffset(R.dimen.base_common_gap_16), resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)))
        rv_container.layoutManager = GridLayoutManager(context, getSpanCount(), RecyclerView.VERTICAL, false)

        // 是否包含下级的按钮
        rb_sub = root.findViewById<View>(R.id.rb_sub) as RadioButton
        if (getRbTitleResId() != null) {
            rb_sub.setText(getRbTitleResId()!!)
            rb_sub.visibility = View.VISIBLE
        }
        rb_sub.setOnClickListener {
            // The new state is the inverse of the stored flag, not the button's own state, so a
            // second click unchecks it, which a plain RadioButton would not do.
            rb_sub.isChecked = !isChecked()
            checked = rb_sub.isChecked
            filterRangeListener?.onCheckAll(isChecked())
        }

        // 展开按钮
        iv_expand = root.findViewById<View>(R.id.iv_expand) as ImageView
        iv_expand.setOnClickListener {
            // The icon follows the state before the toggle: collapsing shows the expand drawable
            // and expanding shows the shrink drawable.
            if (isExpanded()) {
                collapse()
                iv_expand.setImageDrawable(context.resources.getDrawable(R.drawable.expand))
            } else {
                expand()
                iv_expand.setImageDrawable(context.resources.getDrawable(R.drawable.shrink))
            }
        }
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun notifyConditionChanged() {
        if (mOnConditionChangeListener != null) {
            mOnConditionChangeListener!!.onSelectionChanged()
        }
    }

    fun setOnConditionChangeListener(mOnConditionChangeListener: OnSelectionChangedListener) {
        this.mOnConditionChangeListener = mOnConditionChangeListener
    }
}
