/*
 * Extends the item-type contract with a flag that marks header items.
 */
package com.chad.library.adapter.base.entity

interface SectionEntity : MultiItemEntity {

    val isHeader: Boolean

    companion object
}
