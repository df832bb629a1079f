/*
 * Binds one row per building, showing its name and a progress line of finished over total counts.
 * The counts shown depend on the current user's role in the task and on receiveMode. The
 * constructor decides once, from the task's module and area types, whether the line shows only
 * public-area counts, apartment counts plus public counts, or apartment counts alone.
 */
package cn.nordalix.house.ui.adapter

import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.domain.area.BuildingState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BuildingStateAdapter(private val task: HouseTask, private val receiveMode: Boolean, data: MutableList<BuildingState>) :
    BaseQuickAdapter<BuildingState, BaseViewHolder>(R.layout.house_item_building_state, data) {
    // 公共区域模式
    private var publicOnlyMode = false
    // 是否显示公共区域信息
    private var showPublicCount = false

    /**
     * These are the area-type sets compared against task.areaTypeList in init. Public-only mode
     * applies when the task's types match one of these sets exactly.
     */
    private val apartmentAreaTypes: ArrayList<Int> = arrayListOf(1, 6)
    private val publicAreaTypes: ArrayList<Int> = arrayListOf(6)

    init {
        // For an enabled module both flags stay false, so every row uses the plain apartment
        // format.
        if (ModuleCodeHelper.isModuleEnabled(task.category_cls)) {
            showPublicCount = false
            publicOnlyMode = false
        } else {
            // The comparison is set equality, done by checking containment both ways, so order and
            // duplicates are ignored. For example, [6] gives true, [6, 1, 6] gives true and [1]
            // gives false.
            publicOnlyMode = if (apartmentAreaTypes.containsAll(task.areaTypeList) && task.areaTypeList.containsAll(apartmentAreaTypes)) {
                true
            } else {
                publicAreaTypes.containsAll(task.areaTypeList) && task.areaTypeList.containsAll(publicAreaTypes)
            }
            // The flag is true when the task includes type 1 or type 6.
            showPublicCount = if (!task.areaTypeList.contains(1) && !task.areaTypeList.contains(6)) {
                false
            } else {
                true
            }
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, buildingState: BuildingState) {
        baseViewHolder.setText(R.id.tv_name, buildingState.area.name)
        val tvReceive = baseViewHolder.getView<TextView>(R.id.tv_receive)
        val building = context.getString(R.string.building_apartment)
        val apartmentNum = buildingState.totalApartmentNum
        val publicArea = context.getString(R.string.public_place)
        val publicApartmentNum = buildingState.publicTotalApartmentNum
        var finishNum = 0
        var publicFinishNum = 0
        var finishStr = ""
        // A primary role shows receive or check counts depending on receiveMode, and a secondary
        // role shows repair counts. With neither role the label is hidden, but the text is still
        // built from zeros and an empty prefix.
        if (TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().userId, task.task_id)) {
            if (receiveMode) {
                finishNum = buildingState.receiveNum
                finishStr = context.getString(R.string.building_already_receive)
                publicFinishNum = buildingState.publicReceiveNum
            } else {
                finishNum = buildingState.checkNum
                finishStr = context.getString(R.string.building_category_must_check_3)
                publicFinishNum = buildingState.publicCheckNum
            }
            tvReceive.visibility = View.VISIBLE
        } else if (TaskRoleHelper.getInstance().hasSecondaryRole(UserPreferences.getInstance().userId, task.task_id)) {
            finishNum = buildingState.repairNum
            finishStr = context.getString(R.string.house_already_repair)
            publicFinishNum = buildingState.publicRepairNum
            tvReceive.visibility = View.VISIBLE
        } else {
            tvReceive.visibility = View.GONE
        }

        // In public-only mode the line is prefix, highlighted finished count, "/" and total, then
        // the public-place label. For example, 3 of 10 shows as "prefix 3/10" followed by that
        // label. The combined form is used only when public counts are enabled and this building
        // has at least one actual public apartment.
        val fintxt: Spanned = if (publicOnlyMode) {
            Html.fromHtml(finishStr + "<font color=\'#33B2D5\'> " + publicFinishNum + "</font>/" + publicApartmentNum + " "+ publicArea)
        } else if (showPublicCount && buildingState.publicActualTotalApartmentNum > 0){
            Html.fromHtml(finishStr + "<font color=\'#33B2D5\'> " + finishNum + "</font>/" + apartmentNum + " " + building
                    + ", " + publicFinishNum + "</font>/" + publicApartmentNum + " "+ publicArea)
        } else {
            Html.fromHtml(finishStr + "<font color=\'#33B2D5\'> " + finishNum + "</font>/" + apartmentNum + " " + building)
        }
        baseViewHolder.setText(R.id.tv_receive, fintxt)
    }
}
