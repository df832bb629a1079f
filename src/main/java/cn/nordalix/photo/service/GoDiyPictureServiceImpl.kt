/*
 * Implements TakePhotoService so that a removed photo result with a config first has its image
 * passed to the album-save helper and then opens the DIY picture screen with settings from that
 * config. The save step reads the context stored by init, so init must run before onPhotoRemoved.
 */
package cn.nordalix.photo.service

import android.content.Context

import cn.nordalix.bizbase.entity.TakePhotoResult
import cn.nordalix.bizcore.service.define.TakePhotoService
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.widget.TakePhotoHelper

class GoDiyPictureServiceImpl : TakePhotoService {

    /**
     * Set only in init; reading it before init throws.
     */
    private lateinit var mContext: Context;

    override fun getPhotoPath(result: TakePhotoResult): String? = super.getPhotoPath(result)

    override fun onPhotoTaken(result: TakePhotoResult) {
    }

    override fun onPhotoRemoved(result: TakePhotoResult) {
        result.config?.let {
            // True only when auto-save is on and the bundle does not mark the photo as from the
            // album; a missing key reads as false.
            val savePhotoToAlbum = it.isAutoSave2Album &&
                    !it.bundle.getBoolean("IS_PHOTO_FROM_ALBUM")
            TakePhotoHelper.saveImageToAlbum(mContext,
                    it.photoPath,
                    result.rotate + ImageUtil.defaultRotation,
                    savePhotoToAlbum)

            val isSkipDiyPicture = it.bundle.getBoolean("is_skip_diy_picture")
            // teamId and projectId must be set, since a null throws here, after the save step has
            // already run.
            TakePhotoHelper.openDiyPicture(result.activity,
                    it.photoPath,
                    it.userName,
                    result.rotate,
                    it.isWebp,
                    it.isSupportQualityOption,
                    it.isAlreadyAddCustomWatermark,
                    it.customWatermarkJsonString,
                    it.customCancelString,
                    it.isSupportSendPicture,
                    it.teamId!!,
                    it.projectId!!,
                    isSkipDiyPicture)
        }
    }

    override fun init(context: Context) {
        mContext = context
    }
}
