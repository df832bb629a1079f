/*
 * Error handler for the jump-statistics upload. It prints the trace, logs a failure line and
 * reports the error through CrashReporter as a network error.
 */
package cn.nordalix.combine.biz.presenter

import cn.nordalix.bizbase.util.CrashReporter
import io.reactivex.functions.Consumer
import common.base.util.log.Logger

internal object StatisticsErrorLogger : Consumer<Throwable> {

    override fun accept(e1: Throwable) {
        e1.printStackTrace()
        Logger.info("statistics:error")
        CrashReporter.reportNetworkError(e1)
    }
}
