/*
 * Pairs a module app id with its latest notice, its display item and a count that starts at zero.
 */
package cn.nordalix.combine.entity

import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice

/**
 * 通知分类
 */
class NoticeClassify(
        val moduleAppId: Long,
        val lastNotice: CombineNotice,
        val noticeModuleVO: NoticeModuleVO
) {

    var noticeCount: Long = 0
}
