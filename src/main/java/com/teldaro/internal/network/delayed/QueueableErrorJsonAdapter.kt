/*
 * Converts QueueableError to and from a JSON object with the keys recordError and requestMetadata,
 * handing each value to the Moshi adapter for its type. Reading accepts keys in any order, skips
 * unknown keys, and rejects a missing key or a null value. Writing always emits both keys in a
 * fixed order.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.teldaro.internal.network.requests.RecordError

internal class QueueableErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QueueableError>() {
    /**
     * selectName returns the position in this list, so index 0 is recordError and 1 is
     * requestMetadata; reordering these names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recordError",
        "requestMetadata")

    private val recordErrorAdapter: JsonAdapter<RecordError> = moshi.adapter(RecordError::class.java,
        emptySet(), "recordError")

    private val requestMetadataAdapter: JsonAdapter<RequestMetadata> =
            moshi.adapter(RequestMetadata::class.java, emptySet(), "requestMetadata")

    /**
     * The capacity 36 is the exact length of GeneratedJsonAdapter(QueueableError): 21 plus 14 plus
     * 1 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("QueueableError").append(')') }

    override fun fromJson(reader: JsonReader): QueueableError {
        var recordError: RecordError? = null
        var requestMetadata: RequestMetadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recordError = recordErrorAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("recordError", "recordError", reader)

                1 -> requestMetadata = requestMetadataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("requestMetadata", "requestMetadata", reader)

                -1 -> {
                    // Unknown keys yield -1 and are skipped along with their values, so
                    // {"extra":1,"recordError":…,"requestMetadata":…} still decodes.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty here; a
        // repeated key keeps its last value.
        return QueueableError(
            recordError = recordError ?: throw Util.missingProperty("recordError", "recordError",
                reader),
            requestMetadata = requestMetadata ?: throw Util.missingProperty("requestMetadata",
                "requestMetadata", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QueueableError?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recordError")
        recordErrorAdapter.toJson(writer, value.recordError)
        writer.name("requestMetadata")
        requestMetadataAdapter.toJson(writer, value.requestMetadata)
        writer.endObject()
    }
}
