/*
 * Reads and writes RequestMetadata as a JSON object with the fields survey, authentication,
 * visitor, environment and createdAt, using Moshi. fromJson decodes each known name into a local
 * variable and records in a bitmask which fields appeared. It then builds the object through the
 * Kotlin default-arguments constructor, which it finds by reflection once and caches in
 * constructorRef. toJson writes all five fields in the same fixed order. Names not in the list are
 * skipped when reading.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
internal class RequestMetadataJsonAdapter(
    moshi: Moshi
): JsonAdapter<RequestMetadata>() {
    /**
     * selectName returns a position in this list, so the numbered branches in fromJson depend on
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("survey",
            "authentication", "visitor", "environment", "createdAt")

    /**
     * The boxed Integer type lets survey hold null, unlike the other four fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "survey")

    /**
     * One adapter serves all three string fields, and fromJson turns a JSON null for any of them
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "authentication")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "createdAt")

    /**
     * This is filled on the first read; if two threads race here, each repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RequestMetadata>? = null

    override fun fromJson(reader: JsonReader): RequestMetadata {
        var survey: Int? = null
        var authentication: String? = null
        var visitor: String? = null
        var environment: String? = null
        // Zero is only a placeholder: if createdAt never appears, its mask bit stays set and the
        // constructor uses the property default instead.
        var createdAt: Long = 0
        // A cleared bit marks a parameter read from JSON; set bits take the default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    survey = nullableIntAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the value is a JSON null, so an explicit null
                    // overrides survey's default. For example, reading only survey and createdAt
                    // leaves the mask at 0xFFFFFFEE, so bits 1 to 3 ask for the defaults of the
                    // three strings.
                    mask = mask and 0XFFFFFFFEL.toInt()
                }
                1 -> {
                    authentication = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authentication", "authentication", reader)
                    mask = mask and 0XFFFFFFFDL.toInt()
                }
                2 -> {
                    visitor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visitor", "visitor", reader)
                    mask = mask and 0XFFFFFFFBL.toInt()
                }
                3 -> {
                    environment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("environment", "environment", reader)
                    mask = mask and 0XFFFFFFF7L.toInt()
                }
                4 -> {
                    createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    mask = mask and 0XFFFFFFEFL.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must be the five properties in declaration order, then the int mask,
        // then the marker; newInstance below passes them in that order with a null marker.
        val localConstructor: Constructor<RequestMetadata> = this.constructorRef ?:
        RequestMetadata::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, java.lang.Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(survey, authentication, visitor, environment, createdAt, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RequestMetadata?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("survey")
        nullableIntAdapter.toJson(writer, value.survey)
        writer.name("authentication")
        stringAdapter.toJson(writer, value.authentication)
        writer.name("visitor")
        stringAdapter.toJson(writer, value.visitor)
        writer.name("environment")
        stringAdapter.toJson(writer, value.environment)
        writer.name("createdAt")
        longAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("RequestMetadata")
        append(')')
    }
}
