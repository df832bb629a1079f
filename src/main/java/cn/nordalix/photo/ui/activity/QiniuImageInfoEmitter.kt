/*
 * Rx source that, for each photo with a local path that is not yet flagged high quality, computes
 * the file's MD5, requests its hosted URLs and hands the result to ImageInfoCallback; it then
 * emits the list once and completes.
 */
package cn.nordalix.photo.ui.activity

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.FileUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class QiniuImageInfoEmitter(private val photos: List<PhotoInfo>) : ObservableOnSubscribe<Any> {
    override fun subscribe(e: ObservableEmitter<Any>) {
        photos.forEach { info ->
            if (info.isHighQuality || info.path == null) return@forEach
            // The same MD5 string is the key ImageInfoCallback reads from the returned map.
            val url = FileUtils.getFileMd5(info.path)

            CommonBizHttpService.getInstance()
                    .getFileUrls(listOf(url), false, null)
                    .subscribe(ImageInfoCallback(url, info), ImageInfoErrorConsumer)
        }
        e.onNext(photos)
        e.onComplete()
    }
}
