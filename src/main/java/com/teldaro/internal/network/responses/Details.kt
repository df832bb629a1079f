/*
 * Holds the message text of a response item and its optional labels, options, routing options and
 * properties, with generated Moshi JSON support and hand-written Parcelable code. Each optional
 * part is written behind an int flag, and each list also carries its size before its elements, so
 * createFromParcel can rebuild the parts in the same order.
 */
package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Details(
  val message: String,
  val introText: String? = null,
  val labels: Labels? = null,
  val options: List<Option>? = null,
  val routingOptions: List<RoutingOption>? = null,
  val properties: Properties? = null
) : Parcelable {

  //region Parcelable
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(message)
    dest.writeString(introText)

    if (labels != null) {
      dest.writeInt(1)
      // Labels are written inline with no class name, so the reader calls Labels.CREATOR directly.
      labels.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }

    if (options != null) {
      dest.writeInt(1)
      dest.writeInt(options.size)
      for (o in options) {
        o.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }

    if (routingOptions != null) {
      dest.writeInt(1)
      dest.writeInt(routingOptions.size)
      for (o in routingOptions) {
        // Routing options go through writeParcelable, which also records the class name, unlike
        // the options written inline above.
        dest.writeParcelable(o, flags)
      }
    } else {
      dest.writeInt(0)
    }

    if (properties != null) {
      dest.writeInt(1)
      properties.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
  }

  companion object CREATOR : Parcelable.Creator<Details> {
    override fun createFromParcel(source: Parcel): Details {
      val message = source.readString()
      val introText = source.readString()
      var labels: Labels? = null
      var options: ArrayList<Option>? = null
      var routingOptions: ArrayList<RoutingOption>? = null
      var properties: Properties? = null

      if (source.readInt() != 0) {
        labels = Labels.CREATOR.createFromParcel(source)
      }

      if (source.readInt() != 0) {
        // The count read here drives the loop: a count of 2 reads two Option records, and a count
        // of zero yields an empty list, not null.
        var size = source.readInt()
        options = ArrayList(size)
        while (size != 0) {
          options.add(Option.CREATOR.createFromParcel(source))
          size--
        }
      }

      if (source.readInt() != 0) {
        var size = source.readInt()
        routingOptions = ArrayList(size)
        while (size != 0) {
          // readParcelable needs a class loader to resolve the stored class name, and a null entry
          // fails at the assertion.
          routingOptions.add(source.readParcelable(Details::class.java.classLoader)!!)
          size--
        }
      }

      if (source.readInt() != 0) {
        properties = Properties.CREATOR.createFromParcel(source)
      }

      return Details(
        message!!,
        introText,
        labels,
        options,
        routingOptions,
        properties
      )
    }

    override fun newArray(size: Int) = arrayOfNulls<Details>(size)
  }
  //endregion
}
