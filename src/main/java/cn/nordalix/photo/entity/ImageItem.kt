/*
 * Describes one image by name, path, size, dimensions, MIME type and add time, and can be passed
 * around either by Java serialization or as an Android Parcel. The parcel constructor and
 * writeToParcel must read and write the seven fields in the same order and with the same types, or
 * fields shift into each other on the receiving side.
 */
package cn.nordalix.photo.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ImageItem : Serializable, Parcelable {
    var name: String? = null      //图片的名字
    var path: String? = null      //图片的路径
    var size = 0L// 图片的大小
    var width = 0//图片的宽度
    var height = 0//图片的高度
    var mimeType: String? = null  //图片的类型
    var addTime = 0L// 图片的创建时间

    constructor()

    private constructor(source: Parcel) {
        name = source.readString()
        path = source.readString()
        size = source.readLong()
        width = source.readInt()
        height = source.readInt()
        mimeType = source.readString()
        addTime = source.readLong()
    }

    override fun equals(o: Any?): Boolean {
        // Two items are equal when their paths match ignoring case and their add times are
        // identical, while name, size, dimensions and MIME type are not compared.
        return if (o is ImageItem) path.equals(o.path, ignoreCase = true) && addTime == o.addTime else super.equals(o)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(mimeType)
        dest.writeLong(addTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem {
                return ImageItem(source)
            }

            override fun newArray(size: Int): Array<ImageItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
