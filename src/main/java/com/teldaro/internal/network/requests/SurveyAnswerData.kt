/*
 * Records one answer to a survey question along with when it was seen and when it was answered. It
 * writes itself to a Parcel in a fixed field order that its Creator reads back in the same order.
 */
package com.teldaro.internal.network.requests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SurveyAnswerData(val seenAt: Long, val answeredAt: Long?, val questionId: Int,
                            val value: Any?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(seenAt)
        // The int flag marks whether a long follows, so a null answeredAt takes no long slot; the
        // reader treats any nonzero flag as present.
        if (answeredAt != null) {
            dest.writeInt(1)
            dest.writeLong(answeredAt)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(questionId)
        // writeValue throws at runtime if the type of value is not one that Parcel can write.
        dest.writeValue(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyAnswerData> = SurveyAnswerDataCreator()
    }

    class SurveyAnswerDataCreator : Parcelable.Creator<SurveyAnswerData> {

        override fun createFromParcel(source: Parcel): SurveyAnswerData {
            val seenAt = source.readLong()
            val answeredAtIsNull = source.readInt()
            val answeredAt = if (answeredAtIsNull != 0) {
                source.readLong()
            } else {
                null
            }
            val questionId = source.readInt()
            val value = source.readValue(
                SurveyAnswerData::class.java.classLoader)
            return SurveyAnswerData(seenAt, answeredAt, questionId, value)
        }

        override fun newArray(size: Int): Array<SurveyAnswerData?> = arrayOfNulls(size)
    }

}
