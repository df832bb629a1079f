package cn.nordalix.login.ui.service

import cn.nordalix.network.response.EmptyResponse
import common.base.util.log.Logger
import io.reactivex.e0.f_2

/**
 * 注销成功
 */
object LogoutSuccessConsumer : f_2<EmptyResponse> {
    /**
     * Only logs, because the sign-out flow never waits for this result.
     */
    override fun a(t: EmptyResponse?) {
        Logger.info("logout succeed")
    }
}
