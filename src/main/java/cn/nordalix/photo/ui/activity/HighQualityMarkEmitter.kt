/*
 * Rx source that marks each photo whose local image size reports an x of at least 1600 as high
 * quality, then emits the same list once and completes.
 */
package cn.nordalix.photo.ui.activity

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.util.common.BitmapUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class HighQualityMarkEmitter(private val photos: List<PhotoInfo>) : ObservableOnSubscribe<Any> {

    override fun subscribe(e: ObservableEmitter<Any>) {
        photos.forEach { info ->
            val point = BitmapUtils.getImageSize(info.path)
            // 1600 qualifies and 1599 does not; a flag that is already true is never reset here.
            if (point.x >= 1600) {
                info.isHighQuality = true
            }
        }
        e.onNext(photos)
        e.onComplete()

    }
}
