/*
 * Converts SurveyHistory objects to and from JSON objects with eight keys, using one Moshi adapter
 * per value type. fromJson reads the keys in any order into locals and rejects explicit nulls for
 * every field except qid. After the object ends, it checks that the required fields are present
 * and calls a cached default-argument constructor, passing a mask that records whether timestamp
 * was read. toJson writes all eight keys in declaration order.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.Boolean as JBoolean
import java.lang.Integer as JInt
import java.lang.Long as JLong

class SurveyHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<com.teldaro.internal.network.requests.SurveyHistory>() {

    /**
     * Each name's index is the branch number in fromJson, from eid at 0 to timestamp at 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eid",
            "sid",
            "qid",
            "vid",
            "isNew",
            "action",
            "responseGroupUid",
            "timestamp")

    /**
     * Shared by eid, vid and responseGroupUid, since all three are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(JInt.TYPE, emptySet(), "sid")

    /**
     * Uses the boxed Integer class, not the primitive type, so a JSON null for qid is returned as
     * null and not rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(JInt::class.java, emptySet(), "qid")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "isNew")

    private val surveyHistoryActionAdapter:
            JsonAdapter<com.teldaro.internal.network.requests.HistoryActionType> = moshi.adapter(
            com.teldaro.internal.network.requests.HistoryActionType::class.java, emptySet(), "action")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "timestamp")

    @Volatile
    private var constructorRef: Constructor<SurveyHistory>? = null

    override fun fromJson(reader: JsonReader): SurveyHistory {
        var localConstructor: Constructor<SurveyHistory>? = constructorRef
        var eid: String? = null
        var sid: Int? = null
        var qid: Int? = null
        var vid: String? = null
        var isNew: Boolean? = null
        var action: HistoryActionType? = null
        var responseGroupUid: String? = null
        // Placeholder for the constructor slot; the value is ignored unless bit 7 of the mask is
        // cleared.
        var timestamp: Long = 0
        // Each cleared bit tells the default constructor that the value was read from JSON
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    eid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eid", "eid", reader)
                1 ->
                    sid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sid", "sid", reader)
                // qid is the only field read without a null check, and it is never required, so
                // both an explicit null and a missing key leave it null.
                2 ->
                    qid = nullableIntAdapter.fromJson(reader)
                3 ->
                    vid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vid", "vid", reader)
                4 ->
                    isNew = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isNew", "isNew", reader)
                5 ->
                    action = surveyHistoryActionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("action", "action", reader)
                6 ->
                    responseGroupUid = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("responseGroupUid", "responseGroupUid", reader)
                7 -> {
                    timestamp = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    // Clears bit 7 because timestamp is the eighth constructor parameter;
                    // 0xffffff7f is -129. Only timestamp has a default, so only this bit changes
                    // which value the constructor uses.
                    mask = mask and 0xffffff7f.toInt()
                }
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
            // The parameters are the eight properties in declaration order, then the mask and the
            // marker. qid uses boxed Integer, while sid, isNew and timestamp use primitives,
            // matching the nullability of the data class.
            localConstructor = com.teldaro.internal.network.requests.SurveyHistory::class.java.getDeclaredConstructor(
                    String::class.java,
                    JInt.TYPE,
                    JInt::class.java,
                    String::class.java,
                    JBoolean.TYPE,
                    HistoryActionType::class.java,
                    String::class.java,
                    JLong.TYPE,
                    JInt.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }

        // Each required field throws missingProperty only after the whole object is consumed. For
        // example, JSON without timestamp leaves mask at -1, so the constructor calls Clock.now()
        // and ignores the 0 passed here.
        val instance = localConstructor!!.newInstance(
            eid ?: throw Util.missingProperty("eid", "eid", reader),
            sid ?: throw Util.missingProperty("sid", "sid", reader),
            qid,
            vid ?: throw Util.missingProperty("vid", "vid", reader),
            isNew ?: throw Util.missingProperty("isNew", "isNew", reader),
            action ?: throw Util.missingProperty("action", "action", reader),
            responseGroupUid ?: throw Util.missingProperty("responseGroupUid", "responseGroupUid", reader),
            timestamp,
            mask,
            null
        )

        return instance
    }

    override fun toJson(writer: JsonWriter, value_: SurveyHistory?) {
        // A null value is rejected here; nullable positions need the wrapper named in the message.
        val value = value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("eid")
        stringAdapter.toJson(writer, value.eid)
        writer.name("sid")
        intAdapter.toJson(writer, value.sid)
        writer.name("qid")
        nullableIntAdapter.toJson(writer, value.qid)
        writer.name("vid")
        stringAdapter.toJson(writer, value.vid)
        writer.name("isNew")
        booleanAdapter.toJson(writer, value.isNew)
        writer.name("action")
        surveyHistoryActionAdapter.toJson(writer, value.action)
        writer.name("responseGroupUid")
        stringAdapter.toJson(writer, value.responseGroupUid)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
    override fun toString(): String {
        // Capacity 35 equals 21 characters of prefix, 13 for the class name and 1 for the
        // parenthesis.
        return StringBuilder(35).apply { append("GeneratedJsonAdapter(").append("SurveyHistory").append(')') }.toString()
    }
}
