/*
 * Reads and writes EndCard JSON with Moshi: headline is required and non-null, and subheader is
 * optional. Reading matches names against a two-entry table and tracks in a bit mask whether
 * subheader appeared. The object is then built through a reflective constructor cached after first
 * use, so an absent subheader takes the class default. Writing always emits both names in a fixed
 * order.
 */
package com.teldaro.internal.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "RedundantVisibilityModifier")
public class EndCardJsonAdapter(moshi: Moshi) : JsonAdapter<EndCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("headline", "subheader")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "headline")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subheader")

  @Volatile
  private var constructorRef: Constructor<EndCard>? = null

  override fun fromJson(reader: JsonReader): EndCard {
    var headline: String? = null
    var subheader: String? = null
    // All bits set means defaults, and only bit 1 (subheader) is ever cleared. An absent subheader
    // leaves -1, while a present one, even a JSON null, gives -3 and is passed through as read.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for headline throws unexpectedNull here; an absent headline throws
        // missingProperty when the object is built.
        0 -> headline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headline",
          "headline", reader)
        1 -> {
          subheader = nullableStringAdapter.fromJson(reader)
          // Clear bit 1 so the parsed value is used instead of the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor fills in defaults for every parameter whose mask bit is still set.
    val localConstructor: Constructor<EndCard> = this.constructorRef
        ?: EndCard::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The constructor takes headline, subheader, the mask and a null marker, in that order.
    return localConstructor.newInstance(
        headline ?: throw Util.missingProperty("headline", "headline", reader),
        subheader,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value_: EndCard?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null subheader goes through the nullable adapter, and the writer's serializeNulls setting
    // decides whether it is emitted.
    writer.beginObject()
    writer.name("headline")
    stringAdapter.toJson(writer, value_.headline)
    writer.name("subheader")
    nullableStringAdapter.toJson(writer, value_.subheader)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "EndCard" + ")"
}
