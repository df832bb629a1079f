/*
 * Converts RoutingOption to and from a JSON object with keys comparator, value and target,
 * delegating each field to an adapter taken from the Moshi instance at construction. Reading walks
 * the object once, keeps the last value seen for each key and builds the option after endObject.
 * Writing emits all three keys in a fixed order.
 */
package com.teldaro.internal.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RoutingOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RoutingOption>() {
  /**
   * selectName returns the index of the matching name in this list, so branches 0, 1 and 2 below
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("comparator", "value", "target")

  private val nullableComparatorAdapter: JsonAdapter<ConditionOperator?> =
      moshi.adapter(ConditionOperator::class.java, emptySet(), "comparator")

  /**
   * Untyped JSON goes through Moshi's Any adapter, which gives Double for numbers and List or Map
   * for arrays and objects.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "target")

  public override fun fromJson(reader: JsonReader): RoutingOption {
    var comparator: ConditionOperator? = null
    var value_: Any? = null
    var target: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          comparator = nullableComparatorAdapter.fromJson(reader)
        }
        1 -> {
          value_ = anyAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("value_", "value",
              reader)
        }
        2 -> {
          target = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("target", "target", reader)
        }
      }
    }
    reader.endObject()
    // comparator may be missing or null. A missing value or target throws missingProperty, while
    // an explicit JSON null for either has already thrown unexpectedNull during reading.
    return RoutingOption(
        comparator = comparator,
        value = value_ ?: throw Util.missingProperty("value_", "value", reader),
        target = target ?: throw Util.missingProperty("target", "target", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RoutingOption?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comparator")
    nullableComparatorAdapter.toJson(writer, value.comparator)
    writer.name("value")
    anyAdapter.toJson(writer, value.value)
    writer.name("target")
    intAdapter.toJson(writer, value.target)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RoutingOption").append(')')
  }
}
