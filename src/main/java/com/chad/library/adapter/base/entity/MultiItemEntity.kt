/*
 * Declares the integer item type that each implementing data item exposes.
 */
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
