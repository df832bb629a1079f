/*
 * Presenter for the photo dispatch page. loadPhotos queries the task's photos through the dispatch
 * service on an io thread and attaches each photo's file path, looked up by md5. It then hands the
 * list to the view on the main thread. deletePhotos deletes first and then reloads.
 */
package cn.nordalix.polling.mvp.photo

import android.content.Context

import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.polling.biz.service.photo.PhotoDispatchService
import cn.nordalix.polling.entity.vo.PhotoDisplayVO
import cn.nordalix.util.common.ToastUtil

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhotoDispatchPresenterImpl(private val context: Context, private val view: PhotoDispatchView) : PhotoDispatchPresenter {

    /**
     * Both services are looked up through ARouter once, when the presenter is built.
     */
    private val photoDispatchService = ARouter.getInstance().navigation(PhotoDispatchService::class.java)
    private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

    override fun loadPhotos(taskId: Long) {
        view.showLoading()
        // The query and the path lookups run inside create, so they execute on the io scheduler,
        // and an exception thrown there reaches the error callback.
        Single.create<List<PhotoDisplayVO>> { emitter ->
            val photos = photoDispatchService.getUnusedPhotos(taskId).map {
                PhotoDisplayVO(it).apply { path = fileResourceService.getResourcePath(it.md5) }
            }
            emitter.onSuccess(photos)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    view.showPhotos(it)
                }, {
                    view.hideLoading()
                    it.printStackTrace()
                    ToastUtil.showToast(context, it.message ?: it.toString())
                })
    }

    override fun deletePhotos(taskId: Long, md5s: List<String>) {
        // The deletion runs on the caller's thread and finishes before loadPhotos starts, so the
        // reload reads the list after the deletion.
        photoDispatchService.deletePhotos(taskId, md5s)
        loadPhotos(taskId)
    }
}
