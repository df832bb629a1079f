/*
 * Converts the Details response between JSON and objects with Moshi, passing each property to a
 * per-type adapter taken from the Moshi instance at construction. Reading makes one pass over the
 * object and matches names against a fixed option table. A bit mask records which optional
 * properties appeared, and a reflective constructor, cached after first use, then chooses between
 * parsed values and the class's own defaults. Writing emits all six properties in a fixed order,
 * and only "message" is required and non-null.
 */
package com.teldaro.internal.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "RedundantVisibilityModifier")
internal class DetailsJsonAdapter(moshi: Moshi) : JsonAdapter<Details>() {
  /**
   * Each name's position here is the index selectName returns and the when branch in fromJson that
   * handles it, so reordering names means renumbering branches and mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "introText", "labels", "options", "routingOptions", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "introText")

  private val nullableLabelsAdapter: JsonAdapter<Labels?> =
      moshi.adapter(Labels::class.java, emptySet(), "labels")

  private val nullableListOfOptionAdapter: JsonAdapter<List<Option>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Option::class.java), emptySet(),
      "options")

  private val nullableListOfRoutingOptionAdapter: JsonAdapter<List<RoutingOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RoutingOption::class.java),
      emptySet(), "routingOptions")

  private val nullablePropertiesAdapter: JsonAdapter<Properties?> =
      moshi.adapter(Properties::class.java, emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<Details>? = null

  override fun fromJson(reader: JsonReader): Details {
    // All bits start set, meaning every optional parameter takes its default, and each key found
    // clears its bit (introText bit 1 through properties bit 5); bit 0 for message is never
    // cleared. With only message and introText present the mask ends at -3, so labels, options,
    // routingOptions and properties keep their defaults.
    var mask0 = -1
    var message: String? = null
    var introText: String? = null
    var labels: Labels? = null
    var options: List<Option>? = null
    var routingOptions: List<RoutingOption>? = null
    var properties: Properties? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null fails here with unexpectedNull, while an absent key fails later with
        // missingProperty; a repeated key overwrites the earlier value.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
        1 -> {
          introText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          labels = nullableLabelsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          options = nullableListOfOptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          routingOptions = nullableListOfRoutingOptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // For properties, -1 and 0xffffffdf gives -33, which turns bit 5 off, so an
        // explicit JSON null here is kept rather than replaced by the default.
        5 -> {
          properties = nullablePropertiesAdapter.fromJson(reader)
          // Clear bit 5 so the parsed value is used instead of the default.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so the name must be skipped before its
          // value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor fills in defaults for every parameter whose mask bit is still set.
    val localConstructor: Constructor<Details> = this.constructorRef
        ?: Details::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Labels::class.java, List::class.java, List::class.java, Properties::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the constructor's parameter order, then the mask and a null marker.
    return localConstructor.newInstance(
        message ?: throw Util.missingProperty("message", "message", reader),
        introText,
        labels,
        options,
        routingOptions,
        properties,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value_: Details?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written even for null values; whether such entries survive depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("introText")
    nullableStringAdapter.toJson(writer, value_.introText)
    writer.name("labels")
    nullableLabelsAdapter.toJson(writer, value_.labels)
    writer.name("options")
    nullableListOfOptionAdapter.toJson(writer, value_.options)
    writer.name("routingOptions")
    nullableListOfRoutingOptionAdapter.toJson(writer, value_.routingOptions)
    writer.name("properties")
    nullablePropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "Details" + ")"
}
