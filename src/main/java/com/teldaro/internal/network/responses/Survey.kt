/*
 * Survey holds a survey's identifiers, locale, question list, delay and optional end card. It is
 * read from JSON by SurveyJsonAdapter and passed between Android components as a Parcelable.
 * isFullySupported scans the questions for unsupported types or routing comparators. Parcel
 * writing and reading must stay in lockstep: each nullable Int is preceded by a 1/0 presence flag,
 * the questions by their count, and endCard by a flag.
 */
package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class Survey(val unitId: Int?, val vid: String, val locale: String?, val questions: List<Question>, val delay: Int?, val surveyId: Int?, val responseGroupUid: String?, val endCard: EndCard? = null) : Parcelable {
    /**
     * Returns false at the first question whose type is other, or whose routing options include a
     * comparator of other. map serves only to iterate, and each return leaves the whole function.
     * Empty questions or null routingOptions pass.
     */
    fun isFullySupported() : Boolean {
        questions.map {
            if (it.type == QuestionType.other) {
                return false
            } else {
                it.props.routingOptions?.map { option ->
                    if (option.comparator == ConditionOperator.other) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Kotlin evaluates arguments left to right, so each presence flag is read just before its
     * value. vid uses !! because writeToParcel always writes a non-null string for it.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()!!,
            parcel.readString(),
            mutableListOf<Question>().apply {
                // The count written by writeToParcel says how many questions follow, and each is
                // rebuilt by Question's CREATOR.
                repeat(parcel.readInt()) {
                    add(Question.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) EndCard.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (unitId != null) {
            dest.writeInt(1)
            dest.writeInt(unitId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(vid)
        dest.writeString(locale)
        dest.writeInt(questions.size)
        questions.forEach {
            it.writeToParcel(dest, 0)
        }
        if (delay != null) {
            dest.writeInt(1)
            dest.writeInt(delay)
        } else {
            dest.writeInt(0)
        }
        if (surveyId != null) {
            dest.writeInt(1)
            dest.writeInt(surveyId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(responseGroupUid)
        if (endCard != null) {
            dest.writeInt(1)
            endCard.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Survey> {
        override fun createFromParcel(parcel: Parcel): Survey = Survey(parcel)

        override fun newArray(size: Int): Array<Survey?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Survey) return false

        if (unitId != other.unitId) return false
        if (vid != other.vid) return false
        if (locale != other.locale) return false
        if (questions != other.questions) return false
        if (delay != other.delay) return false
        if (surveyId != other.surveyId) return false
        if (responseGroupUid != other.responseGroupUid) return false
        if (endCard != other.endCard) return false

        return true
    }

    override fun hashCode(): Int {
        // Null Ints and strings contribute 0, consistent with equals, which treats two nulls as
        // equal.
        var result = unitId ?: 0
        result = 31 * result + vid.hashCode()
        result = 31 * result + (locale?.hashCode() ?: 0)
        result = 31 * result + questions.hashCode()
        result = 31 * result + (delay ?: 0)
        result = 31 * result + (surveyId ?: 0)
        result = 31 * result + (responseGroupUid?.hashCode() ?: 0)
        result = 31 * result + (endCard?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Survey(unitId=$unitId, vid=$vid, locale=$locale, questions=$questions, delay=$delay, surveyId=$surveyId, responseGroupUid=$responseGroupUid, endCard=$endCard)"
    }

}
