/*
 * Carries a task id and an event type through an Android Parcel so the object can be passed where
 * a Parcelable is required. CREATOR rebuilds it with the Parcel constructor.
 */
package cn.nordalix.schedule.entity

import android.os.Parcel
import android.os.Parcelable

class NoticeTask : Parcelable {
    var task_id = 0L
    var event_type: Int = 0

    /**
     * Reads the fields in the order writeToParcel writes them, Long then Int. Changing one side
     * without the other misreads the data.
     */
    constructor(parcel: Parcel) {
        task_id = parcel.readLong()
        event_type = parcel.readInt()
    }

    constructor(task_id: Long, event_type: Int) {
        this.task_id = task_id
        this.event_type = event_type
    }

    override fun toString(): String {
        return "NoticeTask(task_id=$task_id, event_type=$event_type)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(task_id)
        parcel.writeInt(event_type)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable unmarshalling looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeTask> = object : Parcelable.Creator<NoticeTask> {
            override fun createFromParcel(source: Parcel): NoticeTask {
                return NoticeTask(source)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<NoticeTask?> {
                return arrayOfNulls(size)
            }
        }
    }

}
