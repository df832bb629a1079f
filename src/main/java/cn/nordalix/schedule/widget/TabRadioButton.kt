/*
 * Hosts a data-binding layout for one tab and links three observables to it, so changing title,
 * number or isTabSelected updates the bound views without touching them directly.
 */
package cn.nordalix.schedule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.binding.RadioOptionBinding

class TabRadioButton
/**
 * It needs an ObservableInt besides the usual Context and AttributeSet, so it is built in code
 * rather than by XML inflation.
 */
constructor(ctx: Context, set: AttributeSet?, number: ObservableInt) : LinearLayout(ctx, set) {
    var number: ObservableInt
    val isTabSelected: ObservableBoolean = ObservableBoolean(false)
    val title: ObservableField<String> = ObservableField("")
    var binding: RadioOptionBinding

    init {
        this.number = number
        // Inflated with attachToParent set to true, so the layout becomes this view's child; the
        // result is cast to RadioOptionBinding.
        binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(ctx),
            R.layout.schedule_item_tab_radio_button, this, true
        ) as RadioOptionBinding
        binding.setVariable(ScheduleBindingIds.text, title)
        binding.setVariable(ScheduleBindingIds.count, number)
        binding.setVariable(ScheduleBindingIds.selected, isTabSelected)
    }
}
