/*
 * Reads and writes a User as a JSON object with a single userId key. Unlike the other adapters, it
 * calls User's constructor directly, because there are no defaults or required fields to track.
 * toJson always writes the userId key and rejects a null User.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<com.teldaro.internal.network.requests.User>() {

    private val options: JsonReader.Options = JsonReader.Options.of("userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): User {
        var userId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value and a missing key are both accepted and both give a User with a
                // null userId; a repeated key keeps the last value.
                0 ->
                    userId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return User(userId)
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        val value = value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 26 equals 21 characters of prefix, 4 for the class name and 1 for the
        // parenthesis.
        return StringBuilder(26).apply { append("GeneratedJsonAdapter(").append("User").append(')') }.toString()
    }
}
