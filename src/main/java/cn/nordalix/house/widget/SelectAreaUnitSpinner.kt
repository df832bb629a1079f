/*
 * Spinner for choosing an area unit. The current selection is coloured blue and the others grey,
 * the main view uses its own layout, and no up or down background is supplied for the main text.
 */
package cn.nordalix.house.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity
import cn.nordalix.house.R
import cn.nordalix.widget.spinner.BaseStatusSpinner

class SelectAreaUnitSpinner : BaseStatusSpinner<BasicStatusItemEntity> {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun getItemText(item: BasicStatusItemEntity?): String {
        return item?.value ?: ""
    }

    /**
     * An item counts as selected when its id equals selectEntity's id, or when nothing is selected
     * and the item's id is null or empty, so a blank-id entry is highlighted by default.
     */
    override fun getItemColor(item: BasicStatusItemEntity?): Int {
        //当前选中的item应该与其他item展示效果不同
        return if (selectEntity?.id == item?.id || (selectEntity == null && TextUtils.isEmpty(item?.id))) {
            R.color.base_blue_1
        } else {
            R.color.base_text_black_3
        }
    }


    override fun getSpinnerManiViewLayoutId(): Int {
        return R.layout.house_layout_spinner_main_select_area_unit
    }

    fun setTitleName(name: String) {
        val tvTitle = getmMainView().findViewById<View>(R.id.tv_status_name) as TextView
        tvTitle.text = name
    }

    /**
     * Both directions return 0, which is never a valid Android resource id, so no background
     * resource is supplied for either state.
     */
    override fun getMainTextBackgroundDownDrawable(): Int {
        return 0
    }

    override fun getMainTextBackgroundUpDrawable(): Int {
        return 0
    }

}
