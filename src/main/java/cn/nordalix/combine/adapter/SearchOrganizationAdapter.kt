/*
 * Turns a flat list of organizations into a sectioned search result: those without a project come
 * first under one title row, then projects under another, each group sorted by
 * ProjectFirstComparator. Rows are either title rows or organization rows, and convert picks the
 * layout by itemType. Subclasses decide through canExpand whether a non-project row shows its
 * expand marker; project rows always hide it.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.helper.comparator.ProjectFirstComparator
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.SearchOrganizationSection
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class SearchOrganizationAdapter(data: MutableList<SearchOrganizationSection>) :
        BaseMultiItemQuickAdapter<SearchOrganizationSection, BaseViewHolder>(data) {

    init {
        addItemType(TYPE_CLASSIFY_TITLE, R.layout.combine_item_search_organization_classify_title)
        addItemType(TYPE_ORGANIZATION, R.layout.combine_item_search_organization)
    }

    /**
     * A group that ends up empty gets no title row; for example three companies and no projects
     * give four rows, one title and three organizations.
     */
    private fun buildSectionList(list: List<ModuleTitleBO>): MutableList<SearchOrganizationSection> {
        val newList = ArrayList<SearchOrganizationSection>()

        list.filter { it.project == null }
                .sortedWith(ProjectFirstComparator()).takeIf { it.isNotEmpty() }
                ?.run {
                    newList.add(SearchOrganizationSection(context.getString(R.string.combine_company)))
                    newList.addAll(this.map { SearchOrganizationSection(it) })
                }
        list.filter { it.project != null }
                .sortedWith(ProjectFirstComparator()).takeIf { it.isNotEmpty() }
                ?.run {
                    newList.add(SearchOrganizationSection(context.getString(R.string.project)))
                    newList.addAll(this.map { SearchOrganizationSection(it) })
                }

        return newList
    }

    fun setOriginalData(originalData: List<ModuleTitleBO>) {
        // setList replaces the whole data set, so each call rebuilds the sections from scratch
        // instead of appending to them.
        setList(buildSectionList(originalData))
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: SearchOrganizationSection) {
        when (item.itemType) {
            TYPE_CLASSIFY_TITLE -> baseViewHolder.setText(R.id.tv_classify_title, item.classifyTitle)
            TYPE_ORGANIZATION -> {
                // Organization rows are expected to carry a ModuleTitleBO; a null here throws.
                val bo = item.organization!!
                baseViewHolder.setText(R.id.tv_organization_name, CombineModuleUtil.getDisplayName(bo, false))

                // Organizations without permission are still listed but drawn in the secondary
                // text colour.
                if (bo.hasPermission()) {
                    baseViewHolder.setTextColor(R.id.tv_organization_name, context.resources.getColor(R.color.primary_text_color))
                } else {
                    baseViewHolder.setTextColor(R.id.tv_organization_name, context.resources.getColor(R.color.theme_secondary_text))
                }
                if (bo.isProject) {
                    // Project rows show their team name and never the expand marker, since
                    // projects are not expanded here.
                    baseViewHolder.setGone(R.id.tv_team_name_for_project, false)
                    (bo.teamName).apply {
                        baseViewHolder.setText(R.id.tv_team_name_for_project, context.getString(R.string.combine_team_name_for_project, bo.teamName))
                    }
                    baseViewHolder.setGone(R.id.tv_expand, true)
                } else {
                    baseViewHolder.setGone(R.id.tv_team_name_for_project, true)
                    // Both branches set every optional view, because a recycled row may have been
                    // bound to the other kind of organization before.
                    baseViewHolder.setGone(R.id.tv_expand, !canExpand(bo))
                }
            }
        }
    }

    // 是否展开
    abstract fun canExpand(organizationBO: ModuleTitleBO): Boolean

    companion object {
        /**
         * convert switches on these two values, so they must match the itemType each
         * SearchOrganizationSection reports and the layouts registered in init.
         */
        private const val TYPE_CLASSIFY_TITLE = 0
        private const val TYPE_ORGANIZATION = 1
    }

}
