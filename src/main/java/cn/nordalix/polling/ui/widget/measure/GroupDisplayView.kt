/*
 * Builds the input view for one measurement group from a zone rule and its GroupDisplayVO. For
 * each point rule it adds a row with the point name and an optional design value field. Below that
 * it adds either a yes/no radio group, when rule_type is 3, or a five-column grid of entry values
 * backed by a MeasureValueAdapter with add and delete buttons. Edits are written back into the
 * GroupDisplayVO, ZoneGroupHelper refills the group's ranges and states, the group's adapters
 * refresh, and an InputValueChangeEvent is posted on RxBus. The owning TextureDisplayView decides
 * whether the group header is shown and whether another group may be added.
 */
package cn.nordalix.polling.ui.widget.measure

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointRule
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.R
import cn.nordalix.polling.adapter.MeasureValueAdapter
import cn.nordalix.polling.biz.helper.display.PointHelper
import cn.nordalix.polling.biz.helper.display.ZoneGroupHelper
import cn.nordalix.polling.entity.event.InputValueChangeEvent
import cn.nordalix.polling.entity.vo.GroupDisplayVO
import cn.nordalix.polling.entity.vo.PointDisplayVO
import cn.nordalix.polling.entity.vo.PointValueVO

class GroupDisplayView(
    context: Context,
    private val mZoneRule: PollingZoneRule,
    private val zoneId: Int,
    private val groupIndex: Int,
    mGroupDisplayVO: GroupDisplayVO,
    editable: Boolean,
    mTextureDisplayView: TextureDisplayView,
    mOperationZoneListener: ZoneDisplayView.OperationZoneListener
) : LinearLayout(context) {

    /**
     * One adapter per value grid, kept so that refreshAdapters can redraw every point of the group
     * after a recalculation.
     */
    private val groupAdapters = ArrayList<MeasureValueAdapter>()
    /**
     * Text of a design field, captured when the field gains focus and compared when it loses
     * focus. One value is shared by all design fields of the group, which works because a field
     * gains focus before it loses it.
     */
    private var lastInputText = ""
    private val groupDisplay: GroupDisplayVO
    private val operationZoneListener: ZoneDisplayView.OperationZoneListener
    private val editable: Boolean
    private val textureView: TextureDisplayView

    init {
        this.groupDisplay = mGroupDisplayVO
        this.editable = editable
        this.textureView = mTextureDisplayView
        this.operationZoneListener = mOperationZoneListener
        initView()
    }

    private fun refreshAdapters() {
        for (adapter in groupAdapters) {
            adapter.refreshHolders()
        }
    }

    private fun initView() {
        orientation = VERTICAL
        val layout =
            LayoutInflater.from(context).inflate(R.layout.polling_layout_measure_group, this) as LinearLayout

        // 管理多组
        if (textureView.isSingleGroup()) {
            // 单组时不显示
            val groupHead = layout.findViewById<LinearLayout>(R.id.ll_group_head)
            groupHead.visibility = GONE
        } else {
            // 显示组序号和"新增"
            (layout.findViewById<View>(R.id.tv_group_name) as TextView).text =
                resources.getString(R.string.polling_measure_group_index, groupIndex + 1)
            bindAddGroupButton(layout.findViewById<View>(R.id.tv_add_group) as TextView)
        }

        val pointList = layout.findViewById<View>(R.id.ll_texture_content) as LinearLayout
        var index = 0
        for (pointRule in mZoneRule.points) {
            val pointLayout = LayoutInflater.from(context)
                .inflate(R.layout.polling_layout_measure_point, null) as LinearLayout
            pointList.addView(pointLayout)

            // 基准点名称
            (pointLayout.findViewById<View>(R.id.tv_point_name) as TextView).text = pointRule.name

            // 设计值
            val designText = pointLayout.findViewById<View>(R.id.et_value) as InputControlEditText
            // The design value field appears only when the rule requires one, and its value is
            // read from and written back to the group VO by point key.
            if (pointRule.design_value_reqd) {
                val designValue = groupDisplay.getSpecifyPointDesign(pointRule.key)
                if (designValue != null) {
                    designText.setText(designValue.toString())
                }

                designText.visibility = VISIBLE
                designText.setOnClickListener(EditTextClickListener)

                // The design value is committed when the field loses focus, not on each keystroke.
                designText.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus: Boolean ->
                        handleInputChanged(
                            designText,
                            hasFocus,
                            pointRule.key
                        )
                    }
                // When the view is not editable the field is still shown but cannot take focus or
                // input.
                designText.isEnabled = editable
                designText.isFocusable = editable
                designText.isFocusableInTouchMode = editable
            } else {
                designText.visibility = GONE
            }

            // 用户输入值
            val pointDisplay = groupDisplay.getSpecifyPointDisplayVO(pointRule.key)
            // 是/否类型使用单选按钮
            if (mZoneRule.rule_type.toInt() == 3) {
                // The layout is inflated without attaching and then added to pointList, so rg_main
                // is looked up within this point's own layout.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.polling_layout_measure_radio_btn, pointList, false)
                pointList.addView(view)
                val rg = view.findViewById<View>(R.id.rg_main) as RadioGroup
                // The yes/no answer comes from the group's choose item, not from the point, so
                // every radio group built in this loop shows and writes the same value.
                var yesOrNo: String? = null
                groupDisplay.getChooseItemValueVO().let { yesOrNo = it.value}
                // An empty value leaves both buttons unchecked, "1" checks yes, and any other
                // non-empty value checks no.
                if (!TextUtils.isEmpty(yesOrNo)) {
                    if ("1" == yesOrNo) {
                        rg.check(R.id.rb_yes)
                    } else {
                        rg.check(R.id.rb_no)
                    }
                }
                // The buttons are disabled when the view is not editable, and the change listener
                // is attached only when it is.
                for (i in 0 until (rg.childCount)) {
                    val rb = rg.getChildAt(i)
                    rb.isEnabled = this.editable
                }
                if (this.editable) {
                    rg.setOnCheckedChangeListener { group: RadioGroup, _: Int ->
                        handleRadioChanged(
                            group
                        )
                    }
                }
            } else {
                // The adapter gets its own copy of the point's values, so the add and delete
                // handlers must change this copy (through the adapter) and
                // pointDisplay.pointValues in step, at the same position.
                val pointValues = ArrayList(pointDisplay.pointValues)
                val adapter = MeasureValueAdapter(
                    context,
                    mZoneRule,
                    pointRule,
                    pointValues,
                    this.editable
                )
                adapter.setOnValueChangedListener(object : MeasureValueAdapter.OnValueChangedListener {
                    override fun onValueChanged(input: String) {
                        notifyValueChanged(input)
                    }
                })
                if (index == mZoneRule.points.lastIndex) {
                    adapter.setEditable(true)
                }
                groupAdapters.add(adapter)
                val recyclerView = RecyclerView(context)
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.isFocusable = false
                recyclerView.isFocusableInTouchMode = false
                recyclerView.layoutManager = GridLayoutManager(context, 5)
                recyclerView.adapter = adapter
                pointList.addView(recyclerView)
                adapter.headerWithEmptyEnable = true
                addOperationButtons(pointRule, pointDisplay, adapter)
            }
            index++
        }
    }

    /**
     * When editable, adds a header to a point's value grid. Add appends an empty value tagged with
     * this groupIndex. Delete removes the last value and, if it held text, posts it in an
     * InputValueChangeEvent. After either action, button visibility is checked again against the
     * rule's count limits.
     */
    private fun addOperationButtons(
        rule: PollingZonePointRule,
        pointDisplay: PointDisplayVO,
        adapter: MeasureValueAdapter
    ) {
        if (!this.editable) return
        // add operation button
        val group = FrameLayout(
            context
        )
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        group.layoutParams = layoutParams
        val view = LayoutInflater.from(context)
            .inflate(R.layout.polling_layout_measure_point_oper, group)
        // The header must be in the adapter before updatePointButtons runs, because that method
        // finds the buttons through adapter.headerLayout.
        adapter.addHeaderView(group)

        // add point button operation
        val addBtn = view.findViewById<TextView>(R.id.tv_add_point)
        addBtn.setOnClickListener {
            val valueVO: PointValueVO =
                PointHelper.createPointValue("", groupIndex)
            pointDisplay.pointValues.add(valueVO)
            adapter.addData(valueVO)
            updatePointButtons(rule, adapter)
        }

        // delete point button operation
        val deleteBtn = view.findViewById<TextView>(R.id.tv_delete_point)
        deleteBtn.setOnClickListener {
            // Deletes the last entry. The button is visible only while the count exceeds
            // count_min, so with a non-negative count_min the list has at least one entry here.
            val position: Int = adapter.data.size - 1
            val value: String? = adapter.data[position].value
            if (!TextUtils.isEmpty(value)) {
                RxBus.getInstance().post(
                    InputValueChangeEvent(
                        mZoneRule.category_key, zoneId, value!!
                    )
                )
            }
            pointDisplay.pointValues.removeAt(position)
            adapter.removeAt(position)
            updatePointButtons(rule, adapter)
        }
        updatePointButtons(rule, adapter)
    }

    /**
     * The add-group button appears only where TextureDisplayView allows it: the first group of an
     * editable texture that is still below its group limit.
     */
    private fun bindAddGroupButton(addButton: TextView) {
        // 显示"新增"
        if (textureView.canAddGroup(groupIndex)) {
            addButton.visibility = VISIBLE
            addButton.setOnClickListener {
                textureView.addGroup()
            }
        } else {
            addButton.visibility = GONE
        }
    }

    /**
     * Shows add while the value count is below count_max and delete while it is above count_min.
     * With limits 1 and 3: one value shows only add, two show both, and three show only delete.
     * Without a header, neither button is found and nothing changes.
     */
    private fun updatePointButtons(
        rule: PollingZonePointRule,
        adapter: MeasureValueAdapter
    ) {
        // show/hidden add button
        val addButton =
            adapter.headerLayout?.findViewById<TextView>(R.id.tv_add_point)
        if (adapter.data.size < rule.count_max) {
            addButton?.visibility = VISIBLE
        } else {
            addButton?.visibility = GONE
        }

        // Show/hidden delete button
        val deleteButton = adapter.headerLayout?.findViewById<TextView>(R.id.tv_delete_point)
        if (adapter.data.size > rule.count_min) {
            deleteButton?.visibility = VISIBLE
        } else {
            deleteButton?.visibility = GONE
        }
    }

    /**
     * Recomputes the group's ranges and states from all its current values, redraws every value
     * grid of the group, then posts the changed value with the zone id and category key.
     */
    private fun notifyValueChanged(value: String) {
        // 计算结果
        ZoneGroupHelper.fillGroupAndPointRangeAndState(mZoneRule, groupDisplay)
        // 刷新子项
        refreshAdapters()
        RxBus.getInstance().post(
            InputValueChangeEvent(
                mZoneRule.category_key, zoneId, value
            )
        )
    }

    /**
     * On focus gain, stores the text and moves the cursor to its end. On focus loss, stores the
     * parsed design value: empty text and non-numeric text such as "1.2.3" both store null, and
     * "12.5" stores 12.5. Recalculation, refresh and the event happen only when the text differs
     * from what it was on focus gain.
     */
    private fun handleInputChanged(input: EditText, hasFocus: Boolean, pointKey: String) {
        if (!hasFocus) {
            val text = input.text.toString()
            if (TextUtils.isEmpty(text)) {
                groupDisplay.setSpecifyPointDesign(pointKey, null)
            } else {
                val value = text.toFloatOrNull()
                groupDisplay.setSpecifyPointDesign(pointKey, value)
            }
            if (text != lastInputText) {
                ZoneGroupHelper.fillGroupAndPointRangeAndState(mZoneRule, groupDisplay)
                refreshAdapters()
                RxBus.getInstance().post(
                    InputValueChangeEvent(
                        mZoneRule.category_key, zoneId, text
                    )
                )
            }
        } else {
            lastInputText = input.text.toString()
            // let cursor return to the last position of input context
            if (lastInputText.isNotEmpty()) {
                input.setSelection(lastInputText.length)
            }
        }
    }

    /**
     * Maps the checked button to "1" for yes and "0" otherwise, and stores it on the group's
     * choose item. It notifies the zone listener first, then runs the same recalculation and event
     * as a value edit.
     */
    private fun handleRadioChanged(group: RadioGroup) {
        val value: String =
            if (group.checkedRadioButtonId == R.id.rb_yes) "1" else "0"
        groupDisplay.getChooseItemValueVO().let { it.value = value }
        operationZoneListener.onZoneChanged()
        notifyValueChanged(value)
    }
}
