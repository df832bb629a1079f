package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Represents the left and right labels of a prompt.
 */
@JsonClass(generateAdapter = true)
public data class Labels(
    /**
     * The label for the left side.
     */
    public val left: String,

    /**
     * The label for the right side.
     */
    public val right: String
) : Parcelable {
    /**
     * Nothing written holds file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * LabelsCreator reads left then right, matching the order of these writes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(left)
            writeString(right)
        }
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Labels> = LabelsCreator()
    }

    class LabelsCreator : Parcelable.Creator<Labels> {
        override fun createFromParcel(parcel: Parcel): Labels
                = Labels(
                left = parcel.readString(),
                right = parcel.readString()
        )

        override fun newArray(size: Int): Array<Labels?>
                = arrayOfNulls(size)
    }
}
