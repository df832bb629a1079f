/*
 * A Moshi adapter that maps Attribute to and from a JSON object with the single key "value". The
 * value itself goes through Moshi's adapter for Any, so on reading it comes back as a map, list,
 * string, double, boolean or null. On writing, the runtime type of the value picks how it is
 * written.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AttributeJsonAdapter (moshi: Moshi) : JsonAdapter<Attribute>() {
    private val options: JsonReader.Options 
    private val anyAdapter: JsonAdapter<Any> 
    
    init {
        // selectName returns the key's index in these options, so 0 means "value" and -1 means any
        // other key.
        val options = JsonReader.Options.of("value")
        this.options = options
        
        val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")
        this.anyAdapter = anyAdapter
    }
    
    override fun fromJson(reader: JsonReader) : Attribute {
        var value_: Any? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // The name and then the value of an unknown key are skipped, so extra fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws. If "value" appears twice, the later one wins.
                    value_ = this.anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
                }
            }
        }
        reader.endObject()
        // If the object has no "value" key, value_ is still null and missingProperty throws.
        return Attribute(
            value = value_ ?: throw Util.missingProperty("value_", "value", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, attribute: Attribute?) {
        if (attribute == null) {
            // A null Attribute is rejected here, so callers needing nulls must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        this.anyAdapter.toJson(writer, attribute.value)
        writer.endObject()
    }
    
    override fun toString() : String {
        return buildString(31) { append("GeneratedJsonAdapter(").append("Attribute").append(')') }
    }
}
