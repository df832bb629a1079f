/*
 * Feeds a fixed-header table view from a two-dimensional array of ProgressFormData. The array's
 * first row and first column hold header titles, and every other cell holds a floor's progress
 * data. The table view asks in row/column coordinates where -1 marks the header row or column, and
 * each accessor adds one to reach the array, so body cell (0,0) reads table[1][1]. getItemViewType
 * decides the cell kind, and getView dispatches to one builder per kind. getWidth and getHeight
 * convert dp sizes using the screen density captured at construction. setTable and setShowDate
 * trigger a redraw; setCompactLastColumn only stores its flag.
 */
package cn.nordalix.building.ui.adapter.figure

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.progresssummary.ProgressFormData
import cn.nordalix.util.common.DateUtil
import com.inqbarna.tablefixheaders.adapter.BaseTableAdapter
import kotlin.math.roundToInt

class ProgressTableAdapter internal constructor(private val context: Context, private var table: Array<Array<ProgressFormData?>>) : BaseTableAdapter() {
    /**
     * Pixels per dp, read once; the sizes below multiply by it.
     */
    private val density: Float
    /**
     * When true, the last body column is drawn as a narrow blank cell instead of a data cell.
     */
    private var compactLastColumn = false
    var isShowDate = false
        private set

    init {
        val resources = context.resources
        this.density = resources.displayMetrics.density
        // Goes through setTable so notifyDataChanged() runs for the first table as for later ones.
        setTable(table)
    }

    /**
     * Does not notify. getWidth and getItemViewType read the new value the next time the table
     * queries them.
     */
    fun setCompactLastColumn(compactLastColumn: Boolean) {
        this.compactLastColumn = compactLastColumn
    }

    fun setTable(table: Array<Array<ProgressFormData?>>) {
        this.table = table
        notifyDataChanged()
    }

    fun getTable(): Array<Array<ProgressFormData?>> {
        return table
    }

    /**
     * The header column is excluded, so a 4x6 array gives 5 columns. An empty array gives -1.
     */
    override fun getColumnCount(): Int {
        return if (table.size != 0) table[0].size - 1 else -1
    }

