/*
 * Describes a checkable sub-task and makes it Parcelable: writeToParcel writes the five fields in
 * a fixed order, and the nested Creator, published as CREATOR, reads them back in that same order.
 */
package cn.nordalix.combine.entity.response

import android.os.Parcel
import android.os.Parcelable

data class SubTask(
    var checked: Boolean,
    val dateArea: String?,
    val id: Int,
    val module: String,
    val name: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reading must follow this exact order; checked is stored as 1 for true or 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeString(dateArea)
        parcel.writeInt(id)
        parcel.writeString(module)
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<SubTask> {

        /**
         * A null module or name in the parcel throws here, while dateArea may stay null.
         */
        override fun createFromParcel(parcel: Parcel): SubTask {
            return SubTask(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SubTask?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Being a static field named CREATOR is what lets Android's Parcelable machinery find the
         * Creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SubTask> = Creator()
    }
}
