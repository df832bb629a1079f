/*
 * Holds one submitted set of survey responses together with metadata, a completion time and a
 * group id. A hand-written Creator flattens it into a Parcel field by field and reads it back.
 */
package com.teldaro.internal.network.requests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock

@JsonClass(generateAdapter = true)
data class SurveyAnswer(val responses: List<SurveyAnswerData>, val meta: Metadata =
    Metadata(), val completedAt: Long = Clock.now(), val responseGroupUid: String) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel: the count, each
        // response written inline, meta, completedAt, then responseGroupUid.
        dest.writeInt(this.responses.size)
        this.responses.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeParcelable(this.meta, 0)
        dest.writeLong(this.completedAt)
        dest.writeString(this.responseGroupUid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyAnswer> = SurveyAnswerCreator()
    }

    class SurveyAnswerCreator : Parcelable.Creator<SurveyAnswer> {
        override fun createFromParcel(source: Parcel): SurveyAnswer {
            // The count written first tells the loop how many SurveyAnswerData records to read;
            // they carry no class name, so their CREATOR is called directly.
            val responseSize = source.readInt()
            val responses = mutableListOf<SurveyAnswerData>()
            (0 until responseSize).forEach { i ->
                responses.add(SurveyAnswerData.CREATOR.createFromParcel(source))
            }
            val meta = source.readParcelable<Metadata>(Metadata::class.java.classLoader)!!
            val completedAt = source.readLong()
            val responseGroupUid = source.readString()!!
            return SurveyAnswer(responses, meta, completedAt, responseGroupUid)
        }

        override fun newArray(size: Int): Array<SurveyAnswer?> = arrayOfNulls(size)
    }

}