    /**
     * Reuses convertView when given and otherwise inflates the body layout. The cell's record sits
     * at table[row+1][column+1].
     */
    private fun getBodyView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        var hasData = false
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.building_item_figure_table_body, parent, false)
        }
        val rowList = table[row + 1]
        val progressRecord = rowList[column + 1]?.record
        // A null cell counts as having no data.
        hasData = table[row + 1][column + 1]?.hasData ?: false
        if (convertView != null) {
            val tvDate = convertView.findViewById<TextView>(R.id.tv_date)
            if (tvDate != null) {
                if (progressRecord != null) {
                    tvDate.text = if (isShowDate)
                        DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(progressRecord.check_at), "MM/dd")
                    else
                        ""
                    val color: Int
                    // floor_check_status 1, 3 and 2 map to the in-progress, finished and delayed
                    // colours. Anything else is white.
                    when (progressRecord.floor_check_status) {
                        1 -> color = tvDate.context.resources.getColor(R.color.building_figure_progress_status_doing)
                        3 -> color = tvDate.context.resources.getColor(R.color.building_figure_progress_status_finish)
                        2 -> color = tvDate.context.resources.getColor(R.color.building_figure_progress_status_delay)
                        else -> color = tvDate.context.resources.getColor(R.color.white)
                    }
                    tvDate.setBackgroundColor(color)
                } else {
                    tvDate.text = ""
                    // A cell with no record is white if it has data, and gets the "none" colour
                    // where there is nothing at all.
                    if (hasData) {
                        tvDate.setBackgroundColor(tvDate.context.resources.getColor(R.color.white))
                    } else {
                        tvDate.setBackgroundColor(tvDate.context.resources.getColor(R.color.building_figure_progress_status_none))
                    }
                }
            }
        }

        return convertView!!
    }

    /**
     * Used for view type 2, that is column -1, so it reads column 0 of the array at
     * table[row+1][0].
     */
    private fun getColumnHeaderView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.building_item_figure_table_column_header, parent, false)
        }
        if (convertView != null) {
            val tvName = convertView.findViewById<TextView>(R.id.tv_name)
            if (tvName != null) {
                val title = table[row + 1][column + 1]?.title
                // A null cell or a null title shows an empty label.
                tvName.text = if (title != null) title else ""
            }
        }
        return convertView!!
    }

    /**
     * Used for view type 1, that is row -1, so it reads the first array row at table[0][column+1].
     */
    private fun getRowHeaderView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.building_item_figure_table_row_header, parent, false)
        }
        val area = table[row + 1][column + 1]?.title
        // An empty title hides the whole cell root, so blank header entries leave a gap.
        if (TextUtils.isEmpty(area)) {
            convertView?.findViewById<RelativeLayout>(R.id.rl_root)?.visibility = View.GONE
        } else {
            convertView?.findViewById<RelativeLayout>(R.id.rl_root)?.visibility = View.VISIBLE
            convertView?.findViewById<TextView>(R.id.tv_name)?.text = area
        }
        return convertView!!
    }

    fun setShowDate(showDate: Boolean) {
        this.isShowDate = showDate
        notifyDataChanged()
    }

    /**
     * The first array row holds headers, so a 4-row array gives 3 body rows.
     */
    override fun getRowCount(): Int {
        return table.size - 1
    }

    /**
     * Each view type from getItemViewType goes to its own builder. An unknown type throws.
     */
    override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        val itemViewType = getItemViewType(row, column)
        when (itemViewType) {
            4 -> {
                return getBodyView(row, column, convertView, parent)
            }
            3 -> {
                return getBlankCellView(convertView)
            }
            1 -> {
                return getRowHeaderView(row, column, convertView, parent)
            }
            2 -> {
                return getColumnHeaderView(row, column, convertView, parent)
            }
            0 -> {
                return getRowColumnHeaderView(convertView, parent)
            }
            else -> throw RuntimeException("wtf?")
        }
    }

    private fun getRowColumnHeaderView(convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.building_item_figure_table_row_column_header, parent, false)
        }
        return convertView!!
    }

    /**
     * The background is set only on creation, and a reused view keeps its transparent background.
     */
    private fun getBlankCellView(convertView: View?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = View(context)
            convertView!!.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        }
        return convertView!!
    }

    /**
     * The header row is 30 dp and other rows are 40 dp. At density 2.0 that is 60 and 80 pixels.
     */
    override fun getHeight(row: Int): Int {
        val dp = if (row == -1) 30 else 40
        return (dp * density).roundToInt()
    }

    /**
     * The header column is 50 dp, the compact last column 25 dp and all others 60 dp. At density
     * 2.0, a 5-column table with compactLastColumn set gives 100 px for column -1, 120 px for
     * columns 0 to 3 and 50 px for column 4.
     */
    override fun getWidth(column: Int): Int {
        val dp = if (column == -1) 50 else if (column == columnCount - 1 && compactLastColumn) 25 else 60
        return (dp * density).roundToInt()
    }

    // 0: corner cell, 1: cell of row -1, 2: cell of column -1, 3: compact last column, 4: body cell
    override fun getItemViewType(row: Int, column: Int): Int {
        // The corner check runs first, and the header checks run before the compact-last-column
        // check.
        if (row == -1 && column == -1) {
            return 0
        } else if (row == -1) {
            return 1
        } else if (column == -1) {
            return 2
        } else if (column == columnCount - 1 && compactLastColumn) {
            return 3
        } else {
            return 4
        }
    }

    /**
     * Must cover types 0 to 4 returned by getItemViewType, so views of one kind are not reused for
     * another.
     */
    override fun getViewTypeCount(): Int {
        return 5
    }


}
