/*
 * Wraps a version reply, with versionInfo starting as an empty ApkBean.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.ApkBean
import cn.nordalix.network.response.BaseBizResponse

class ApkVersionInfoResponse : BaseBizResponse() {
    var versionInfo: ApkBean = ApkBean()
}
