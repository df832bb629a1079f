/*
 * Pulls user_info out of a personnel list response, so the stream carries a plain list of User.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.collaboration.entity.response.PersonnelListResponse

import io.reactivex.functions.Function

object PersonnelListFetch : Function<PersonnelListResponse, List<User>> {

    override fun apply(item: PersonnelListResponse): List<User> {
        return item.user_info
    }
}
