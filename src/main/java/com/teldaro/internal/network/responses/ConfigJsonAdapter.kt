/*
 * Reads and writes Config as a JSON object through Moshi, with one cached delegate adapter for
 * each value type. fromJson starts every field as null, fills those whose names match and skips
 * unknown ones, so an empty object yields a Config whose fields are all null. toJson writes every
 * name in a fixed order, including names whose values are null.
 */
package com.teldaro.internal.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Config>() {
  /**
   * selectName returns the position in this list, so border is index 0 and maxUserIdLength is
   * index 8. The when branches below depend on this order.
   */
  private val options =
    JsonReader.Options.of(
      "border",
      "theme",
      "volume",
      "disabled",
      "maxAttrNameLength",
      "maxAttrValueLength",
      "maxEventLength",
      "maxEmailLength",
      "maxUserIdLength"
    )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "border")

  /**
   * javaObjectType requests the boxed Double adapter, so a JSON null becomes null instead of
   * failing as it would for a primitive double.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "volume")

  private val nullableDisabledAdapter: JsonAdapter<Disabled?> =
    moshi.adapter(Disabled::class.java, emptySet(), "disabled")

  /**
   * A single boxed Int adapter is shared by all five length limits.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "maxAttrNameLength")

  override fun toString(): String = "GeneratedJsonAdapter(" + "Config" + ")"

  override fun fromJson(reader: JsonReader): Config {
    reader.beginObject()
    var border: String? = null
    var theme: String? = null
    var volume: Double? = null
    var disabled: Disabled? = null
    var maxAttrNameLength: Int? = null
    var maxAttrValueLength: Int? = null
    var maxEventLength: Int? = null
    var maxEmailLength: Int? = null
    var maxUserIdLength: Int? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> border = nullableStringAdapter.fromJson(reader)
        1 -> theme = nullableStringAdapter.fromJson(reader)
        2 -> volume = nullableDoubleAdapter.fromJson(reader)
        // A string that matches no Disabled constant is rejected by Moshi's enum adapter, which
        // throws.
        3 -> disabled = nullableDisabledAdapter.fromJson(reader)
        4 -> maxAttrNameLength = nullableIntAdapter.fromJson(reader)
        5 -> maxAttrValueLength = nullableIntAdapter.fromJson(reader)
        6 -> maxEventLength = nullableIntAdapter.fromJson(reader)
        7 -> maxEmailLength = nullableIntAdapter.fromJson(reader)
        8 -> maxUserIdLength = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown names return -1. Both the name and the value are consumed so that the loop
          // stays aligned on the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so a missing key never throws. A missing key and an explicit null both
    // give null.
    return Config(
      border = border,
        theme = theme,
        volume = volume,
        disabled = disabled,
        maxAttrNameLength = maxAttrNameLength,
        maxAttrValueLength = maxAttrValueLength,
        maxEventLength = maxEventLength,
        maxEmailLength = maxEmailLength,
        maxUserIdLength = maxUserIdLength
    )
  }

  override fun toJson(writer: JsonWriter, value: Config?) {
    if (value == null) {
      // A null Config is rejected here; wrapping the adapter with nullSafe writes JSON null
      // instead.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("border")
    nullableStringAdapter.toJson(writer, value.border)
    writer.name("theme")
    nullableStringAdapter.toJson(writer, value.theme)
    writer.name("volume")
    nullableDoubleAdapter.toJson(writer, value.volume)
    writer.name("disabled")
    nullableDisabledAdapter.toJson(writer, value.disabled)
    writer.name("maxAttrNameLength")
    nullableIntAdapter.toJson(writer, value.maxAttrNameLength)
    writer.name("maxAttrValueLength")
    nullableIntAdapter.toJson(writer, value.maxAttrValueLength)
    writer.name("maxEventLength")
    nullableIntAdapter.toJson(writer, value.maxEventLength)
    writer.name("maxEmailLength")
    nullableIntAdapter.toJson(writer, value.maxEmailLength)
    writer.name("maxUserIdLength")
    nullableIntAdapter.toJson(writer, value.maxUserIdLength)
    writer.endObject()
  }
}
