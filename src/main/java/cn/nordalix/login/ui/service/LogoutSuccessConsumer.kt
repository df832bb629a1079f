/*
 * Receives the empty body of a successful logout request and only writes a log line.
 */
package cn.nordalix.login.ui.service

import cn.nordalix.network.response.EmptyResponse
import io.reactivex.functions.Consumer
import common.base.util.log.Logger

/**
 * 注销成功
 */
object LogoutSuccessConsumer : Consumer<EmptyResponse> {
    override fun accept(t: EmptyResponse?) {
        Logger.info("logout succeed")
    }
}
