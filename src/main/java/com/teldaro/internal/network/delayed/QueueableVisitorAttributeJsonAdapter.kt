/*
 * Maps a QueueableVisitorAttribute to a JSON object with key, value and requestMetadata, and back.
 * The key goes through the String adapter and value through Moshi's adapter for Any, so value may
 * be any JSON type. Reading skips unknown keys and rejects any of the three that is missing or
 * explicitly null.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class QueueableVisitorAttributeJsonAdapter(moshi: Moshi) : JsonAdapter<QueueableVisitorAttribute>() {
    /**
     * Indices 0, 1 and 2 in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value",
        "requestMetadata")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "key")

    /**
     * Moshi's Any adapter reads numbers back as Double, so an Int value written as 5 returns as
     * 5.0 after a round trip. JSON objects and arrays come back as Map and List.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter<Any>(Any::class.java, emptySet(),
            "value")

    private val requestMetadataAdapter: JsonAdapter<RequestMetadata> =
        moshi.adapter<RequestMetadata>(RequestMetadata::class.java, emptySet(),
                "requestMetadata")

    override fun fromJson(reader: JsonReader): QueueableVisitorAttribute {
        var key: String? = null
        var value: Any? = null
        var requestMetadata: RequestMetadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1, and a repeated key replaces the earlier value.
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
                        reader)
                // Errors for this field name the property value_ and the JSON key value.
                1 -> value = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
                        reader)
                2 -> requestMetadata = requestMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestMetadata",
                        "requestMetadata", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, and only the first absent field, in key, value,
        // requestMetadata order, is reported.
        if (key == null) {
            throw Util.missingProperty("key", "key", reader)
        } else if (value == null) {
            throw Util.missingProperty("value_", "value", reader)
        } else if (requestMetadata == null) {
            throw Util.missingProperty("requestMetadata", "requestMetadata", reader)
        } else {
            return QueueableVisitorAttribute(
                    key = key,
                    value = value,
                    requestMetadata = requestMetadata
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QueueableVisitorAttribute?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("value")
        anyAdapter.toJson(writer, value.value)
        writer.name("requestMetadata")
        requestMetadataAdapter.toJson(writer, value.requestMetadata)
        writer.endObject()
    }

    /**
     * 47 is the length of GeneratedJsonAdapter(QueueableVisitorAttribute): 21 + 25 + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("QueueableVisitorAttribute").append(')')
    }
}
