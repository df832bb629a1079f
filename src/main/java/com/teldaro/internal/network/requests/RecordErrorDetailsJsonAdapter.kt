/*
 * Reads and writes RecordErrorDetails as a JSON object with keys message, stack, cause and
 * callSite. fromJson rejects a JSON null for any key and requires message and stack. It uses a bit
 * mask so that an absent cause or callSite falls back to an empty string through the Kotlin
 * defaults constructor. toJson always writes all four keys.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecordErrorDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<RecordErrorDetails>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("message", "stack", "cause", "callSite")
    /**
     * One non-null String adapter serves all four fields, so a JSON null for any of them raises
     * unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<RecordErrorDetails>? = null

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("RecordErrorDetails").append(')')
        }

    override fun fromJson(reader: JsonReader): RecordErrorDetails {
        var message: String? = null
        var stack: String? = null
        var cause: String? = null
        var callSite: String? = null
        // Only bits 2 and 3 are ever cleared, since message and stack have no defaults. Example:
        // JSON with message, stack and cause gives 0xfffffffb, so callSite becomes empty.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
                }
                1 -> {
                    stack = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stack", "stack", reader)
                }
                2 -> {
                    cause = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cause", "cause", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    callSite = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callSite", "callSite", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                // Unknown name, skip
                -1 -> {
                    reader.skipName()
                    // Unknown keys and their values are skipped rather than failing the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The defaults constructor lookup is cached in constructorRef after first use.
        val localConstructor: Constructor<RecordErrorDetails> =
            constructorRef ?: RecordErrorDetails::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        // A missing message or stack fails here, after the whole object has been read; the last
        // null argument fills the constructor marker.
        return localConstructor.newInstance(
            message ?: throw Util.missingProperty("message", "message", reader),
            stack ?: throw Util.missingProperty("stack", "stack", reader),
            cause,
            callSite,
            mask0,
            null
        )
    }

    /**
     * Null input throws; callers that must write null wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: RecordErrorDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("stack")
        stringAdapter.toJson(writer, value.stack)
        writer.name("cause")
        stringAdapter.toJson(writer, value.cause)
        writer.name("callSite")
        stringAdapter.toJson(writer, value.callSite)
        writer.endObject()
    }
}
