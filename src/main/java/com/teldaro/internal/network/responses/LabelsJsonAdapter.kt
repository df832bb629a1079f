/*
 * Reads and writes Labels JSON with Moshi, with both left and right required and non-null; one
 * string adapter serves both. There are no optional properties, so the plain constructor is called
 * directly, with no bit mask or reflection. Unknown names are skipped, and a repeated name keeps
 * its last value.
 */
package com.teldaro.internal.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier")
public class LabelsJsonAdapter(moshi: Moshi) : JsonAdapter<Labels>() {
  private val options: JsonReader.Options = JsonReader.Options.of("left", "right")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "left")

  override fun fromJson(reader: JsonReader): Labels {
    var left: String? = null
    var right: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value throws unexpectedNull at once; a key that never appears throws
        // missingProperty when the object is built.
        0 -> left = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
        1 -> right = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right",
          reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Labels(
        left = left ?: throw Util.missingProperty("left", "left", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: Labels?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written, left then right.
    writer.beginObject()
    writer.name("left")
    stringAdapter.toJson(writer, value_.left)
    writer.name("right")
    stringAdapter.toJson(writer, value_.right)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "Labels" + ")"
}
