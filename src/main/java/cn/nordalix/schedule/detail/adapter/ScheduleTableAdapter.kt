/*
 * Adapts a list of task changes and a list of dates into a fixed-header table grid. Each row is
 * one entry of nodeList, each column one entry of taskDateList, and row -1 / column -1 are the
 * frozen header row and column. getItemViewType sorts every cell into one of six kinds, and
 * getView sends each kind to its own bind method, which inflates or reuses a layout and fills it.
 * Rows whose task_id is 0 act as placeholder rows: they are shorter and show an affected-count
 * header and empty date cells. Every cell reports clicks to the listener set through setListener.
 */
package cn.nordalix.schedule.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.schedule.R
import cn.nordalix.schedule.entity.TaskChange
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.getColor2
import cn.nordalix.schedule.query.getDaysBetween
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.workbench.ui.fragment.adjust.AdjustTableFrg
import cn.nordalix.util.common.DateUtil

class ScheduleTableAdapter(
    private val context: Context,
    private val workDay: String,
    private var nodeList: ArrayList<TaskChange>,
    private var taskDateList: ArrayList<TaskDate>,
    private val effectList: ArrayList<TaskChange>) : com.inqbarna.tablefixheaders.adapter.BaseTableAdapter() {


    /**
     * Screen density, used to scale the dp-style sizes below into pixels.
     */
    private val density: Float = context.resources.displayMetrics.density
    /**
     * Base column size: an eighth of the screen width, passed through DensityUtil.pxToDp and later
     * multiplied by density in getWidth.
     */
    private val cellWidth: Int = DensityUtil.pxToDp(DensityUtil.getScreenWidth(context) / 8, context)

    private var listener: AdjustTableFrg.OnCellClickListener? = null

    /**
     * Stored by setSelectedChange.
     */
    private var selectedChange: TaskChange? = null

    // 行数
    override fun getRowCount(): Int {
        return nodeList.size
    }

    override fun getColumnCount(): Int {
        return taskDateList.size
    }

    // 行高
    override fun getHeight(row: Int): Int {
        // Heights are 44 for the header row, 20 for placeholder rows and 70 otherwise, all scaled
        // by density. Row -1 is checked first because isPlaceholderNode would index nodeList at
        // -1.
        return Math.round((if (row == -1) 44 else if (isPlaceholderNode(row)) 20 else 70) * density)
    }

    // 列宽
    override fun getWidth(column: Int): Int {
        // The frozen name column is three base cells wide. Each date column is one base cell wide.
        return if (column == -1) {
            Math.round(cellWidth * 3 * density)
        } else {
            Math.round(cellWidth * density)
        }
    }

    override fun getViewTypeCount(): Int {
        // Must match the number of distinct values returned by getItemViewType (0 to 5), so
        // recycled views are only handed back to cells of the same kind.
        return 6
    }

    // 单元格类型
    override fun getItemViewType(row: Int, column: Int): Int {
        // Order matters. Header-row checks come first so nodeList is never read at index -1.
        // Placeholder checks come before column == -1, so a placeholder row's first cell is type
        // 4, not type 2.
        return when {
            row == -1 && column == -1 -> 0
            row == -1 -> 1
            isPlaceholderHeader(row, column) -> 4
            isPlaceholderCell(row, column) -> 5
            column == -1 -> 2
            else -> 3
        }
    }

    // 单元格 View
    override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View? {
        // Each view type maps to exactly one bind method. The else branch cannot be reached while
        // getItemViewType only returns 0 to 5.
        val view: View? = when (getItemViewType(row, column)) {
            0 -> inflateTaskNodeView(row, column, convertView, parent)
            1 -> bindTimeHeaderView(row, column, convertView, parent)
            2 -> bindTaskNodeView(row, column, convertView, parent)
            3 -> bindContentView(row, column, convertView, parent)
            4 -> bindSubHeaderView(row, column, convertView, parent)
            5 -> bindEffectView(row, column, convertView, parent)
            else -> throw RuntimeException("wtf?")
        }
        // The listener is attached to every cell, headers included, with row or column -1 passed
        // through unchanged. It is read at click time, so a later setListener call still takes
        // effect.
        view?.setOnClickListener {
            listener?.onCellClick(row, column)
        }
        return view
    }

    /**
     * The top-left corner cell reuses the task-node layout and binds no data into it.
     */
    private fun inflateTaskNodeView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.schedule_item_table_header_task_node, parent, false)
        }
        return view
    }

    /**
     * 绑定第一行，日期时间 View
     */
    private fun bindTimeHeaderView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.schedule_item_table_header_time, parent, false)
        }

        val rootLayout: LinearLayout? = view?.findViewById(R.id.root_layout)
        val date: TextView? = view?.findViewById(R.id.date)
        val workDayName: TextView? = view?.findViewById(R.id.workday)
        // Shown as month-day, for example month 3 and day 7 give "3-7".
        date?.text = taskDateList[column].month.toString() + "-" + taskDateList[column].day
        if (workDayName != null) {
            // Day codes run 1 = Sunday through 7 = Saturday. Any other code shows an empty label.
            val workDayString = when(this.taskDateList[column].workDay) {
                1 -> getStringOrEmpty(R.string.schedule_data_table_sunday,  context )
                2 -> getStringOrEmpty(R.string.schedule_data_table_monday, context)
                3 -> getStringOrEmpty(R.string.schedule_data_table_tuesday, context)
                4 -> getStringOrEmpty(R.string.schedule_data_table_wednesday, context)
                5 -> getStringOrEmpty(R.string.schedule_data_table_thursday, context)
                6 -> getStringOrEmpty(R.string.schedule_data_table_friday, context)
                7 -> getStringOrEmpty(R.string.schedule_data_table_saturday, context)
                else -> ""
            }
            workDayName.text = workDayString
        }
        // A weekday counts as a workday when its digit appears in the workDay string. For example,
        // with "23456" a Saturday code of 7 is not found, so the column gets the non-workday
        // background.
        if (workDay.contains(taskDateList[column].workDay.toString())) {
            rootLayout?.setBackgroundColor(getColor2(R.color.schedule_colorWhite, context))
        } else {
            rootLayout?.setBackgroundColor(getColor2(R.color.schedule_calendar_not_workday_bg,  context))
        }
        return view
    }

    /**
     * 绑定任务名称与工期 View
     */
    private fun bindTaskNodeView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.schedule_item_table_header_task_node, parent, false)
        }
        val taskName: TextView? = view?.findViewById(R.id.name)
        val spendTime: TextView? = view?.findViewById(R.id.time)
        taskName?.text = nodeList[row].task.task_name
        // A base_time of 0 is treated as unset and shows a duration of 0 instead of calling
        // getDaysBetween.
        if (nodeList[row].task.base_time != 0L) {
            spendTime?.text = getDaysBetween(nodeList[row].task.base_time, nodeList[row].task.plan_end_time).toString()
        } else {
            spendTime?.text = 0.toString()
        }

        return view
    }

    /**
     * 绑定（共？个节点受影响）信息
     */
    private fun bindSubHeaderView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.schedule_item_table_sub_header, parent, false)
        }
        val effectNum: TextView? = view?.findViewById(R.id.effect_num)
        // The count comes from effectList.size, formatted into the string resource.
        effectNum?.text = if (column == -1) getFormattedString(R.string.schedule_data_table_effect, context, effectList.size) else ""
        return view
    }

    /**
     * 绑定受影响任务子项 View
     */
    private fun bindEffectView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.schedule_item_table_effect_content, parent, false)
        }
        val rootLayout: View? = view?.findViewById(R.id.root_layout)

        // Uses the same workday rule as the date header so placeholder cells line up with the
        // column shading.
        if (workDay.contains(taskDateList[column].workDay.toString())) {
            rootLayout?.setBackgroundColor(getColor2(R.color.schedule_colorWhite, context))
        } else {
            rootLayout?.setBackgroundColor(getColor2(R.color.schedule_calendar_not_workday_bg, context))
        }
        return view
    }

    /**
     * 绑定计划与调整 View
     */
    private fun bindContentView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.schedule_item_table_content, parent, false)
        }

        val rootLayout: RelativeLayout? = view?.findViewById(R.id.root_layout)
        val leftLine: View? = view?.findViewById(R.id.left_line)
        val contentView: View? = view?.findViewById(R.id.content_view)
        val rightLine: View? = view?.findViewById(R.id.right_line)

        // Uses the same workday test as the date header, so each column is shaded the same way in
        // every row.
        if (workDay.contains(taskDateList[column].workDay.toString())) {
            rootLayout?.setBackgroundColor(getColor2(R.color.schedule_colorWhite, context))
        } else {
            rootLayout?.setBackgroundColor(getColor2(R.color.schedule_calendar_not_workday_bg, context))
        }

        // Everything starts hidden because a recycled view may still show the bar or edge lines of
        // another cell.
        leftLine?.visibility = View.GONE
        contentView?.visibility = View.GONE
        rightLine?.visibility = View.GONE

        // All six bounds are cut to the start of their day before being compared with the column
        // timestamp. The equality checks below only match if that timestamp is also a start-of-day
        // value.
        val plan_start = DateUtil.getStartOfDayMillis(nodeList[row].task.plan_start_time)
        val plan_end = DateUtil.getStartOfDayMillis(nodeList[row].task.plan_end_time)
        val change_start = DateUtil.getStartOfDayMillis(nodeList[row].change_start_time)
        val change_end = DateUtil.getStartOfDayMillis(nodeList[row].change_end_time)
        val effect_start = DateUtil.getStartOfDayMillis(nodeList[row].effect_start_time)
        val effect_end = DateUtil.getStartOfDayMillis(nodeList[row].effect_end_time)

        //计划
        if ((plan_start <= taskDateList[column].timestamp && plan_end >= taskDateList[column].timestamp)
            || (change_start <= taskDateList[column].timestamp && change_end >= taskDateList[column].timestamp)
            || (effect_start <= taskDateList[column].timestamp && effect_end >= taskDateList[column].timestamp)) {
            // The bar shows if the column date falls inside the plan, change or effect range. Its
            // colour depends on which range wins.
            contentView?.visibility = View.VISIBLE

            // Dates inside the plan are always blue, even if a change or effect range also covers
            // them.
            if (taskDateList[column].timestamp in plan_start..plan_end) {
                contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_blue, context))
            } else {
                //有调整记录
                if (0 <= change_start && plan_start > change_start && change_end < plan_start && taskDateList[column].timestamp in change_start..change_end) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_purple, context))
                } else if (change_start + 1 <= plan_start && change_end >= plan_start && taskDateList[column].timestamp in (change_start..(plan_start - 1))) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_purple, context))
                } else if (change_start > plan_end && change_end > plan_end && taskDateList[column].timestamp in change_start..change_end) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_purple, context))
                } else if (change_start <= plan_end && change_end - 1 >= plan_end && taskDateList[column].timestamp in (plan_end + 1)..change_end) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_purple, context))
                }

                //有影响记录
                else if (0 <= effect_start && plan_start > effect_start && effect_end < plan_start && taskDateList[column].timestamp in effect_start..effect_end) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_light_purple, context))
                } else if (effect_start > 0 && effect_start <= plan_start && effect_end >= plan_start && taskDateList[column].timestamp in effect_start..(plan_start - 1)) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_light_purple, context))
                } else if (effect_start > plan_end && effect_end > plan_end && taskDateList[column].timestamp in effect_start..effect_end) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_light_purple, context))
                } else if (effect_start <= plan_end && effect_end - 1 >= plan_end && taskDateList[column].timestamp in (plan_end + 1)..effect_end) {
                    contentView?.setBackgroundColor(getColor2(R.color.schedule_calendar_light_purple, context))
                }
            }

        }

        //计划开始时间与结束时间
        if (taskDateList[column].timestamp == plan_start
            || taskDateList[column].timestamp == change_start
            || taskDateList[column].timestamp == effect_start) {
            leftLine?.visibility = View.VISIBLE
            // When several starts fall on the same date, change wins over effect and effect wins
            // over plan.
            when {
                taskDateList[column].timestamp == change_start ->
                    leftLine?.setBackgroundColor(getColor2(R.color.schedule_calendar_purple, context))
                taskDateList[column].timestamp == effect_start ->
                    leftLine?.setBackgroundColor(getColor2(R.color.schedule_calendar_light_purple, context))
                taskDateList[column].timestamp == plan_start ->
                    leftLine?.setBackgroundColor(getColor2(R.color.schedule_calendar_blue, context))
            }

        }

        // The right edge line follows the same rule for range ends, with the same change, effect,
        // plan priority.
        if (taskDateList[column].timestamp == plan_end || taskDateList[column].timestamp == change_end || taskDateList[column].timestamp == effect_end) {
            rightLine?.visibility = View.VISIBLE
            when {
                taskDateList[column].timestamp == change_end ->
                    rightLine?.setBackgroundColor(getColor2(R.color.schedule_calendar_purple, context))
                taskDateList[column].timestamp == effect_end ->
                    rightLine?.setBackgroundColor(getColor2(R.color.schedule_calendar_light_purple, context))
                taskDateList[column].timestamp == plan_end ->
                    rightLine?.setBackgroundColor(getColor2(R.color.schedule_calendar_blue, context))
            }

        }


        return view
    }

    /******************************* 设置监听 ********************************************************/


    fun setListener(listener: AdjustTableFrg.OnCellClickListener?) {
        // Replaces any earlier listener. Passing null stops click reports without removing the
        // per-cell click handlers.
        this.listener = listener
    }
    fun getListener(): AdjustTableFrg.OnCellClickListener? {
        return listener
    }

    /**
     * Only stores the value.
     */
    fun setSelectedChange(change: TaskChange?) {
        this.selectedChange = change
    }

    /***************************** 占位行 *********************************************/
    private fun isPlaceholderNode(row: Int): Boolean {
        // A task_id of 0 marks a placeholder row. Callers must pass row ≥ 0.
        return nodeList[row].task.task_id == 0L
    }

    private fun isPlaceholderCell(row: Int, column: Int): Boolean {
        // Placeholder date cells, view type 5.
        return nodeList[row].task.task_id == 0L && column != -1
    }

    private fun isPlaceholderHeader(row: Int, column: Int): Boolean {
        // The first-column cell of a placeholder row, view type 4, which shows the affected count.
        return nodeList[row].task.task_id == 0L && column == -1
    }
}
