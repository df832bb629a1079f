/*
 * Maps a user response to its User list after handing a non-empty list to
 * TimestampConverter.toMillis. Before returning, it logs the result against the request URL and
 * the projectIds given at construction.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.response.UserResponse
import cn.nordalix.bizcore.sync.HttpResultLogger
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.util.common.ListUtils

import io.reactivex.functions.Function

internal class UserListSaver(
    private val requestPortBO: RequestPortBO,
    private val projectIds: String?
) : Function<UserResponse, List<User>> {

    override fun apply(response: UserResponse): List<User> {
        val userList = response.getUserList()
        // Timestamp conversion is skipped when ListUtils.isEmpty reports the list empty.
        if (!ListUtils.isEmpty(userList)) {
            TimestampConverter.toMillis(User::class.java, userList)
        }
        // Logging runs for empty lists as well, so a request that returns no users still leaves a
        // log entry.
        HttpResultLogger.logListResult(requestPortBO.url, "projectIds", projectIds, "user", userList)
        return userList
    }
}
