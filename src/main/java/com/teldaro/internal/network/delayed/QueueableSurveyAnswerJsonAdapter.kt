/*
 * Converts a QueueableSurveyAnswer to and from a JSON object with the keys surveyAnswer and
 * requestMetadata, handing each value to the Moshi adapter resolved for its type. Reading accepts
 * the keys in any order and ignores unknown keys. It fails when either key is missing or null.
 * Writing always emits both keys, surveyAnswer first, so output order does not depend on input
 * order.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.teldaro.internal.network.requests.SurveyAnswer

internal class QueueableSurveyAnswerJsonAdapter(moshi: Moshi) : JsonAdapter<QueueableSurveyAnswer>() {
    /**
     * Key order sets the indices that selectName returns below: 0 for surveyAnswer, 1 for
     * requestMetadata.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("surveyAnswer",
        "requestMetadata")

    private val surveyAnswerAdapter: JsonAdapter<SurveyAnswer> =
        moshi.adapter<SurveyAnswer>(SurveyAnswer::class.java, emptySet(), "surveyAnswer")

    private val requestMetadataAdapter: JsonAdapter<RequestMetadata> =
        moshi.adapter<RequestMetadata>(RequestMetadata::class.java, emptySet(),
                "requestMetadata")

    override fun fromJson(reader: JsonReader): QueueableSurveyAnswer {
        var surveyAnswer: SurveyAnswer? = null
        var requestMetadata: RequestMetadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key fails only after
                // the whole object has been read.
                0 -> surveyAnswer = surveyAnswerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surveyAnswer",
                        "surveyAnswer", reader)
                1 -> requestMetadata = requestMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestMetadata",
                        "requestMetadata", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in field order, so when both keys are absent the error names surveyAnswer.
        if (surveyAnswer == null) {
            throw Util.missingProperty("surveyAnswer", "surveyAnswer", reader)
        } else if (requestMetadata == null) {
            throw Util.missingProperty("requestMetadata", "requestMetadata", reader)
        } else {
            return QueueableSurveyAnswer(
                    surveyAnswer = surveyAnswer,
                    requestMetadata = requestMetadata
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QueueableSurveyAnswer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("surveyAnswer")
        surveyAnswerAdapter.toJson(writer, value.surveyAnswer)
        writer.name("requestMetadata")
        requestMetadataAdapter.toJson(writer, value.requestMetadata)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact length of GeneratedJsonAdapter(QueueableSurveyAnswer): 21 + 21
     * + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("QueueableSurveyAnswer").append(')')
    }
}
