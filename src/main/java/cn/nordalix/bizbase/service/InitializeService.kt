/*
 * Runs startup work on the IntentService worker thread, then installs a global RxJava error
 * handler. onHandleIntent configures the pinyin engine with the city dictionary, calls
 * StartupInitializer.initialize, and only after that registers RxErrorHandler through the
 * companion's setRxErrorHandler. The handler is one shared instance. It unwraps undeliverable
 * errors, ignores network, rejection and interruption failures, and passes programming errors on.
 */
package cn.nordalix.bizbase.service

import android.app.IntentService
import android.content.Intent
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import lib.pinyin.engine.core.PinyinEngine
import lib.startup.base.core.StartupInitializer
import java.io.IOException
import java.net.SocketException
import java.util.concurrent.RejectedExecutionException

class InitializeService : IntentService("InitializeService") {

    override fun onHandleIntent(intent: Intent?) {
        // 初始化tinypinyin全城市词库
        val builder = PinyinEngine.newConfig()
        builder.with(CnCityDict.getInstance(getApplication()))
        PinyinEngine.init(builder)
        StartupInitializer.initialize()
        setRxErrorHandler()
    }

    private class RxErrorHandler private constructor() : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            var error: Throwable? = throwable
            // Rx wraps an error that had no subscriber to receive it, so the wrapped cause is the
            // one that gets classified.
            if (error is UndeliverableException) {
                error = error.cause
            }
            // fine, irrelevant network problem or 接口中异常
            if (error is RejectedExecutionException
                    || error is IOException || error is SocketException
                    || error is InterruptedException) {
                return
            }
            // These three types go to the current thread's uncaught-exception handler, which can
            // end the process. Any other type is only printed.
            if (error is NullPointerException || error is IllegalArgumentException || error is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), error)
                return
            }
        }

        companion object {
            val INSTANCE = RxErrorHandler()
        }
    }


    companion object {

        fun setRxErrorHandler() {
            RxJavaPlugins.setErrorHandler(RxErrorHandler.INSTANCE)
        }
    }

}
