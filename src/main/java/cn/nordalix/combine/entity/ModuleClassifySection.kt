/*
 * A list row that is a module item, a title or a hint. It is built only through the companion
 * factories, since the constructor is private. Each factory sets one payload field and the
 * matching type: module 1, title 2, hint 3.
 */
package cn.nordalix.combine.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class ModuleClassifySection private constructor() : MultiItemEntity {
    var title: String? = null
    var hint: String? = null
    var moduleItem: ModuleItemBO? = null
    private var mItemType = 1

    override val itemType: Int
        get() = mItemType

    companion object {
        fun newTitleItem(title: String): ModuleClassifySection {
            val section = ModuleClassifySection()
            section.title = title
            section.mItemType = 2
            return section
        }

        fun newHintItem(hint: String): ModuleClassifySection {
            val section = ModuleClassifySection()
            section.hint = hint
            section.mItemType = 3
            return section
        }

        fun newModuleItem(moduleItem: ModuleItemBO): ModuleClassifySection {
            val section = ModuleClassifySection()
            section.moduleItem = moduleItem
            section.mItemType = 1
            return section
        }
    }

    /**
     * Two sections are equal when they have the exact same class and type and the payload for that
     * type is equal. For example, two titles with the same text match regardless of their other
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (ModuleClassifySection::class.java != other?.javaClass) {
            return false
        }
        val that = other as ModuleClassifySection
        if (this.mItemType != that.mItemType) {
            return false
        }

        return when (this.mItemType) {
            1 -> this.moduleItem == that.moduleItem
            2 -> this.title == that.title
            3 -> this.hint == that.hint
            else -> false
        }
    }
}
