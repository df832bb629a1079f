/*
 * Unwraps an APK version response into its ApkBean, as an RxJava Function for a map step in a
 * stream.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.ApkBean
import cn.nordalix.bizcore.entity.response.ApkVersionInfoResponse

import io.reactivex.functions.Function

internal object ApkVersionInfoMapper : Function<ApkVersionInfoResponse, ApkBean> {

    override fun apply(it: ApkVersionInfoResponse): ApkBean {
        return it.versionInfo
    }

}
