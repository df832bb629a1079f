/*
 * Unwraps a customer info list response into its CustomerInfo list, turning a null setting field
 * into an empty list.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.CustomerInfo
import cn.nordalix.bizcore.entity.response.CustomerInfoListResponse

import io.reactivex.functions.Function

internal object CustomerInfoListMapper : Function<CustomerInfoListResponse, List<CustomerInfo>> {
    override fun apply(it: CustomerInfoListResponse): List<CustomerInfo> {
        return it.setting ?: emptyList()
    }
}
