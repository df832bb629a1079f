/*
 * Passes a manage-flag response through a stream unchanged, after storing its manage_flag and
 * request_cnt through OrganizationManageHelper. apply only delegates to saveManageFlags.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.response.ManageFlagResponse
import cn.nordalix.bizcore.helper.OrganizationManageHelper

import io.reactivex.functions.Function

internal object ManageFlagSaver : Function<ManageFlagResponse, ManageFlagResponse> {
    override fun apply(onEntityResponse: ManageFlagResponse): ManageFlagResponse {
        saveManageFlags(onEntityResponse)
        return onEntityResponse
    }

    /**
     * The flag is stored before the request count; the response is returned so direct callers can
     * chain it as apply does.
     */
    fun saveManageFlags(response: ManageFlagResponse): ManageFlagResponse {
        OrganizationManageHelper.setOrganizationManageFlag(response.manage_flag)
        OrganizationManageHelper.setOrganizationRequestCount(response.request_cnt)
        return response
    }
}
