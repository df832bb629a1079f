/*
 * Renders a sectioned organization list in which each section's itemType picks its row: a category
 * title, an empty-state hint, a team, a project, or a user with roles. Team and project rows share
 * one layout and differ only in which name they show. A user row is rebuilt on each bind. Its
 * flexbox is cleared, then filled with a name label and one tag per role. A dial icon is then
 * shown or hidden according to dialEnabled and whether the user has a mobile number. Tapping an
 * active dial icon passes that number to PhoneUtils.callPhone.
 */
package cn.nordalix.combine.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ManageOrganizationSection
import cn.nordalix.combine.entity.OrgUserWithRole
import cn.nordalix.util.common.PhoneUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import common.base.util.display.DensityUtil

/**
 * dialEnabled is fixed at construction; while it is false, every user row hides its dial icon.
 */
class ManageOrganizationAdapter(
    data: MutableList<ManageOrganizationSection>,
    //是否能拨号
    private val dialEnabled: Boolean = false
) : BaseMultiItemQuickAdapter<ManageOrganizationSection, BaseViewHolder>(data), LoadMoreModule {

    /**
     * Codes that ManageOrganizationSection.itemType is matched against; convert binds nothing for
     * any other value.
     */
    companion object {
        private const val TYPE_CLASSIFY_TITLE = 1
        private const val TYPE_EMPTY_HINT = 2
        private const val TYPE_TEAM = 11
        private const val TYPE_PROJECT = 12
        private const val TYPE_USER_WITH_ROLE = 13
    }

    /**
     * TYPE_TEAM and TYPE_PROJECT map to the same layout, so both bind their name into
     * tv_organization_name.
     */
    init {
        addItemType(TYPE_CLASSIFY_TITLE, R.layout.combine_item_manage_organization_classify_title)
        addItemType(TYPE_EMPTY_HINT, R.layout.combine_item_manage_organization_empty_hint)
        addItemType(TYPE_TEAM, R.layout.combine_item_manage_organization)
        addItemType(TYPE_PROJECT, R.layout.combine_item_manage_organization)
        addItemType(TYPE_USER_WITH_ROLE, R.layout.combine_item_manage_organization_user)
    }

    override fun convert(holder: BaseViewHolder, item: ManageOrganizationSection) {
        when (item.itemType) {
            TYPE_CLASSIFY_TITLE -> {
                holder.setText(R.id.tv_classify_title, item.classifyTitle)
            }
            TYPE_EMPTY_HINT -> {
                holder.setText(R.id.tv_empty_hint, item.emptyHint)
            }
            TYPE_TEAM -> {
                // team is read with a safe call, so a team section without a team passes null to
                // setText.
                holder.setText(R.id.tv_organization_name, item.team?.team_name)
            }
            TYPE_PROJECT -> {
                holder.setText(R.id.tv_organization_name, item.project?.name)
            }
            TYPE_USER_WITH_ROLE -> {
                val userWithRole = item.userWithRole
                // userWithRole is asserted non-null, so a user-type section without one throws
                // here; role names keep the order of roles.
                val roleNames  = userWithRole!!.roles.map {
                    it.role_name
                }.toList()
                val flexboxLayout = holder.getView<FlexboxLayout>(R.id.flexBoxLayout)
                // Rows are recycled, so views added for an earlier user must be removed first;
                // without this, name labels and role tags would pile up on each bind.
                flexboxLayout.removeAllViews()

                val name = TextView(context)
                name.text = userWithRole.user.real_name
                val layoutParams = FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The 8dp right margin, converted to pixels for the screen density, separates the
                // name from the first role tag.
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 8f), 0)
                name.setLayoutParams(layoutParams)
                name.setSingleLine()
                // The name stays on one line of at most 10 ems and is cut with a trailing
                // ellipsis.
                name.setMaxEms(10)
                name.setEllipsize(TextUtils.TruncateAt.END)
                name.setTextSize(16f)
                name.setTextColor(context.getResources().getColor(R.color.base_text_black_3))
                flexboxLayout.addView(name)

                // One tag is added per role; a user with no roles shows only the name label.
                roleNames.forEach {
                    val roleName = TextView(context)
                    roleName.setBackgroundResource(R.drawable.combine_bg_role_name_item)
                    roleName.text = it
                    roleName.setTextSize(11f)
                    roleName.setTextColor(context.getResources().getColor(R.color.base_blue_1))
                    val layoutParams = FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.setMargins(0,
                            DensityUtil.dp2px(context, 4f),
                            DensityUtil.dp2px(context, 6f),
                            0)
                    roleName.setLayoutParams(layoutParams)
                    flexboxLayout.addView(roleName)
                }

                val ivDialPhone = holder.getView<ImageView>(R.id.iv_dial_phone)
                if (dialEnabled) {
                    ivDialPhone.visibility = View.VISIBLE
                    // With an empty or null mobile, the grey icon is shown and the listener is
                    // cleared, since a recycled row may still hold a listener that dials a
                    // previous user.
                    if (!TextUtils.isEmpty(userWithRole.user.mobile)) {
                        ivDialPhone.setImageResource(R.mipmap.ic_dial_phone)
                        ivDialPhone.setOnClickListener(DialPhoneClickListener(ivDialPhone, this, userWithRole))
                    } else {
                        ivDialPhone.setImageResource(R.mipmap.ic_dial_phone_grey)
                        ivDialPhone.setOnClickListener(null)
                    }
                } else {
                    ivDialPhone.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Dials role.user.mobile using the context of the icon view it was built for.
     */
    private class DialPhoneClickListener internal constructor(private val view: ImageView,
                                                              adapter: ManageOrganizationAdapter,
                                                              private val role: OrgUserWithRole) : View.OnClickListener {

        override fun onClick(v: View) {
            PhoneUtils.callPhone(view.context, role.user.mobile)
        }
    }
}
