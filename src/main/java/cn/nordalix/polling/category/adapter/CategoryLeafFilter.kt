/*
 * Decides whether a leaf may be ticked in select mode: only a check result with status 2 blocks
 * it, while a missing result or a missing status allows it.
 */
@file:JvmName("CategoryLeafFilter")

package cn.nordalix.polling.category.adapter

import cn.nordalix.polling.entity.vo.CategoryLeafShowVO

fun isSelectable(vo: CategoryLeafShowVO): Boolean {
    return isNotFailed(vo)
}

// 检查结果状态为 2 的项不可勾选
private fun isNotFailed(vo: CategoryLeafShowVO): Boolean {
    val checkResult = vo.checkResult ?: return true
    val status = checkResult.status ?: return true
    return status != 2
}
