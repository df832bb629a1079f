/*
 * Parcelable set of camera screen options: a photo path fixed at construction plus mutable flags,
 * labels, paths, ids, limits and an extra Bundle. writeToParcel and CREATOR.createFromParcel must
 * handle fields in the same order, which follows declaration up to the Bundle, after which the
 * skip-DIY and audio-to-text flags come last. Booleans travel as Int 1 or 0 and read back as true
 * only for 1. Strings that read as null fall back to empty.
 */
package cn.nordalix.bizbase.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import common.base.constant.BizConstant

class TakePhotoConfig(val photoPath: String) : Parcelable {
    var showAlbum: Boolean = true
    var onlyShowAppAlbum: Boolean = false
    var userName: String = ""
    var isWebp: Boolean = false
    /**
     * Nullable, so it is written with writeValue, which keeps null distinct from a number across
     * the parcel.
     */
    var btnCustomDrawableId: Int? = null
    var btnCustomDrawablePath: String = ""
    var servicePath: String = "/photo/service/go_diy_picture"
    var isSupportQualityOption: Boolean = true
    var projectName: String = ""
    /**
     * Declared nullable, yet writeToParcel unwraps it and teamId with !!, so both must be non-null
     * whenever the config is parcelled.
     */
    var projectId: Long? = BizConstant.LONG_INVALID_NUMBER
    var teamId: Long? = BizConstant.LONG_INVALID_NUMBER
    var moduleAppName: String = ""
    var isAlreadyAddCustomWatermark: Boolean = false
    var customWatermarkJsonString: String = ""
    var isAutoSave2Album: Boolean = false
    var cameraFeature: Int = 1
    var videoPath: String = ""
    var canContinueTake: Boolean = false
    var canContinueTakeTipString: String = ""
    var isSupportSendPicture: Boolean = false
    var isSupportSkipDIYOption: Boolean = false
    var isSupportAudioToText: Boolean = false
    var customCancelString: String = ""
    var maxPhotoNum: Int = 5
    var bundle: Bundle = Bundle()

    /**
     * A new field must be written and read at the same position on both sides, or every later read
     * picks up the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(photoPath)
        dest.writeInt(if (showAlbum) 1 else 0)
        dest.writeInt(if (onlyShowAppAlbum) 1 else 0)
        dest.writeString(userName)
        dest.writeInt(if (isWebp) 1 else 0)
        dest.writeValue(btnCustomDrawableId)
        dest.writeString(btnCustomDrawablePath)
        dest.writeString(servicePath)
        dest.writeInt(if (isSupportQualityOption) 1 else 0)
        dest.writeString(projectName)
        dest.writeLong(projectId!!)
        dest.writeLong(teamId!!)
        dest.writeString(moduleAppName)
        dest.writeInt(if (isAlreadyAddCustomWatermark) 1 else 0)
        dest.writeString(customWatermarkJsonString)
        dest.writeInt(if (isAutoSave2Album) 1 else 0)
        dest.writeInt(cameraFeature)
        dest.writeString(videoPath)
        dest.writeInt(if (canContinueTake) 1 else 0)
        dest.writeString(canContinueTakeTipString)
        dest.writeInt(if (isSupportSendPicture) 1 else 0)
        dest.writeString(customCancelString)
        dest.writeInt(maxPhotoNum)
        // Flags 0 are passed on to the Bundle's own writeToParcel; the reader restores it with the
        // Bundle class loader.
        dest.writeParcelable(bundle, 0)
        // These two flags come after the Bundle rather than at their declared position, and
        // createFromParcel reads them last to match.
        dest.writeInt(if (isSupportSkipDIYOption) 1 else 0)
        dest.writeInt(if (isSupportAudioToText) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TakePhotoConfig> = object : Parcelable.Creator<TakePhotoConfig> {
            override fun createFromParcel(source: Parcel): TakePhotoConfig {
                // The path is read first because the constructor needs it before any setter runs.
                val result = TakePhotoConfig(source.readString() ?: "")
                result.showAlbum = 1 == source.readInt()
                result.onlyShowAppAlbum = 1 == source.readInt()
                result.userName = source.readString() ?: ""
                result.isWebp = 1 == source.readInt()
                result.btnCustomDrawableId = source.readValue(Int::class.java.classLoader) as Int?
                result.btnCustomDrawablePath = source.readString() ?: ""
                result.servicePath = source.readString() ?: ""
                result.isSupportQualityOption = 1 == source.readInt()
                result.projectName = source.readString() ?: ""
                // readLong never yields null, so after unparcelling projectId and teamId are
                // always non-null.
                result.projectId = source.readLong()
                result.teamId = source.readLong()
                result.moduleAppName = source.readString() ?: ""
                result.isAlreadyAddCustomWatermark = 1 == source.readInt()
                result.customWatermarkJsonString = source.readString() ?: ""
                result.isAutoSave2Album = 1 == source.readInt()
                result.cameraFeature = source.readInt()
                result.videoPath = source.readString() ?: ""
                result.canContinueTake = 1 == source.readInt()
                result.canContinueTakeTipString = source.readString() ?: ""
                result.isSupportSendPicture = 1 == source.readInt()
                result.customCancelString = source.readString() ?: ""
                result.maxPhotoNum = source.readInt()
                // A missing Bundle is replaced by an empty one, so the property stays non-null.
                result.bundle = source.readParcelable<Bundle>(Bundle::class.java.classLoader) ?: Bundle()
                result.isSupportSkipDIYOption = 1 == source.readInt()
                result.isSupportAudioToText = 1 == source.readInt()
                return result
            }

            override fun newArray(size: Int): Array<TakePhotoConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
