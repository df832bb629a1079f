/*
 * Resolves photo file paths for check items and hands them to a CheckItemView. loadPhotoPaths
 * checks the network and shows loading. It then resolves the md5 list on an IO thread through
 * PathListOnSubscribe and delivers the paths on the main thread, where both success and failure
 * hide the loading indicator. fillPhotoPaths runs synchronously: it copies stored file paths,
 * found through FileResourceService, into each ShowData photo entry and then marks the view as
 * refreshing.
 */
package cn.nordalix.keyprocedure.biz.presenter.issue

import android.content.Context

import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.util.FileResourceUtils
import cn.nordalix.keyprocedure.R
import cn.nordalix.keyprocedure.domain.biz.ShowData
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CheckItemWithNewestDatalPresenter(val view: CheckItemView) : CheckItemPresenter {
    /**
     * Looked up through ARouter on first access and reused afterwards.
     */
    val fileResourceService: FileResourceService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    }

    override fun onEvent() {
    }

    override fun loadPhotoPaths(context: Context, md5List: List<String>, index: Int) {
        // Without a network nothing is loaded and the loading indicator is never shown, so there
        // is nothing to hide.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showFormattedToast(context, context.getString(R.string.no_network))
            return
        }
        view.showLoading()
        Single.create(PathListOnSubscribe(context, md5List))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<String>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(pathList: List<String>) {
                        view.showPhotoPaths(pathList, index)
                        view.setRefreshing(false)
                        view.hideLoading()
                    }

                    // Failure hides the loader but leaves the refreshing state as it was, unlike
                    // success, which also sets it to false.
                    override fun onError(e: Throwable) {
                        ToastUtil.showFormattedToast(context, context.getString(R.string.loading_photo_failed))
                        view.hideLoading()
                    }
                })
    }

    override fun fillPhotoPaths(showDataMap: Map<String, ShowData>) {
        for (uuid in showDataMap.keys) {
            val showData = showDataMap[uuid]
            // Photo entries with no stored file resource keep their existing path.
            if (showData != null) {
                showData.photoInfoList.forEach {
                    val fileResource = fileResourceService.getFileResourceByPath(it.md5)
                    if (fileResource != null) {
                        it.path = fileResource.path
                    }
                }
            }
        }
        view.setRefreshing(true)
    }

    private class PathListOnSubscribe(private val context: Context, private val md5List: List<String>) : SingleOnSubscribe<List<String>> {
        override fun subscribe(e: SingleEmitter<List<String>>) {
            // Files are resolved into this resource directory on the IO scheduler chosen in
            // loadPhotoPaths, and an exception thrown here reaches onError through Single.create.
            val dstPath: String = FileDirs.getResourceDir(context, "gongxu", 1, 1)
            e.onSuccess(FileResourceUtils.resolveFilePaths(md5List, dstPath, true))
        }
    }
}
