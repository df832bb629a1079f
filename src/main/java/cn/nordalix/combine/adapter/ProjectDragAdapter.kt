/*
 * Shows draggable project rows. A row's name turns the primary color when it contains the current
 * keyword, and its stick label is colored by the top flag.
 */
package cn.nordalix.combine.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleTitleBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.promeg.pinyinhelper.Pinyin

class ProjectDragAdapter(
        data: MutableList<ModuleTitleBO>
) : BaseQuickAdapter<ModuleTitleBO, BaseViewHolder>(R.layout.combine_item_project_drag, data), DraggableModule {
    var keyword = ""

    override fun convert(holder: BaseViewHolder, bo: ModuleTitleBO) {
        //项目名称
        val name = CombineModuleUtil.getDisplayName(bo)
        //查询到所属关键字的内容则高亮显示
        val nameSpell = if (TextUtils.isEmpty(keyword)) "" else Pinyin.toPinyin(name, "")
        // The stored keyword is upper-cased in place before matching. For example, the keyword
        // "ab" matches a name "Abc" through name.toUpperCase().
        keyword = keyword.toUpperCase()
        var containKeyword = false
        if (!TextUtils.isEmpty(keyword)) {
            containKeyword = keyword in name.toUpperCase() || keyword in nameSpell
        }
        holder.setText(R.id.tv_name, name)
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, if (containKeyword) R.color.theme_v2_primary else R.color.second_text_color))
        //图标“置顶”
        holder.setTextColor(R.id.tv_stick, ContextCompat.getColor(context, if (bo.top) R.color.theme_v2_primary else R.color.second_text_color))
    }

}
