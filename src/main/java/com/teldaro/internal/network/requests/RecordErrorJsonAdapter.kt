/*
 * Converts RecordError objects to and from JSON objects with the keys envId, vid, userAgent, err
 * and metadata, handing each value to an adapter obtained from the Moshi instance. Reading
 * collects the fields into locals and tracks, in a bit mask, which defaulted parameters were
 * actually present. It then builds the object through the Kotlin default-argument constructor,
 * which is found by reflection once and cached. Writing emits all five keys in a fixed order.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecordErrorJsonAdapter(moshi: Moshi) : JsonAdapter<RecordError>() {
    /**
     * Cached reflective constructor. It is volatile so that a value stored by one thread is seen
     * by others; two threads calling at the same time at first only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RecordError>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("envId", "vid", "userAgent", "err", "metadata")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "envId")

    private val recordErrorDetailsAdapter: JsonAdapter<RecordErrorDetails> =
        moshi.adapter(RecordErrorDetails::class.java,
        emptySet(), "err")

    private val metadataAdapter: JsonAdapter<Metadata> = moshi
        .adapter(Metadata::class.java, emptySet(),
        "metadata")

    override fun fromJson(reader: JsonReader): RecordError {
        reader.beginObject()
        var envId: String? = null
        var vid: String? = null
        var userAgent: String? = null
        var err: RecordErrorDetails? = null
        var metadata: Metadata? = null
        // Each set bit asks the synthetic constructor to use that parameter's default, and -1 sets
        // every bit. The mask 0xffffffef (-17) differs from -1 only in bit 4, value 16, which is
        // the fifth parameter, metadata.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are ignored, and their whole value is skipped, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a present key throws here, while an absent key is only caught
                // after the loop; a repeated key overwrites the earlier value.
                0 -> envId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("envId", "envId", reader)
                1 -> vid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vid", "vid", reader)
                2 -> userAgent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userAgent", "userAgent", reader)
                3 -> err = recordErrorDetailsAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("err", "err", reader)
                4 -> {
                    metadata = metadataAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("metadata", "metadata", reader)
                    // A cleared bit tells the synthetic constructor not to use the default for metadata
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<RecordError> = this.constructorRef
            ?: RecordError::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, RecordErrorDetails::class.java, Metadata::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // A null metadata goes in with its mask bit still set, so the constructor ignores the null
        // and uses the default; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            envId ?: throw Util.missingProperty("envId", "envId", reader),
            vid ?: throw Util.missingProperty("vid", "vid", reader),
            userAgent ?: throw Util.missingProperty("userAgent", "userAgent", reader),
            err ?: throw Util.missingProperty("err", "err", reader),
            metadata,
            mask0,
            null
        )
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RecordError").append(')')
    }

    override fun toJson(writer: JsonWriter, value: RecordError?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("envId")
        stringAdapter.toJson(writer, value.envId)
        writer.name("vid")
        stringAdapter.toJson(writer, value.vid)
        writer.name("userAgent")
        stringAdapter.toJson(writer, value.userAgent)
        writer.name("err")
        recordErrorDetailsAdapter.toJson(writer, value.err)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }
}
