/*
 * Binds a list of PointValueVO items to one EditText per row, for entering measured values. The
 * zone rule and the point rule fix each field's hint prefix and input type once, at construction.
 * When a field loses focus, AllowRangeChecker checks its text. A rejected value clears the field
 * and shows a toast; an accepted one is written back into the item, and the listener hears of it
 * only if the text differs from what the field held when it gained focus. Weak references to bound
 * holders let refreshHolders recolour the backgrounds from resultState without rebinding, and
 * setList drops those references.
 */
package cn.nordalix.polling.adapter

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointRule
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.R
import cn.nordalix.polling.entity.event.EditTextClickEvent
import cn.nordalix.polling.entity.vo.PointValueVO
import cn.nordalix.polling.script.AllowRangeChecker
import cn.nordalix.util.common.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * When editable is false, every bound field is greyed out, disabled and made unfocusable at the
 * end of convert.
 */
class MeasureValueAdapter(
        mContext: Context,
        mZoneRule: PollingZoneRule,
        mMeasurePointRule: PollingZonePointRule,
        mPointValues: MutableList<PointValueVO>,
        private val editable: Boolean
) : BaseQuickAdapter<PointValueVO, BaseViewHolder>(R.layout.polling_item_measure_value, mPointValues) {

    private val myContext: Context = mContext
    private val zoneRule: PollingZoneRule = mZoneRule
    private val measurePointRule: PollingZonePointRule = mMeasurePointRule
    /**
     * Set only by initRuleConfig during init, so it is ready before any row is bound.
     */
    private lateinit var ruleTypeHint: String
    /**
     * One value shared by all rows: it holds the text of whichever field last gained focus, and a
     * field losing focus compares its text against it.
     */
    private var currentText = ""
    /**
     * Signed decimal input is the default, kept when data_type is neither 2 nor 14.
     */
    private var inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
    private val rangeValidator = AllowRangeChecker(zoneRule, measurePointRule)
    private var valueChangedListener: OnValueChangedListener? = null
    /**
     * Each convert call appends another reference, so a rebound holder can appear more than once.
     * refreshHolders simply updates every live entry and removes the cleared ones.
     */
    private val viewHolders = ArrayList<WeakReference<BaseViewHolder>>()

    interface OnValueChangedListener {
        fun onValueChanged(text: String)
    }

    /**
     * One stateless listener shared by every field; it posts the clicked view on RxBus for
     * subscribers elsewhere to handle.
     */
    private object EditTextClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            RxBus.getInstance().post(EditTextClickEvent(view))
        }
    }

    init {
        initRuleConfig()
    }

    private fun initRuleConfig() {
        // Picks the hint prefix from rule_type: 1 is score, 2 is reduce, 3 is alternative, and
        // anything else is input value. For example, rule_type 3 on the row at position 0 gives
        // the alternative string followed by "1".
        ruleTypeHint = when (zoneRule.rule_type.toInt()) {
            1 -> myContext.getString(R.string.polling_rule_type_score)
            2 -> myContext.getString(R.string.polling_reduce)
            3 -> myContext.getString(R.string.polling_rule_type_alternative)
            else -> myContext.getString(R.string.polling_rule_type_input_value)
        }

        val dataType = measurePointRule.data_type
        // data_type 2 restricts input to plain integers, while 14 sets the same signed decimal
        // flags as the default.
        when (dataType) {
            2 -> inputType = InputType.TYPE_CLASS_NUMBER
            14 -> inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        }
    }

    /**
     * Call after resultState values change, to update the field backgrounds of rows already on
     * screen while leaving their text alone.
     */
    fun refreshHolders() {
        val viewHolderIterator = viewHolders.iterator()
        while (viewHolderIterator.hasNext()) {
            val holderWeakReference = viewHolderIterator.next()
            val holder = holderWeakReference.get()
            if (holder == null) {
                viewHolderIterator.remove()
                continue
            }
            val editText = holder.getView<EditText>(R.id.et_value)
            // The index into data is the layout position offset by headerLayoutCount.
            val pointValueVO = getItemOrNull(holder.layoutPosition - headerLayoutCount) ?: continue
            editText?.apply {
                updateBackgroundLevel(this, pointValueVO)
            }
        }
    }

    override fun setList(collection: Collection<PointValueVO>?) {
        // Cleared before the new data is bound, because rebinding registers the holders again.
        viewHolders.clear()
        super.setList(collection)
    }

    override fun convert(helper: BaseViewHolder, item: PointValueVO) {
        val position = helper.adapterPosition
        viewHolders.add(WeakReference(helper))
        val editText = helper.getView<EditText>(R.id.et_value)
        editText.inputType = inputType
        // Hints are numbered from 1, so adapterPosition 0 shows the prefix followed by "1".
        editText.hint = ruleTypeHint + (position + 1)
        editText.setText(item.value)
        updateBackgroundLevel(editText, item)
        editText.setOnClickListener(EditTextClickListener)
        // Replaced on every bind, so the listener always refers to the item now bound to this
        // recycled field.
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    // 失去焦点后校验范围
                    val text = editText.text.toString()
                    // Empty text skips the range check and is stored as the item's value.
                    if (text.isNotEmpty() && !rangeValidator.isAllowed(text)) {
                        // On this path item.value is left untouched, so the item keeps its
                        // previous value.
                        editText.setText("")
                        ToastUtil.showFormattedToast(myContext,
                                myContext.getString(R.string.polling_out_of_range,
                                        measurePointRule.allow_range))
                    } else {
                        item.value = text
                        // 与之前的值不一样，回调
                        if (currentText != text) {
                            valueChangedListener?.onValueChanged(text)
                        }
                    }
                } else {
                    // Records the starting text for the later comparison and moves the cursor to
                    // its end.
                    currentText = editText.text.toString()
                    if (currentText.isNotEmpty()) {
                        editText.setSelection(currentText.length)
                    }
                }
            }
        }

        // 设置是否可编辑
        if (!editable) {
            // This is the same view as editText above. It is locked after the listeners are set,
            // so a read-only row still shows its value but cannot take focus.
            val valueEditText = helper.getView<EditText>(R.id.et_value)
            valueEditText.setTextColor(myContext.resources.getColor(R.color.theme_secondary_text))
            valueEditText.isEnabled = false
            valueEditText.isFocusable = false
            valueEditText.isFocusableInTouchMode = false
        }
    }

    /**
     * Maps resultState to a drawable level: '0' gives 2, '1' gives 1, and any other value gives 0.
     * What each level looks like is decided by the field's background drawable.
     */
    private fun updateBackgroundLevel(text: EditText, item: PointValueVO) {
        when (item.resultState) {
            '0' -> {
                text.background.level = 2
            }
            '1' -> {
                text.background.level = 1;
            }
            else -> {
                text.background.level = 0
            }
        }
    }

    /**
     * Only one listener is held, and setting a new one replaces the old.
     */
    fun setOnValueChangedListener(onValueChangedListener: OnValueChangedListener) {
        this.valueChangedListener = onValueChangedListener
    }

    fun setEditable(editable: Boolean) {
    }
}
