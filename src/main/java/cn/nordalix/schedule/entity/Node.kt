/*
 * Wraps either a bare timestamp row or an entity with its children as one item of a multi-type
 * list. The view type depends on which constructor filled the node.
 */
package cn.nordalix.schedule.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class Node<T> : Serializable, MultiItemEntity {

    var timestamp = 0L
    private var mItemType = 0
    var entity: T? = null
    var childCount = 0
    /**
     * Set only by the entity constructor. The item type is decided by childCount, not by this
     * list's size.
     */
    var childList: ArrayList<T?>? = null

    constructor(timestamp: Long) {
        this.timestamp = timestamp
        mItemType = 1
    }

    constructor(entity: T, childCount: Int, childList: ArrayList<T?>?) {
        this.entity = entity
        this.childCount = childCount
        this.childList = childList
    }

    /**
     * Timestamp-only nodes report 1. Entity nodes report 22 when childCount is 0 and 11 otherwise,
     * so childCount 3 gives 11.
     */
    override val itemType: Int
        get() = if (entity == null) {
            mItemType
        } else {
            if (childCount == 0) 22
            else 11
        }
}
