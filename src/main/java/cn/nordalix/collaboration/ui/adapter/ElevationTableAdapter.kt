/*
 * Adapts a 2D array of ElevationFormData to the tablefixheaders widget, which asks for cells by
 * row and column, using -1 for its fixed header row and column. Array row 0 and column 0 hold the
 * header data, so every lookup adds 1 to both indexes. getItemViewType sorts each position into
 * one of six cell kinds, getView hands it to the matching builder, and getWidth and getHeight size
 * cells in dp scaled by screen density. The setters change display flags or data, and most of them
 * call notifyDataChanged so the widget asks for cells again. Builders reuse convertView and reset
 * every visibility and text they touch, so a recycled cell does not keep another cell's state.
 */
package cn.nordalix.collaboration.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.ElevationWay
import cn.nordalix.collaboration.entity.elevation.ElevationEmptyIssue
import cn.nordalix.collaboration.entity.elevation.ElevationFormData
import cn.nordalix.collaboration.entity.elevation.ElevationHouse
import cn.nordalix.collaboration.entity.elevation.ElevationIssue
import cn.nordalix.collaboration.entity.elevation.ElevationStatus
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlin.math.roundToInt

class ElevationTableAdapter(
    private val context: Context,
    private var table: Array<Array<ElevationFormData?>>,
    private var statusList: List<ElevationStatus>,
    private var showType: ElevationWay.ShowType
) : com.inqbarna.tablefixheaders.adapter.BaseTableAdapter() {
    /**
     * Together with topFloorOnly, this decides whether body cells show the floor-name label.
     */
    private var areaNameVisible = false
    private var topFloorOnly = false
    /**
     * When true, the last body column becomes a narrow transparent spacer (25 dp) instead of a
     * data cell.
     */
    private var lastColumnMerged = false
    /**
     * Read once at construction and used to turn the dp sizes in getWidth and getHeight into
     * pixels.
     */
    private var density: Float = context.resources.displayMetrics.density
    private var showKey = ""

    /**
     * Runs after the fields are set, so the first notifyDataChanged sees the initial flags.
     */
    init {
        setTable(table)
    }

    /**
     * This only stores the flag and does not call notifyDataChanged(). The change shows in cells built after this
     * call.
     */
    fun setLastColumnMerged(merged: Boolean) {
        this.lastColumnMerged = merged
    }

    fun setTopFloorOnly(isOnly: Boolean) {
        this.topFloorOnly = isOnly
        notifyDataChanged()
    }

    fun setShowKey(showKey: String) {
        this.showKey = showKey
        notifyDataChanged()
    }

    fun setShowType(type: ElevationWay.ShowType) {
        this.showType = type
        notifyDataChanged()
    }

    /**
     * Stores the caller's array itself. Edits made through getTable change what the widget shows
     * once notifyDataChanged runs.
     */
    fun setTable(table: Array<Array<ElevationFormData?>>) {
        this.table = table
        notifyDataChanged()
    }

    fun getTable(): Array<Array<ElevationFormData?>> {
        return this.table
    }

    /**
     * Unlike setAreaNameVisibleAndRefresh, this does not call notifyDataChanged().
     */
    fun setAreaNameVisible(visible: Boolean) {
        areaNameVisible = visible
    }

    fun setAreaNameVisibleAndRefresh(visible: Boolean) {
        areaNameVisible = visible
        notifyDataChanged()
    }

    fun getShowType(): ElevationWay.ShowType {
        return showType
    }

    /**
     * Must count every value that getItemViewType can return (0 to 5), or recycled views could be
     * handed to the wrong builder.
     */
    override fun getViewTypeCount(): Int {
        return 6
    }

    /**
     * The fixed header row and column come in as -1, so the top-left corner is (-1, -1). The
     * values 0..5 must stay below getViewTypeCount() and match the branches in the view dispatch
     * below. The last-column test must match the one in getWidth(column), or the merged cell gets the
     * body width.
     */
    override fun getItemViewType(row: Int, column: Int): Int {
        return when {
            row == -1 && column == -1 -> 0//左上角
            row == -1 -> 1//顶部表头
            column == -1 -> when (showType) {
                ElevationWay.ShowType.AREA_WITH_HOUSE -> 5//左侧合并区域
                else -> 2//左侧表头
            }

            else -> when {
                column == columnCount - 1 && lastColumnMerged -> 3//合并后的空格数
                else -> 4//表格主体
            }
        }
    }

    override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        // The else branch is reached only if getItemViewType returns a value outside 0 to 5.
        return when (getItemViewType(row, column)) {
            0 -> getRowColumnHeaderView(convertView, parent)
            1 -> getRowHeaderView(row, column, convertView, parent)
            2 -> getColumnHeaderView(row, column, convertView, parent)
            3 -> getMergedBlankView(convertView)
            4 -> getCellView(row, column, convertView, parent)
            5 -> getColumnMergeHeaderView(row, column, convertView, parent)
            else -> throw RuntimeException("wtf?")
        }
    }

    private fun getRowColumnHeaderView(convertView: View?, parent: ViewGroup?): View {
        // Inflates without attaching to parent, because the table widget adds the returned view
        // itself.
        val view: View? = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.collaboration_item_elevation_table_row_column_header,
            parent,
            false
        )
        return view!!
    }

    private fun getMergedBlankView(convertView: View?): View {
        // A plain transparent view is enough for the merged spacer column, which shows no data.
        val view: View = convertView ?: View(context).also {
            it.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        }
        return view
    }

    private fun getRowHeaderView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View? = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.collaboration_item_elevation_table_row_header,
            parent,
            false
        )
        //order +1
        val data: ElevationFormData? = table[row + 1][column + 1]
        // The else branch must set VISIBLE again, because a reused view may come from a cell that
        // was hidden. For example, the header for column 3 reads table[0][4].
        if (data?.title.isNullOrEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.rl_root)?.apply {
                visibility = View.GONE
                VdsAgent.onSetViewVisibility(this, View.GONE)
            }
        } else {
            view?.findViewById<RelativeLayout>(R.id.rl_root)?.apply {
                visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(this, View.VISIBLE)
            }
            view?.findViewById<TextView>(R.id.tv_name)?.text = data?.title
        }
        return view!!
    }

    private fun getColumnHeaderView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View? = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.collaboration_item_elevation_table_column_header,
            parent,
            false
        )
        //order +1
        val data: ElevationFormData? = table[row + 1][column + 1]
        // A null cell or null title leaves the header blank rather than keeping the text of a
        // recycled view.
        val title = data?.title ?: ""
        view?.findViewById<TextView>(R.id.tv_name)?.text = title
        return view!!
    }

    /**
     * 表格主体
     */
    private fun getCellView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View? = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.collaboration_item_elevation_table_body,
            parent,
            false
        )
        //order +1
        val data: ElevationFormData? = table[row + 1][column + 1]
        // issue and emptyIssue come from the same cell. issue wins for text and colour, and
        // emptyIssue is used only when issue is null.
        val issue: ElevationIssue? = data?.issue

        //空表数据
        val emptyIssue: ElevationEmptyIssue? = table[row + 1][column + 1]?.emptyIssue

        //日期
        view?.findViewById<TextView>(R.id.tv_date)?.apply {
            if (issue != null) {
                this.text =
                    issue.value ?: ""
                // A missing status or a white status colour gives secondary-colour text, so the
                // date stays readable on a white strip. Any other colour gives white text. For
                // example, a status colour of "#FFFFFF" leads to theme_secondary_text.
                val statusBean = statusList.find { it.status == issue.floor_check_status }
                val color = statusBean?.color ?: "#FFFFFF"
                if ("#FFFFFF" == color) {
                    setTextColor(resources.getColor(R.color.theme_secondary_text))
                } else {
                    setTextColor(resources.getColor(R.color.white))
                }
            } else {
                this.text = ""
            }
        }

        //竖线
        view?.findViewById<View>(R.id.view_date)?.apply {
            if (issue != null) {
                // Color.parseColor throws IllegalArgumentException if the status colour string is
                // malformed, and that would fail while the cell is being built.
                val statusBean = statusList.find { it.status == issue.floor_check_status }
                this.setBackgroundColor(
                    Color.parseColor(statusBean?.color ?: "#FFFFFF")
                )
            } else {
                // Empty-table cells use the colour of status 1, or #D2D2D2 if there is no such
                // status. Cells with no data at all stay transparent.
                val statusBean = statusList.find { it.status == 1 }
                val color = statusBean?.color ?: "#D2D2D2"
                this.setBackgroundColor(
                    if (emptyIssue != null) {
                        Color.parseColor(color)
                    } else {
                        this.resources.getColor(android.R.color.transparent)
                    }
                )
            }
        }

        //楼层名字
        view?.findViewById<TextView>(R.id.tv_area_name)?.apply {
            // When topFloorOnly is true, any cell with data shows the label. When it is false,
            // only cells marked isTopFloor show it. For example, areaNameVisible true,
            // topFloorOnly false and issue.isTopFloor false gives GONE.
            visibility = if (areaNameVisible &&
                if (topFloorOnly) {
                    //有数据的格子都显示
                    issue != null || emptyIssue != null
                } else {
                    (issue?.isTopFloor == true) || (emptyIssue?.isTopFloor == true)
                }
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Passes the visibility just set on to the GrowingIO VdsAgent, as every visibility
            // change in this adapter does.
            VdsAgent.onSetViewVisibility(this, visibility)
            // The text is set even when the label is hidden, so a reused view never keeps another
            // cell's floor name.
            text =
                when {
                    issue != null -> issue.floor_name ?: ""
                    emptyIssue != null -> emptyIssue.floor_name ?: ""
                    else -> ""
                }

        }

        return view!!
    }

    private fun getColumnMergeHeaderView(
        row: Int,
        column: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view: View? = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.collaboration_item_elevation_table_column_merge_header,
            parent,
            false
        )
        //order +1
        val data: ElevationFormData? = table[row + 1][column + 1]
        // If the cell has no house, the top line is hidden and both names are blank.
        val house: ElevationHouse? = data?.house

        //顶部线条
        if (house != null && house.show_top_line) {
            view?.findViewById<View>(R.id.view_floor_top_line)?.apply {
                visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(this, View.VISIBLE)
            }
        } else {
            view?.findViewById<View>(R.id.view_floor_top_line)?.apply {
                visibility = View.GONE
                VdsAgent.onSetViewVisibility(this, View.GONE)
            }
        }

        //楼栋
        view?.findViewById<TextView>(R.id.tv_house_name)?.apply {
            this.text = house?.name ?: ""
        }

        //楼层名
        view?.findViewById<TextView>(R.id.tv_floor_name)?.apply {
            this.text = house?.floor_real_name ?: ""
        }
        return view!!
    }

    override fun getHeight(row: Int): Int {
        // The header row is 30 dp and body rows are 44 dp. At density 2.75 a body row is 44 × 2.75
        // = 121 px.
        val height = if (row == -1) {
            30
        } else {
            44
        }
        return (height * density).roundToInt()
    }

    override fun getWidth(column: Int): Int {
        val width = when {
            column == -1 -> when (showType) {
                ElevationWay.ShowType.AREA_WITH_HOUSE -> 100//左侧合并区域
                else -> 50//左侧表头
            }
            else -> when {
                // For example, a merged last column at density 3 is 25 × 3 = 75 px, against 180 px
                // for a normal body column.
                column == columnCount - 1 && lastColumnMerged -> 25//合并后的空格数
                else -> 60//表格主体
            }
        }
        return (width * density).roundToInt()
    }

    override fun getColumnCount(): Int {
        // Leaves out array column 0, which holds the row headers. With rows of 8 entries the
        // widget gets 7 columns (0 to 6) plus header column -1. An empty table returns -1. Only
        // the first row's length is read, so every row is taken to be that long.
        return if (table.isNotEmpty()) table[0].size - 1 else -1
    }

    override fun getRowCount(): Int {
        // Leaves out array row 0, which holds the column headers. An empty array gives -1.
        return table.size - 1
    }
}
