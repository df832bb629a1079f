/*
 * Reads and writes Survey as a JSON object, sending each known key to a typed adapter from Moshi
 * and skipping unknown keys. Because endCard has a default value, reading builds the Survey
 * through the reflective default-argument constructor. It passes a bitmask saying which defaults
 * to apply and caches that constructor after the first lookup. Writing emits all eight keys in a
 * fixed order.
 */
package com.teldaro.internal.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SurveyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Survey>() {
  /**
   * The index order here defines the numbers matched in fromJson, so reordering names requires
   * renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unitId", "vid", "locale",
      "questions", "delay", "surveyId", "responseGroupUid", "endCard")

  /**
   * A single nullable Int adapter serves unitId, delay and surveyId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "unitId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "vid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "locale")

  private val listOfQuestionAdapter: JsonAdapter<List<Question>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(), "questions")

  private val nullableEndCardAdapter: JsonAdapter<EndCard?> = moshi.adapter(EndCard::class.java,
      emptySet(), "endCard")

  /**
   * Caches the reflective constructor. Volatile makes a stored value visible to other threads, and
   * threads racing on first use each look it up and store an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<Survey>? = null

  public override fun fromJson(reader: JsonReader): Survey {
    var unitId: Int? = null
    var vid: String? = null
    var locale: String? = null
    var questions: List<Question>? = null
    var delay: Int? = null
    var surveyId: Int? = null
    var responseGroupUid: String? = null
    var endCard: EndCard? = null
    // Each bit marks a constructor parameter that should take its default. -1 sets every bit, so
    // endCard defaults unless its key appears.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          unitId = nullableIntAdapter.fromJson(reader)
        }
        1 -> {
          vid = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("vid", "vid", reader)
        }
        2 -> {
          locale = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          questions = listOfQuestionAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("questions", "questions", reader)
        }
        4 -> {
          delay = nullableIntAdapter.fromJson(reader)
        }
        5 -> {
          surveyId = nullableIntAdapter.fromJson(reader)
        }
        6 -> {
          responseGroupUid = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          // Bit 7 (0x80) stands for endCard, the eighth parameter. ANDing -1 with 0xffffff7f gives
          // -129, which clears only that bit, so the read value, even a JSON null, is used instead
          // of the default.
          endCard = nullableEndCardAdapter.fromJson(reader)
          // endCard is present, so its default value is not used
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // The default-argument constructor takes the eight fields, then the Int mask, then a marker
    // parameter that is passed as null.
    val localConstructor: Constructor<Survey> = this.constructorRef
        ?: Survey::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
            String::class.java, List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, EndCard::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // vid and questions must be present: a missing key throws missingProperty, whereas an explicit
    // null has already thrown unexpectedNull. The other fields stay null when absent.
    return localConstructor.newInstance(
        unitId,
        vid ?: throw Util.missingProperty("vid", "vid", reader),
        locale,
        questions ?: throw Util.missingProperty("questions", "questions", reader),
        delay,
        surveyId,
        responseGroupUid,
        endCard,
        mask0,
        null
    )
  }

  /**
   * Null fields are handed to their nullable adapters. Whether they appear as JSON null depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: Survey?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unitId")
    nullableIntAdapter.toJson(writer, value.unitId)
    writer.name("vid")
    stringAdapter.toJson(writer, value.vid)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value.locale)
    writer.name("questions")
    listOfQuestionAdapter.toJson(writer, value.questions)
    writer.name("delay")
    nullableIntAdapter.toJson(writer, value.delay)
    writer.name("surveyId")
    nullableIntAdapter.toJson(writer, value.surveyId)
    writer.name("responseGroupUid")
    nullableStringAdapter.toJson(writer, value.responseGroupUid)
    writer.name("endCard")
    nullableEndCardAdapter.toJson(writer, value.endCard)
    writer.endObject()
  }

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Survey").append(')')
  }
}
