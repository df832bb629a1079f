/*
 * Fetches splash-page settings and app configuration from CommonBizHttpService, but only when
 * CombineAppHelper.isInCombineApp returns true. Requests run on the IO scheduler and deliver on
 * the main thread. A splash-page response stores its timing and ad link in SharedPrefs and, when
 * its image URL is new or the cached file is gone, starts a download through HttpFacade into a
 * resource directory. The stored path and URL are written together, and only after the downloaded
 * file passes the regular-file check. The error consumers only print the stack trace.
 */
package cn.nordalix.login.splash

import android.content.Context
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.entity.response.AppConfigResponse
import cn.nordalix.bizcore.entity.response.SplashPageResponse
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.BusinessSourceConfig
import cn.nordalix.network.entity.HttpDownloadResult
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.NetworkUtil
import framework.base.http.HttpFacade
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SplashPresenter : SplashContract {

    override fun loadSplashPage(context: Context) {
        if (!CombineAppHelper.isInCombineApp(context)) {
            return
        }
        CommonBizHttpService.getInstance().splashPage
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SplashPageConsumer(context), SplashPageErrorConsumer)
    }

    override fun loadAppConfig(context: Context) {
        if (!CombineAppHelper.isInCombineApp(context)) {
            return
        }
        CommonBizHttpService.getInstance().appConfig
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppConfigConsumer, AppConfigErrorConsumer)
    }

    /**
     * Returns silently without a network; otherwise the blocking download runs on the IO scheduler
     * and its result arrives on the main thread.
     */
    private fun cacheSplashImage(context: Context, url: String) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return
        }
        val dir = FileDirs.getResourceDir(context, "common", 1, 102)
        Single.create(SplashDownloadSource(context, url, dir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SplashDownloadConsumer(url), SplashDownloadErrorConsumer)
    }

    override fun onEvent() {
    }

    /**
     * An inner class, because it calls the presenter's own cacheSplashImage.
     */
    private inner class SplashPageConsumer(private val context: Context) : Consumer<SplashPageResponse?> {
        override fun accept(splashPageResponse: SplashPageResponse?) {
            if (splashPageResponse != null) {
                SharedPrefs.getInstance().run {
                    // Both times are scaled by 1000 before storing, so a show_time of 3 is saved
                    // as 3000; a null value makes !! throw.
                    putLong("custom_splash_show_time", splashPageResponse.show_time!! * 1000L)
                    putLong("custom_splash_end_time", splashPageResponse.end_time!! * 1000)
                    putString("custom_splash_ad_url", splashPageResponse.ad_url)
                    val newUrl = splashPageResponse.url
                    val oldUrl = SharedPrefs.getInstance().getString("custom_splash_url")
                    val filePath = SharedPrefs.getInstance().getString("custom_splash_path")
                    // A null URL has nothing to download; an unchanged one keeps the cached image,
                    // but only while the stored file still exists.
                    if (null == newUrl || (newUrl == oldUrl && FileUtils.isRegularFile(filePath))) {
                        // run is inline, so this return leaves accept itself and no download
                        // starts.
                        return
                    }
                    cacheSplashImage(context, newUrl)
                }
            }
        }
    }

    /**
     * Creates an HttpFacade on each subscription and emits the download result; because
     * Single.create catches exceptions thrown in subscribe, a failing download reaches
     * SplashDownloadErrorConsumer through onError.
     */
    private class SplashDownloadSource(private val context: Context, private val url: String, private val dir: String)
        : SingleOnSubscribe<HttpDownloadResult> {

        override fun subscribe(emitter: SingleEmitter<HttpDownloadResult>) {
            val downloader = HttpFacade(CommonBizHttpService.getHost(), GrowingIoPropsHelper.getAppInfoMap(context))
            emitter.onSuccess(downloader.download(url, dir))
        }
    }

    private class SplashDownloadConsumer(private val url: String) : Consumer<HttpDownloadResult> {
        override fun accept(result: HttpDownloadResult) {
            // A failed download keeps the previous path and URL. With stored URL A and new URL B,
            // a failure leaves A stored, so the next response carrying B differs from oldUrl and
            // triggers another download.
            if (FileUtils.isRegularFile(result.diskPath)) {
                SharedPrefs.getInstance().run {
                    putString("custom_splash_path", result.diskPath)
                    putString("custom_splash_url", url)
                }
            }
        }
    }

    private object SplashDownloadErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private object SplashPageErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * A null response is ignored; otherwise the app and user sections are handed to
     * BusinessSourceConfig.saveAppConfigs.
     */
    private object AppConfigConsumer : Consumer<AppConfigResponse?> {
        override fun accept(appConfigResponse: AppConfigResponse?) {
            if (appConfigResponse != null) {
                BusinessSourceConfig.saveAppConfigs(appConfigResponse.app, appConfigResponse.user)
            }
        }
    }

    private object AppConfigErrorConsumer : Consumer<Throwable?> {
        override fun accept(throwable: Throwable?) {
            throwable?.printStackTrace()
        }
    }
}
