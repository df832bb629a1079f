/*
 * Binds area rows for an area picker, using two layouts: a "select all" header row and one row per
 * area. Both kinds of row show a subtitle read from the view model's cache, and the subtitle is
 * hidden when the cached text is empty. When showAreaId is set, an area row shows its full name
 * from AreaBaseService and hides its navigation controls. Otherwise it shows the plain name, an
 * arrow when the view model loads children for it, and a "select this level" control decided by
 * isLevelSelectable.
 */
package cn.nordalix.publicui.ui.adapter

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.publicui.R
import cn.nordalix.publicui.entity.bo.vo.AreaSection
import cn.nordalix.publicui.vm.SelectAreaViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.constant.BizConstant

class AreaSelectAdapter(
    data: MutableList<AreaSection>,
    private val disableLevelSelect: Boolean,
    private val viewModel: SelectAreaViewModel,
    private val showAreaId: Boolean = false
) :
    BaseMultiItemQuickAdapter<AreaSection, BaseViewHolder>(data) {

    init {
        // Rows are matched to layouts by itemType, so each AreaSection's itemType has to equal one
        // of the two companion constants.
        addItemType(SECTION_SELECT_ALL_AREA, R.layout.item_select_all_area)
        addItemType(SECTION_AREA, R.layout.item_select_area)
    }

    override fun convert(helper: BaseViewHolder, item: AreaSection) {
        val area = item.area
        when (item.itemType) {
            SECTION_SELECT_ALL_AREA -> {
                // The header row uses BizConstant.LONG_INVALID_NUMBER as its cache key. The text
                // and the visibility both read the same lookup, so an empty default hides the
                // subtitle.
                helper.setText(R.id.tv_area_subtitle, viewModel.cache.get(BizConstant.LONG_INVALID_NUMBER, ""))
                    .setGone(R.id.tv_area_subtitle, TextUtils.isEmpty(viewModel.cache.get(BizConstant.LONG_INVALID_NUMBER, "")))
            }
            // An area row whose area is null is left unbound and keeps whatever the recycled view
            // last showed.
            SECTION_AREA -> if (area != null) {
                if (showAreaId) {
                    // The full name is resolved through an ARouter service lookup. This mode hides
                    // the arrow, the divider and the select-this-level button, so the row shows
                    // only the name and subtitle.
                    val areaStr = ARouter.getInstance().navigation(AreaBaseService::class.java).getFullNameById(area.id)
                    helper.setText(R.id.tv_area_name, areaStr)
                            .setGone(R.id.iv_arrow, true)
                            .setGone(R.id.view_divider, true)
                            .setGone(R.id.tv_select_this_level, true)
                } else {
                    helper.setText(R.id.tv_area_name, area.name)
                    // loadChildAreas runs on every bind. Only whether its result is empty matters
                    // here, and that decides both the arrow and selectability.
                    val hasChildren = viewModel.loadChildAreas(area).isNotEmpty()
                    // setVisible keeps the arrow's layout space when it is hidden, while the
                    // divider and button are removed with setGone.
                    helper.setVisible(R.id.iv_arrow, hasChildren)
                            .setGone(R.id.view_divider, !isLevelSelectable(area, hasChildren))
                            .setGone(R.id.tv_select_this_level, !isLevelSelectable(area, hasChildren))
                }
                // The per-area subtitle comes from the cache keyed by area.id and is shown in both
                // modes.
                val pathLevel = viewModel.cache.get(area.id, "")
                helper.setText(R.id.tv_area_subtitle, pathLevel)
                        .setGone(R.id.tv_area_subtitle, TextUtils.isEmpty(pathLevel))
            }
        }
    }

    /**
     * A level is selectable only when level selection isn't disabled, hasChildAreas is true and
     * the loaded child list is non-empty. For example, if hasChildAreas is true but loadChildAreas
     * returns nothing, the button and divider stay gone.
     */
    private fun isLevelSelectable(area: Area, hasChildren: Boolean) =
        !disableLevelSelect && (viewModel.hasChildAreas(area) && hasChildren)

    companion object {
        const val SECTION_SELECT_ALL_AREA = 0
        const val SECTION_AREA = 1
    }
}
