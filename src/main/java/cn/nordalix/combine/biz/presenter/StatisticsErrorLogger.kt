package cn.nordalix.combine.biz.presenter

import cn.nordalix.bizbase.util.CrashReporter
import io.reactivex.functions.Consumer

/**
 * Reports upload failures; A04 stays unchanged, so the same window is resent.
 */
internal object StatisticsErrorLogger : Consumer<Throwable> {

    override fun accept(e1: Throwable) {
        e1.printStackTrace()
        e.a.c.a.a.b("statistics:error")
        CrashReporter.reportNetworkError(e1)
    }
}
