/*
 * Status spinner over BasicStatusItemEntity that shows each item's value as its label and colours
 * the selected item blue.
 */
package cn.nordalix.widget.spinner

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity
import cn.nordalix.widget.R

class BaseSimpleStatusSpinner : BaseStatusSpinner<BasicStatusItemEntity> {

    constructor(context: Context?) : super(context)

    /**
     * The !! makes a null context throw here instead of passing it to the parent.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun getItemText(entity: BasicStatusItemEntity?): String {
        return entity?.value ?: ""
    }

    override fun getItemColor(entity: BasicStatusItemEntity?): Int {
        // Blue if the ids match, which includes both being null, or if nothing is selected and the
        // item's id is null or empty; otherwise grey.
        return if (selectEntity?.id == entity?.id || selectEntity == null && TextUtils.isEmpty(entity?.id)) {
            R.color.base_blue_1
        } else {
            R.color.base_text_black_3
        }
    }

    fun setTitleName(name: String) {
        val tvStatusName: TextView = getmMainView().findViewById(R.id.tv_status_name)
        tvStatusName.text = name
    }
}
