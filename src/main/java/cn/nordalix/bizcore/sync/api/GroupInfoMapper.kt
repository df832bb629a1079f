/*
 * Unwraps a group response into its GroupInfo, as an RxJava map Function.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.GroupInfo
import cn.nordalix.bizcore.entity.response.GroupResponse

import io.reactivex.functions.Function

internal object GroupInfoMapper : Function<GroupResponse, GroupInfo> {
    override fun apply(it: GroupResponse): GroupInfo {
        return it.group
    }

}
