package cn.nordalix.login.ui.service

import cn.nordalix.network.response.EmptyResponse
import e.a.c.a.a
import io.reactivex.functions.Consumer

/**
 * 注销成功
 */
object LogoutSuccessConsumer : Consumer<EmptyResponse> {
    /**
     * Only logs, because the sign-out flow never waits for this result.
     */
    override fun accept(t: EmptyResponse?) {
        a.b("logout succeed")
    }
}
