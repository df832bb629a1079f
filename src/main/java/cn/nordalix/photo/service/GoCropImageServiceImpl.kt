/*
 * Implements TakePhotoService so that a removed photo result opens the crop-image screen on that
 * result's activity. Nothing happens when the result has no config, and the photo-taken and init
 * callbacks do nothing.
 */
package cn.nordalix.photo.service

import android.content.Context

import cn.nordalix.bizbase.entity.TakePhotoResult
import cn.nordalix.bizcore.service.define.TakePhotoService
import cn.nordalix.widget.TakePhotoHelper

class GoCropImageServiceImpl : TakePhotoService {
    override fun getPhotoPath(result: TakePhotoResult): String? = super.getPhotoPath(result)

    override fun onPhotoTaken(result: TakePhotoResult) {
    }

    override fun onPhotoRemoved(result: TakePhotoResult) {
        result.config?.let {
            TakePhotoHelper.openCropImage(result.activity, it)
        }
    }

    override fun init(context: Context) {
    }

}
