/*
 * Converts SurveyAnswerData to and from JSON objects with the keys seenAt, answeredAt, questionId
 * and value. Reading fills nullable locals, skips unknown keys and then calls the primary
 * constructor with named arguments. Writing passes the four properties to their adapters in that
 * order.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SurveyAnswerDataJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyAnswerData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("seenAt", "answeredAt", "questionId", "value")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "seenAt")

    /**
     * The boxed Long type gives an adapter that accepts JSON null, unlike the primitive long
     * adapter used for seenAt.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "answeredAt")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "questionId")

    /**
     * Moshi's adapter for Any yields maps, lists, strings, booleans, doubles or null, so a JSON
     * number such as 5 comes back as 5.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "value")

    override fun fromJson(reader: JsonReader): SurveyAnswerData {
        reader.beginObject()
        var seenAt: Long? = null
        var answeredAt: Long? = null
        var questionId: Int? = null
        var value: Any? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> seenAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seenAt", "seenAt", reader)
                // answeredAt and value accept null, so an absent key and an explicit null both end
                // up as null.
                1 -> answeredAt = nullableLongAdapter.fromJson(reader)
                2 -> questionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId", "questionId", reader)
                3 -> value = nullableAnyAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // seenAt and questionId have no defaults, so a missing key throws, but only after the
        // whole object has been read.
        return SurveyAnswerData(seenAt = seenAt ?: throw Util.missingProperty("seenAt", "seenAt", reader),
            answeredAt = answeredAt, questionId = questionId ?: throw Util.missingProperty("questionId",
                "questionId", reader), value = value)
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SurveyAnswerData").append(')')
    }

    override fun toJson(writer: JsonWriter, value: SurveyAnswerData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("seenAt")
        longAdapter.toJson(writer, value.seenAt)
        writer.name("answeredAt")
        nullableLongAdapter.toJson(writer, value.answeredAt)
        writer.name("questionId")
        intAdapter.toJson(writer, value.questionId)
        writer.name("value")
        nullableAnyAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
