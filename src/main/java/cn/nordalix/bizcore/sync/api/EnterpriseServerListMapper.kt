/*
 * Extracts the ServerInfo list from an enterprise response through getItems, as an RxJava map
 * Function.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.ServerInfo
import cn.nordalix.bizcore.entity.response.EnterpriseResponse

import io.reactivex.functions.Function

internal object EnterpriseServerListMapper : Function<EnterpriseResponse, List<ServerInfo>> {

    override fun apply(enterpriseResponse: EnterpriseResponse): List<ServerInfo> {
        return enterpriseResponse.getItems()
    }

}
