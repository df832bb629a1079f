/*
 * Shows a row of breadcrumb labels inside a WrapLayout beside a TextView holding a formatted child
 * count, and lets the user step back up the trail. addCrumb appends a crumb and raises level.
 * Tapping an earlier crumb or the root area removes trailing crumbs and lowers level by the same
 * amount. numberMap keys counts by level, so after any step back the text is restored from the
 * entry for the new level when one exists. Every add or remove restyles all crumbs and reports
 * through the optional StakeChangeListener.
 */
package cn.nordalix.schedule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.nordalix.schedule.R
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.widget.WrapLayout

open class BreadCrumbCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    //层数
    private var level: Int = 0

    //层级下孩子数量的 map
    private val numberMap: HashMap<Int, Int> = HashMap()
    private lateinit var mRootView: View
    private lateinit var numberTv: TextView
    private lateinit var mContainer: WrapLayout
    private var lightTextColor: Int = 0
    private var normalTextColor: Int = 0

    /**
     * 设置当前层级下任务的数量
     */
    fun setNumber(number: Int) {
        // Stored one level deeper than the current one, so once the next addCrumb raises level,
        // stepping back to that level restores this count. E.g. at level 2, setNumber(5) saves 3
        // -> 5.
        numberMap[level + 1] = number
        numberTv.text = getFormattedString(R.string.schedule_work_bench_child_count, context,
            number
        )
    }

    /**
     * Counts only the crumb views in the container; the inflated root and the count text are not
     * included.
     */
    val itemCount: Int
        get() {
            return mContainer.childCount
        }

    interface StakeChangeListener {
        fun onCrumbsUpdated()
        /**
         * indexClicked is the tapped crumb's position and countRemoved is the number of crumbs
         * after it; it fires before those views are removed.
         */
        fun onCrumbNavigated(indexClicked: Int, countRemoved: Int)
        fun onCrumbRemoved()
    }

    private var stakeChangeListener: StakeChangeListener? = null

    fun setStakeChangeListener(stakeChangeListener: StakeChangeListener) {
        this.stakeChangeListener = stakeChangeListener
    }


    init {
        initView(context)
    }

    private fun initView(context: Context) {
        isHorizontalScrollBarEnabled = false
        mRootView = LayoutInflater.from(context)
            .inflate(R.layout.schedule_item_bread_crumb_custom_view, null)
        numberTv = mRootView.findViewById<View>(R.id.crumb_number) as TextView
        mContainer = mRootView.findViewById<View>(R.id.crumb_layout) as WrapLayout
        val rootLayout = mRootView.findViewById<View>(R.id.root_layout) as RelativeLayout
        val res = context.resources
        lightTextColor = res.getColor(R.color.schedule_crumb_view_text_light)
        normalTextColor = res.getColor(R.color.schedule_crumb_view_text_normal)
        rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Acts only when more than one crumb exists, so tapping the root area never
                // removes the first crumb.
                if (itemCount > 1) {
                    removeLastCrumb()
                    // removeLastCrumb has already lowered level, so this looks up the count for
                    // the new last crumb; without an entry the text is left as it was.
                    if (numberMap.containsKey(level)) {
                        numberTv.text = getFormattedString(R.string.schedule_work_bench_child_count, context,
                            numberMap.getValue(level)
                        )
                    }
                }
            }
        })
        addView(mRootView)
    }

    /**
     * 更新任务的数量
     */
    fun updateNumber(number: Int) {
        ("updateNumber:" + number).toLogcat("Logcat.e")
        // Unlike setNumber, this overwrites the count for the current level.
        numberMap[level] = number
        numberTv.text = getFormattedString(R.string.schedule_work_bench_child_count, context,
            number
        )
    }

    fun addCrumb(name: String) {
        val crumbView: View =
            LayoutInflater.from(context).inflate(R.layout.schedule_subitem_bread_crumb_view, null)
        (crumbView.findViewById<View>(R.id.crumb_name) as TextView).text = name
        crumbView.setOnClickListener {
            val totalItems: Int = mContainer.childCount
            val index = mContainer.indexOfChild(crumbView)
            // Only crumbs before the last one navigate back
            if (index < totalItems - 1) {
                // E.g. with four crumbs and a tap on index 1, count is 2. The last two views go,
                // and level drops from 4 to 2 before the count for level 2 is shown.
                val count = totalItems - index - 1
                stakeChangeListener?.onCrumbNavigated(index, count)
                for (p in 0 until count) {
                    // Always removes the current last child, so the loop never indexes past the
                    // shrinking list.
                    mContainer.removeViewAt(mContainer.childCount - 1)
                }
                updateCrumbStyles()
                level -= count
                if (numberMap.containsKey(level)) {
                    numberTv.text = getFormattedString(R.string.schedule_work_bench_child_count, context,
                        numberMap.getValue(level)
                    )
                }

            }
        }
        mContainer.addView(crumbView)
        // level tracks the crumbs added minus those removed through navigation or the root tap.
        level++
        updateCrumbStyles()
    }

    fun clearCrumbs() {
        // Walks from the end so each index still exists when it is removed. level, numberMap and
        // the listener are left untouched.
        for (p in mContainer.childCount - 1 downTo 0) {
            mContainer.removeViewAt(p)
        }
    }

    private fun updateCrumbStyles() {
        val totalItems: Int = mContainer.childCount
        for (p in 0 until totalItems) {
            val container: View = mContainer.getChildAt(p)
            val nameTextView = container.findViewById<View>(R.id.crumb_name) as TextView
            val seperator = container.findViewById<View>(R.id.crumb_icon) as TextView
            if (p == totalItems - 1 || p == 0) {
                //The first and last items look normal, without a separator.
                nameTextView.setTextColor(normalTextColor)
                seperator.visibility = View.GONE
            } else {
                // Middle crumbs get the light colour and a visible separator.
                nameTextView.setTextColor(lightTextColor)
                seperator.visibility = View.VISIBLE
            }
        }
        // Fires after every restyle, so it also follows each navigation and removal.
        stakeChangeListener?.onCrumbsUpdated()
    }

    private fun removeLastCrumb() {
        // The listener hears of the removal before the view is gone and before level changes.
        stakeChangeListener?.onCrumbRemoved()
        mContainer.removeViewAt(mContainer.childCount - 1)
        level--
        updateCrumbStyles()
    }


}
