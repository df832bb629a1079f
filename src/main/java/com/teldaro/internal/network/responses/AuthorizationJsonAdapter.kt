/*
 * Maps Authorization to and from a JSON object with Moshi. fromJson walks the object's names,
 * stores each known field in a local and skips the rest, then builds the instance and fails if vid
 * never appeared. toJson writes all three names each time, sending a null token or uid through the
 * nullable adapter.
 */
package com.teldaro.internal.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AuthorizationJsonAdapter(moshi: Moshi) : JsonAdapter<Authorization>() {
  /**
   * The name order fixes the selectName indexes: vid is 0, token 1 and uid 2.
   */
  private val options = JsonReader.Options.of("vid", "token", "uid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "vid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")

  override fun toString(): String = "GeneratedJsonAdapter(" + "Authorization" + ")"

  override fun fromJson(reader: JsonReader): Authorization {
    reader.beginObject()
    var vid: String? = null
    var token: String? = null
    var uid: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for vid throws here, while token and uid accept null.
        0 -> vid =
          stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vid", "vid", reader)
        1 -> token = nullableStringAdapter.fromJson(reader)
        2 -> uid = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // selectName gives -1 for any other name, such as "extra", and both its name and value
          // are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no vid key reaches this point with vid still null and throws.
    return Authorization(
      vid = vid ?: throw Util.missingProperty("vid", "vid", reader),
        token = token,
        uid = uid
    )
  }

  override fun toJson(writer: JsonWriter, value: Authorization?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("vid")
    stringAdapter.toJson(writer, value.vid)
    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.endObject()
  }
}
