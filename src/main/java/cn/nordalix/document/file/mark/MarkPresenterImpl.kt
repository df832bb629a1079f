/*
 * Loads the marks of one file by uuid on the io scheduler and delivers the list to a FileMarkView
 * on the main thread. The query is bound to the caller's LifecycleOwner, and onEvent detaches the
 * view so that a late result is dropped.
 */
package cn.nordalix.document.file.mark

import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.biz.service.MarkService
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import framework.service.core.api.locator.ServiceLocator
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

/**
 * desc: 文件标记的presenter实现类
 */
class MarkPresenterImpl(private var view: FileMarkView?): MarkPresenter {
    private val markService: MarkService = ServiceLocator.getInstance().getService(MarkService::class.java)

    override fun onEvent() {
        view = null
    }

    override fun loadMarks(lifecycleOwner: LifecycleOwner, fileUuid: String) {
        // An exception thrown by the query is routed to onError rather than onSuccess.
        val single = Single.create(SingleOnSubscribe<List<DocumentMark>> { emitter ->
            emitter.onSuccess(markService.findMarksByFileUuid(fileUuid))
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.bindToLifecycle(lifecycleOwner).subscribe(object: SingleObserver<List<DocumentMark>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(t: List<DocumentMark>) {
                view?.showMarks(t)
            }

            // A failed query is only printed; the view gets no callback and keeps whatever it
            // showed before.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

}
