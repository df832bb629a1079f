package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Represents an option offered as an answer to a prompt.
 */
@JsonClass(generateAdapter = true)
public data class Option(
    /**
     * The ID for the option.
     */
    public val id: Int,

    /**
     * The label of the option.
     */
    public val label: String,

    /**
     * The value of the option.
     */
    public val value: String
) : Parcelable {
    /**
     * Nothing written holds file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * id goes first as an int, then label and value. OptionCreator reads in exactly this order, so
     * any change must be made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(label)
            writeString(value)
        }
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Option> = OptionCreator()
    }

    class OptionCreator : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option
                = Option(
                id = parcel.readInt(),
                label = parcel.readString(),
                value = parcel.readString()
        )

        override fun newArray(size: Int): Array<Option?>
                = arrayOfNulls(size)
    }
}
