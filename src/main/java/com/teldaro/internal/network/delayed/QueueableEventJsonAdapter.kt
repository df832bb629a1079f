/*
 * Reads and writes QueueableEvent as a JSON object with the keys event and requestMetadata, the
 * same way QueueableErrorJsonAdapter does. Key order is free on input, unknown keys are skipped,
 * and a missing or null value throws.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.teldaro.internal.network.requests.Event

internal class QueueableEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QueueableEvent>() {
    /**
     * Index 0 from selectName means event and 1 means requestMetadata, matching the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event",
            "requestMetadata")

    private val eventAdapter: JsonAdapter<Event> = moshi.adapter(Event::class.java,
        emptySet(), "event")

    private val requestMetadataAdapter: JsonAdapter<RequestMetadata> =
            moshi.adapter(RequestMetadata::class.java, emptySet(), "requestMetadata")

    /**
     * 36 is again the exact length, because QueueableEvent has 14 characters, like QueueableError.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("QueueableEvent").append(')') }

    override fun fromJson(reader: JsonReader): QueueableEvent {
        var event: Event? = null
        var requestMetadata: RequestMetadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "event": null throws unexpectedNull at once instead of waiting for
                // the missing-property check.
                0 -> event = this.eventAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("event", "event", reader)

                1 -> requestMetadata = this.requestMetadataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("requestMetadata", "requestMetadata", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QueueableEvent(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            requestMetadata = requestMetadata ?: throw Util.missingProperty("requestMetadata", "requestMetadata", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QueueableEvent?) {
        // A null value is refused; a caller that needs nullable output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        this.eventAdapter.toJson(writer, value.event)
        writer.name("requestMetadata")
        this.requestMetadataAdapter.toJson(writer, value.requestMetadata)
        writer.endObject()
    }
}
