/*
 * Converts between JSON strings and the message objects passed between page script and native
 * code. It parses incoming error events and action messages, and it serializes response envelopes
 * with code 0 for success and code 1 for error. All parsing uses the shared Gson instance and
 * parser in JsonUtils.
 */
package cn.nordalix.bizbase.util;

import cn.nordalix.bizbase.entity.js.ErrorEvent;
import cn.nordalix.bizbase.entity.js.JsCallNativeMessage;
import cn.nordalix.bizbase.entity.js.JsCallNativeResponse;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public class JsBridgeUtils {
    public static ErrorEvent parseErrorEvent(String jsonEvent) {
        ErrorEvent errorEvent = new ErrorEvent();
        try {
            errorEvent = JsonUtils.getGson().fromJson(jsonEvent, ErrorEvent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorEvent;
    }

    /**
     * action is set before data, so when data is missing or is not an object, the exception is
     * printed and the message comes back with its action set but no data.
     */
    public static JsCallNativeMessage parseNativeMessage(String jsonMessage) {
        JsCallNativeMessage nativeMessage = new JsCallNativeMessage();
        try {
            JsonObject message = JsonUtils.parseJsonObject(jsonMessage);
            nativeMessage.setAction(message.get("action").getAsString());
            nativeMessage.setData(message.getAsJsonObject("data").toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nativeMessage;
    }

    public static String buildErrorResponse(String error) {
        JsCallNativeResponse<Object> response = new JsCallNativeResponse<>();
        response.setCode(1);
        response.setError(error);
        return JsonUtils.getGson().toJson(response, new TypeToken<JsCallNativeResponse<Object>>() {}.getType());
    }

    public static String buildSuccessResponse() {
        return JsonUtils.getGson().toJson(createResponse());
    }

    /**
     * The method is generic so callers can attach typed data before serializing.
     */
    public static <T> JsCallNativeResponse<T> createResponse() {
        JsCallNativeResponse<T> response = new JsCallNativeResponse<>();
        response.setCode(0);
        return response;
    }
}
