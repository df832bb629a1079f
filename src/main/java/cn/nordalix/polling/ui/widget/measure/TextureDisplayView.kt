/*
 * Builds the section for one texture: an optional texture name, then one GroupDisplayView for each
 * GroupDisplayVO, numbered from 0. Child groups call back into it to ask whether their header is
 * needed and whether a group may be added. addGroup appends a new group VO and rebuilds the whole
 * section.
 */
package cn.nordalix.polling.ui.widget.measure

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.display.ZoneGroupHelper
import cn.nordalix.polling.entity.vo.TextureDisplayVO

/**
 * 显示组（纹理）信息
 */
class TextureDisplayView(
    context: Context,
    private val mZoneRule: PollingZoneRule,
    private val zoneId: Int,
    mTextureDisplayVO: TextureDisplayVO,
    editable: Boolean,
    mOperationZoneListener: ZoneDisplayView.OperationZoneListener
) : LinearLayout(context) {

    private val textureDisplay: TextureDisplayVO
    private val editable: Boolean
    private val groupViews = ArrayList<GroupDisplayView>()
    private val operationZoneListener: ZoneDisplayView.OperationZoneListener

    init {
        this.textureDisplay = mTextureDisplayVO
        this.editable = editable
        this.operationZoneListener = mOperationZoneListener
        buildGroups()
    }

    private fun buildGroups() {
        // The layout is inflated into this view, so a rebuild after addGroup must clear the old
        // children first, or the sections would stack up.
        removeAllViews()
        orientation = VERTICAL

        val layout = LayoutInflater.from(context)
            .inflate(R.layout.polling_layout_measure_texture, this) as LinearLayout
        val textureName = layout.findViewById<View>(R.id.tv_texture_name) as TextView
        // 显示纹理名称
        if (mZoneRule.rule_type.toInt() == 5 || TextUtils.isEmpty(textureDisplay.texture)) {
            textureName.visibility = GONE
        } else {
            textureName.visibility = VISIBLE
            textureName.text = textureDisplay.texture
        }
        val groupListView = layout.findViewById<View>(R.id.ll_texture_content) as LinearLayout

        // 组合基准点信息
        var groupIndex = 0
        val displays: MutableList<GroupDisplayView> = ArrayList()
        for (groupDisplay in textureDisplay.groupDisplayVOList) {
            displays.add(
                GroupDisplayView(
                    context, mZoneRule, zoneId, groupIndex, groupDisplay,
                    editable,
                    this@TextureDisplayView,
                    operationZoneListener
                )
            )
            groupIndex++
        }
        for (displayView in displays) {
            groupViews.add(displayView)
            groupListView.addView(displayView)
        }
    }

    /**
     * With group_count_max 3, an editable texture holding 2 groups lets group 0 show the add
     * button, but with 3 groups it does not.
     */
    fun canAddGroup(groupIndex: Int): Boolean {
        return editable
                && groupIndex == 0
                && textureDisplay.groupDisplayVOList.size < mZoneRule.group_count_max
    }

    fun isSingleGroup(): Boolean {
        return mZoneRule.group_count_max == 1
    }

    fun addGroup() {
        // The new group's index equals the current count, so with two groups it gets index 2 and
        // is shown as group 3.
        val groupIndex = textureDisplay.groupDisplayVOList.size
        val texture = textureDisplay.texture
        textureDisplay.groupDisplayVOList.add(
            ZoneGroupHelper.buildGroupDisplay(
                mZoneRule, texture, groupIndex, null
            )
        )
        buildGroups()
    }
}
