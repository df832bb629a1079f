/*
 * Reads and writes DelayedSurveyHistory as a JSON object with the keys eid, sid, vid, actions and
 * timestamp. The actions list is handled by a Moshi list adapter whose elements go through the
 * adapter Moshi resolves for DelayedSurveyHistoryAction. fromJson accepts the keys in any order
 * and skips unknown ones. It then calls the default-argument constructor, found by reflection and
 * cached after its first use. toJson emits all five keys in a fixed order.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class DelayedSurveyHistoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DelayedSurveyHistory>() {
    /**
     * The index order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eid", "sid", "vid", "actions", "timestamp")

    /**
     * Shared by eid and vid, which are both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "eid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "sid")

    /**
     * The parameterized List type is built at runtime because a plain class literal cannot carry
     * the element type.
     */
    private val listOfDelayedSurveyHistoryActionAdapter:
      JsonAdapter<List<DelayedSurveyHistoryAction>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
        DelayedSurveyHistoryAction::class.java), emptySet(), "actions")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timestamp")

    @Volatile
    private var constructorRef: Constructor<DelayedSurveyHistory>? = null


    override fun fromJson(reader: JsonReader): DelayedSurveyHistory {
        // All bits start set, so every defaulted parameter uses its default. Only bit 4, for the
        // fifth parameter timestamp, is cleared, and only when that key appears.
        var mask0 = -1
        var eid: String? = null
        var sid: Int? = null
        var vid: String? = null
        var actions: List<DelayedSurveyHistoryAction>? = null
        var timestamp: Long = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of these keys fails at once with unexpectedNull, which names
                // the key and the reader's path.
                0 -> eid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("eid", "eid",
                    reader)
                1 -> sid = intAdapter.fromJson(reader) ?: throw unexpectedNull("sid", "sid", reader)
                2 -> vid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("vid", "vid", reader)
                3 -> actions = listOfDelayedSurveyHistoryActionAdapter.fromJson(reader) ?: throw unexpectedNull("actions", "actions",
                    reader)
                4 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp", "timestamp", reader)
                    // Clears bit 4 (value 16): -1 becomes -17, so the constructor uses the parsed
                    // timestamp instead of its default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter types must mirror the synthetic constructor exactly: the five fields, the
        // Int mask and the default-constructor marker. A mismatch fails with NoSuchMethodException
        // on first use.
        val localConstructor: Constructor<DelayedSurveyHistory> = constructorRef ?:
          DelayedSurveyHistory::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, String::class.java, List::class.java,
            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }

        // eid, sid, vid and actions throw missingProperty if their keys never appeared. The final
        // null fills the marker parameter.
        return localConstructor.newInstance(
            eid ?: throw missingProperty("eid", "eid", reader),
            sid ?: throw missingProperty("sid", "sid", reader),
            vid ?: throw missingProperty("vid", "vid", reader),
            actions ?: throw missingProperty("actions", "actions", reader),
            timestamp,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DelayedSurveyHistory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("eid")
        stringAdapter.toJson(writer, value.eid)
        writer.name("sid")
        intAdapter.toJson(writer, value.sid)
        writer.name("vid")
        stringAdapter.toJson(writer, value.vid)
        writer.name("actions")
        // Each list element is written by the adapter Moshi resolved for
        // DelayedSurveyHistoryAction.
        listOfDelayedSurveyHistoryActionAdapter.toJson(writer, value.actions)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    /**
     * 42 is the exact length of the result: 21 for the prefix, 20 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
      StringBuilder(42)
        .append("GeneratedJsonAdapter(").append("DelayedSurveyHistory").append(')')
        .toString()
}
