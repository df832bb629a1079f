/*
 * Reads and writes Metadata as a JSON object with keys pagename, sw, sh and l. fromJson collects
 * the keys it finds and marks each one as present in a bit mask. It then calls the Kotlin defaults
 * constructor, so absent keys get their declared defaults. toJson always writes all four keys in
 * that order.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MetadataJsonAdapter(moshi: Moshi) : JsonAdapter<Metadata>() {
    /**
     * The key order here fixes the indexes selectName returns: 0 pagename, 1 sw, 2 sh, 3 l.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("pagename", "sw", "sh", "l")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "pagename")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "sw")

    /**
     * The reflective constructor lookup is cached after the first fromJson; concurrent first calls
     * may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Metadata>? = null

    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("Metadata").append(')')
        }

    override fun fromJson(reader: JsonReader): Metadata {
        var pagename: String? = null
        var sw: Int? = null
        var sh: Int? = null
        var l: String? = null
        // All bits set means every parameter takes its default. Each key read clears its bit, so
        // the value read, even null, is passed instead. Example: JSON with only sw leaves
        // 0xfffffffd, so pagename, sh and l are defaulted, and sh comes from display metrics.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { pagename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> { sw = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt() }
                2 -> { sh = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { l = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt() }
                // Unknown name, skip
                -1 -> { reader.skipName()
                    // Unknown keys and their values are dropped, so extra fields do not fail
                    // parsing.
                    reader.skipValue() }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Metadata> = constructorRef ?:
                Metadata::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }

        // The trailing null fills the marker parameter of the defaults constructor.
        return localConstructor.newInstance(
            pagename,
            sw,
            sh,
            l,
            mask0,
            null
        )
    }

    /**
     * Null input throws; callers that must write null wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: Metadata?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pagename")
        nullableStringAdapter.toJson(writer, value.pagename)
        writer.name("sw")
        nullableIntAdapter.toJson(writer, value.sw)
        writer.name("sh")
        nullableIntAdapter.toJson(writer, value.sh)
        writer.name("l")
        nullableStringAdapter.toJson(writer, value.l)
        writer.endObject()
    }
}
