/*
 * Formats chart values with thousands grouping, exactly two decimals and a trailing " %", so
 * 1234.5 becomes "1,234.50 %" and 5 becomes "5.00 %".
 */
package cn.nordalix.building.ui.fragment

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.DecimalFormat

object PercentFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return DecimalFormat("###,###,##0.00").format(value.toDouble()) + " %"
    }
}
