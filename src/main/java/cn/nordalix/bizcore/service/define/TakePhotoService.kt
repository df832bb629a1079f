/*
 * Declares an ARouter provider that is told when a photo is taken. Path lookup defaults to null
 * and removal defaults to doing nothing.
 */
package cn.nordalix.bizcore.service.define

import cn.nordalix.bizbase.entity.TakePhotoResult
import com.alibaba.android.arouter.facade.template.IProvider

interface TakePhotoService : IProvider {
    fun getPhotoPath(result: TakePhotoResult): String? {
        return null
    }

    fun onPhotoTaken(takePhotoResult: TakePhotoResult)

    fun onPhotoRemoved(result: TakePhotoResult) {
    }
}
