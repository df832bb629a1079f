/*
 * Converts Event to and from a JSON object with the keys event, delayed, timestamp and metadata.
 * Only event has no default in Event. fromJson therefore records in a bit mask which of the other
 * three were present and lets Event's default-argument constructor fill the rest, for instance by
 * calling Clock.now() for a missing timestamp. The constructor is found by reflection once and
 * cached. toJson always writes all four keys.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class EventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Event>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "delayed", "timestamp", "metadata")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "event")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "delayed")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timestamp")

    private val metadataAdapter: JsonAdapter<Metadata> = moshi.adapter(Metadata::class.java,
        emptySet(), "metadata")

    @Volatile
    private var constructorRef: Constructor<Event>? = null


    override fun fromJson(reader: JsonReader): Event {
        // Bit 1 stands for delayed, bit 2 for timestamp and bit 3 for metadata. A bit still set at
        // the end means the key was absent, so the default applies.
        var mask0 = -1
        var event: String? = null
        // The false and 0L starting values only fill the slots of absent keys. The set mask bits
        // make the constructor replace them with the defaults.
        var delayed: Boolean? = false
        var timestamp: Long? = 0L
        var metadata: Metadata? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader) ?: throw unexpectedNull("event", "event", reader)
                1 -> {
                    delayed = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("delayed", "delayed", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp", "timestamp", reader)
                    // Example: with only event and timestamp in the JSON, the mask goes from -1 to
                    // -5 (0xfffffffb). The constructor then takes the parsed timestamp but
                    // computes delayed = false and a new Metadata().
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit null is rejected even though the field has a default. Only a
                    // missing key falls back to Metadata().
                    metadata = metadataAdapter.fromJson(reader) ?: throw unexpectedNull("metadata", "metadata", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Looked up on the first call and kept in the volatile field for later calls.
        val localConstructor: Constructor<Event> = constructorRef ?:
        Event::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Metadata::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }

        // Only event can raise missingProperty. metadata may be passed as null here because its
        // bit remains set, so the constructor substitutes the default.
        return localConstructor.newInstance(
            event ?: throw missingProperty("event", "event", reader),
            delayed,
            timestamp,
            metadata,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Event?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value.event)
        writer.name("delayed")
        booleanAdapter.toJson(writer, value.delayed)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }

    /**
     * 27 is the exact length of the result: 21 prefix characters, 5 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String =
      StringBuilder(27)
        .append("GeneratedJsonAdapter(").append("Event").append(')')
        .toString()
}
