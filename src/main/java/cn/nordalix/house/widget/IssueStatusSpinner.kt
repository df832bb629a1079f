/*
 * Status spinner over BasicStatusItemEntity, where the id selects a colour and the value is the
 * text shown. setStatusName writes an entry into the main view's status label, tinted by
 * getItemColor and cut off before any "(". updateStatusList looks up the current selection by id
 * in a new list, falls back to the first entry, and then clears needUpdate.
 */
package cn.nordalix.house.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity
import cn.nordalix.house.R
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.spinner.BaseStatusSpinner

class IssueStatusSpinner : BaseStatusSpinner<BasicStatusItemEntity> {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun getItemText(item: BasicStatusItemEntity?): String {
        return item?.value ?: ""
    }

    fun setStatusName(item: BasicStatusItemEntity?) {
        if(item == null) return
        val tvStatusName = getmMainView().findViewById<TextView>(cn.nordalix.widget.R.id.tv_status_name)
        tvStatusName.setTextColor(resources.getColor(getItemColor(item)))

        // Drops everything from the first "(" onward, so "Open(3)" is shown as "Open"; a value
        // without "(" is shown in full.
        val index = item.value.indexOf("(")
        if(index != -1){
            tvStatusName.text = item.value.substring(0, index)
        }else{
            tvStatusName.text = item.value
        }
    }

    fun setTitleName(name: String){
        val tvTitle = getmMainView().findViewById<View>(cn.nordalix.widget.R.id.tv_status_name) as TextView
        tvTitle.text = name
    }

    // 按问题状态id取对应颜色
    override fun getItemColor(item: BasicStatusItemEntity?): Int {
        // Ids are compared as strings; "70", any unlisted id and a null item all take the default
        // grey text colour.
        return when (item?.id) {
            "10" -> R.color.base_issue_status_record

            "20" -> R.color.base_issue_status_wait_appoint

            "30" -> R.color.base_issue_status_wait_repair

            "50" -> R.color.base_issue_status_wait_audit

            "60" -> R.color.base_issue_status_pass_audit

            "90" -> R.color.issue_status_repaired_wait_confirm

            else -> R.color.base_text_black_3
        }
    }

    /**
     * Cleared at the end of updateStatusList; nothing in this class sets it to true.
     */
    var needUpdate = false
    fun updateStatusList( dataList: List<BasicStatusItemEntity> ) {
        // An empty list returns early, leaving the label, the selection and needUpdate unchanged.
        if(ListUtils.isEmpty(dataList ) ) return
        // Linear search by id; when selectEntity is null its id reads as null, so an entry whose
        // id is null would match.
        var selectedPosition = -1
        var index = 0
        for(entity in dataList ) {

            if( entity.id == selectEntity?.id ) {
                selectedPosition = index
                break
            }
            index++
        }
        // Not found falls back to 0; for a three-entry list without the selected id, the first
        // entry is shown and selected.
        selectedPosition = if(selectedPosition != -1 && selectedPosition < dataList.size) selectedPosition else 0
        setStatusName(dataList[selectedPosition])
        setSelectPosition(selectedPosition)
        needUpdate = false
    }
}
