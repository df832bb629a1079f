/*
 * Reads and writes a QueueableSurveyHistory as a two-key JSON object. The surveyHistory and
 * requestMetadata values go to the Moshi adapters resolved for their types when this adapter is
 * built. fromJson collects both values in local nullable slots while scanning the object, then
 * checks them once the object is closed. Unknown keys are passed over, but a missing or null key
 * aborts the read. toJson writes the same two keys in a fixed order.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.teldaro.internal.network.requests.SurveyHistory

internal class QueueableSurveyHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<QueueableSurveyHistory>() {
    /**
     * The position of each name here is the index matched in the when inside fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("surveyHistory",
        "requestMetadata")

    private val surveyHistoryAdapter: JsonAdapter<SurveyHistory> =
        moshi.adapter<SurveyHistory>(SurveyHistory::class.java, emptySet(), "surveyHistory")

    private val requestMetadataAdapter: JsonAdapter<RequestMetadata> =
        moshi.adapter<RequestMetadata>(RequestMetadata::class.java, emptySet(),
                "requestMetadata")

    override fun fromJson(reader: JsonReader): QueueableSurveyHistory {
        var surveyHistory: SurveyHistory? = null
        var requestMetadata: RequestMetadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields -1 for any key not in options; a duplicate key reassigns, keeping
            // the last value.
            when (reader.selectName(options)) {
                // A null from the delegate means the JSON held an explicit null, which is rejected
                // rather than stored.
                0 -> surveyHistory = surveyHistoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surveyHistory",
                        "surveyHistory", reader)
                1 -> requestMetadata = requestMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestMetadata",
                        "requestMetadata", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are only known once the whole object has been read, so validation follows
        // endObject; surveyHistory is checked before requestMetadata.
        reader.endObject()
        if (surveyHistory == null) {
            throw Util.missingProperty("surveyHistory", "surveyHistory", reader)
        } else if (requestMetadata == null) {
            throw Util.missingProperty("requestMetadata", "requestMetadata", reader)
        } else {
            return QueueableSurveyHistory(
                    surveyHistory = surveyHistory,
                    requestMetadata = requestMetadata
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QueueableSurveyHistory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("surveyHistory")
        surveyHistoryAdapter.toJson(writer, value.surveyHistory)
        writer.name("requestMetadata")
        requestMetadataAdapter.toJson(writer, value.requestMetadata)
        writer.endObject()
    }

    /**
     * 44 is the length of GeneratedJsonAdapter(QueueableSurveyHistory): 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("QueueableSurveyHistory").append(')')
    }
}
