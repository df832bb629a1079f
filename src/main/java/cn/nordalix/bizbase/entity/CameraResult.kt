/*
 * Mutable Parcelable holding what a camera flow hands back: a photo list, single photo or video
 * paths with a cover path, a text field, project and team ids, and several flags. writeToParcel
 * and the Parcel constructor handle the same fields in the same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package cn.nordalix.bizbase.entity

import android.os.Parcel
import android.os.Parcelable

import common.base.constant.BizConstant

class CameraResult() : Parcelable {
    var isAppAlbum: Boolean = false
    var photoInfoList: ArrayList<PhotoInfo>? = null
    var isDelete: Boolean = true
    var isWaterMark: Boolean = false
    var isPhoto: Boolean = false
    var photoPath: String? = null
    var isVideo: Boolean = false
    var videoPath: String? = null
    var videoCoverPath: String? = null
    var auditToText: String? = null
    var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    var isSendPhoto: Boolean = false

    /**
     * Reads must mirror writeToParcel field for field; adding, dropping or reordering one field on
     * a single side shifts every later read. Each Boolean is one byte, and any nonzero byte reads
     * as true.
     */
    constructor(parcel: Parcel) : this() {
        isAppAlbum = parcel.readByte() != 0.toByte()
        // A list written as null comes back as null here, not as an empty list.
        photoInfoList = parcel.createTypedArrayList(PhotoInfo.CREATOR)
        isDelete = parcel.readByte() != 0.toByte()
        isWaterMark = parcel.readByte() != 0.toByte()
        isPhoto = parcel.readByte() != 0.toByte()
        photoPath = parcel.readString()
        isVideo = parcel.readByte() != 0.toByte()
        videoPath = parcel.readString()
        videoCoverPath = parcel.readString()
        auditToText = parcel.readString()
        projectId = parcel.readLong()
        teamId = parcel.readLong()
        isSendPhoto = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isAppAlbum) 1 else 0)
        parcel.writeTypedList(photoInfoList)
        parcel.writeByte(if (isDelete) 1 else 0)
        parcel.writeByte(if (isWaterMark) 1 else 0)
        parcel.writeByte(if (isPhoto) 1 else 0)
        parcel.writeString(photoPath)
        parcel.writeByte(if (isVideo) 1 else 0)
        parcel.writeString(videoPath)
        parcel.writeString(videoCoverPath)
        parcel.writeString(auditToText)
        parcel.writeLong(projectId)
        parcel.writeLong(teamId)
        parcel.writeByte(if (isSendPhoto) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CameraResult> {
        override fun createFromParcel(parcel: Parcel): CameraResult {
            return CameraResult(parcel)
        }

        override fun newArray(size: Int): Array<CameraResult?> {
            return arrayOfNulls(size)
        }
    }
}
