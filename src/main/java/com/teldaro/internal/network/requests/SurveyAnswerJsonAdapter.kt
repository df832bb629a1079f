/*
 * Converts SurveyAnswer objects to and from JSON objects with the keys responses, meta,
 * completedAt and responseGroupUid, passing each value to an adapter obtained from the given
 * Moshi. Reading stores the fields in locals and tracks in a bit mask which defaultable fields
 * appeared. It then builds the instance through a default-argument constructor, which is looked up
 * by reflection on the first read and cached. Writing emits all four keys in a fixed order.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.Integer as JInt
import java.lang.Long as JLong

class SurveyAnswerJsonAdapter(moshi: Moshi) : JsonAdapter<com.teldaro.internal.network.requests.SurveyAnswer>() {

    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("responses", "meta", "completedAt",
            "responseGroupUid")

    private val listOfSurveyAnswerDataAdapter:
            JsonAdapter<List<com.teldaro.internal.network.requests.SurveyAnswerData>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    com.teldaro.internal.network.requests.SurveyAnswerData::class.java), emptySet(), "responses")

    private val metadataAdapter: JsonAdapter<com.teldaro.internal.network.requests.Metadata> =
            moshi.adapter(com.teldaro.internal.network.requests.Metadata::class.java, emptySet(), "meta")

    /**
     * This adapter is for primitive long, so a JSON null for completedAt comes back as null and
     * fromJson rejects it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "completedAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "responseGroupUid")

    /**
     * Filled on the first read and reused by later reads on any thread; the volatile write makes
     * the cached constructor visible to those threads.
     */
    @Volatile
    private var constructorRef: Constructor<SurveyAnswer>? = null

    override fun fromJson(reader: JsonReader): SurveyAnswer {
        var localConstructor: Constructor<SurveyAnswer>? = constructorRef
        var responses: List<SurveyAnswerData>? = null
        var meta: Metadata? = null
        // The 0 only fills the constructor slot; when the key is absent its mask bit stays set and
        // the class default is used instead.
        var completedAt: Long = 0
        var responseGroupUid: String? = null

        // Each cleared bit tells the default constructor that the value was read from JSON
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the value read earlier. responses and responseGroupUid
                // have no mask bit, so they have no default and must be present.
                0 ->
                    responses = listOfSurveyAnswerDataAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("responses", "responses", reader)
                1 -> {
                    meta = metadataAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("meta", "meta", reader)
                    // Clears bit 1, because meta is the second constructor parameter; for example,
                    // mask -1 becomes 0xfffffffd, which is -3.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    completedAt = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("completedAt", "completedAt", reader)
                    // Clears bit 2 for completedAt, the third parameter; when both meta and
                    // completedAt are read, mask ends as 0xfffffff9.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 ->
                    responseGroupUid = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("responseGroupUid", "responseGroupUid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("DEPRECATION")
        if (localConstructor == null) {
            // The looked-up constructor takes the four properties in declaration order, then the
            // mask as an int, then the marker, so this list must follow any change to
            // SurveyAnswer's properties.
            localConstructor = SurveyAnswer::class.java.getDeclaredConstructor(
                    List::class.java,
                    Metadata::class.java,
                    JLong.TYPE,
                    String::class.java,
                    JInt.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }

        // Required fields are checked only here, after the whole object is consumed. meta may
        // still be null at this point, and then its set mask bit makes the constructor use the
        // default.
        val instance = localConstructor!!.newInstance(
            responses ?: throw Util.missingProperty("responses", "responses", reader),
            meta,
            completedAt,
            responseGroupUid ?: throw Util.missingProperty("responseGroupUid", "responseGroupUid", reader),
            mask,
            null
        )

        return instance
    }

    override fun toJson(writer: JsonWriter, value_: SurveyAnswer?) {
        val value = value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("responses")
        listOfSurveyAnswerDataAdapter.toJson(writer, value.responses)
        writer.name("meta")
        metadataAdapter.toJson(writer, value.meta)
        writer.name("completedAt")
        longAdapter.toJson(writer, value.completedAt)
        writer.name("responseGroupUid")
        stringAdapter.toJson(writer, value.responseGroupUid)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 34 is the exact length of the result: 21 characters of prefix, 12 for the class
        // name and 1 for the closing parenthesis.
        return StringBuilder(34).apply { append("GeneratedJsonAdapter(").append("SurveyAnswer").append(')') }.toString()
    }


}
