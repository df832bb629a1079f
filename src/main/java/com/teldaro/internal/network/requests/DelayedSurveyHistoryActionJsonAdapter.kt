/*
 * Converts DelayedSurveyHistoryAction to and from a JSON object with the keys qid, isNew, action
 * and timestamp. Each value goes through a Moshi adapter obtained once in the constructor.
 * fromJson accepts the keys in any order and skips unknown ones. It then builds the object through
 * the class's default-argument constructor, which it finds by reflection and caches. toJson writes
 * the four keys in a fixed order.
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

internal class DelayedSurveyHistoryActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DelayedSurveyHistoryAction>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qid", "isNew", "action", "timestamp")

    /**
     * The boxed Int type lets a JSON null for qid be accepted and kept as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType, emptySet(), "qid")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isNew")

    private val surveyHistoryActionAdapter: JsonAdapter<HistoryActionType> =
      moshi.adapter(HistoryActionType::class.java, emptySet(), "action")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "timestamp")

    @Volatile
    private var constructorRef: Constructor<DelayedSurveyHistoryAction>? = null


    override fun fromJson(reader: JsonReader): DelayedSurveyHistoryAction {
        // Each set bit tells the default-argument constructor to compute that parameter's default.
        // Only bit 3, for timestamp, is ever cleared here, so an absent timestamp gets its default
        // rather than the 0L placeholder.
        var mask0 = -1
        var qid: Int? = null
        var isNew: Boolean? = null
        var action: HistoryActionType? = null
        var timestamp = 0L

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> qid = nullableIntAdapter.fromJson(reader)
                1 -> isNew = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "isNew", "isNew", reader)
                2 -> action = surveyHistoryActionAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "action", "action", reader)
                3 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp", "timestamp", reader)
                    // Clears bit 3 (value 8): -1 becomes -9, which marks the timestamp as
                    // supplied.
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The lookup runs on the first call and is stored in the volatile field. The trailing Int
        // and marker parameters are the bit mask and the placeholder of the synthetic constructor.
        val localConstructor: Constructor<DelayedSurveyHistoryAction> = constructorRef ?:
        DelayedSurveyHistoryAction::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Boolean::class.javaPrimitiveType, HistoryActionType::class.java, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }

        // isNew and action have no fallback: an absent key throws missingProperty here, while an
        // explicit JSON null already threw unexpectedNull during reading. qid may stay null.
        return localConstructor.newInstance(
            qid,
            isNew ?: throw missingProperty("isNew", "isNew", reader),
            action ?: throw missingProperty("action", "action", reader),
            timestamp,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DelayedSurveyHistoryAction?) {
        // A null value is rejected, so callers that need null support wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qid")
        nullableIntAdapter.toJson(writer, value.qid)
        writer.name("isNew")
        booleanAdapter.toJson(writer, value.isNew)
        writer.name("action")
        surveyHistoryActionAdapter.toJson(writer, value.action)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    /**
     * The capacity 48 is the exact length of the result: 21 characters for the prefix, 26 for the
     * class name and 1 for the parenthesis.
     */
    override fun toString(): String =
      StringBuilder(48)
        .append("GeneratedJsonAdapter(").append("DelayedSurveyHistoryAction").append(')')
        .toString()
}
