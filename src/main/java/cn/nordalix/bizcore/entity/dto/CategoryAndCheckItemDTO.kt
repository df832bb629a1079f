/*
 * Pairs a fetch's categories and check items; both properties are fixed at construction.
 */
package cn.nordalix.bizcore.entity.dto

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem

class CategoryAndCheckItemDTO(val categories: List<Category>, val checkItems: List<CheckItem>)
