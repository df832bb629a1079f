/*
 * Joins the first candidate word of each segment in a speech-recognition JSON result into one
 * string.
 */
package cn.nordalix.bizcore.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {

    /**
     * 解析语音识别的结果
     *
     * @param resultString 识别得到的结果，json格式
     * @return 识别到的文字
     */
    public static String parseRecognizedText(String resultString) {
        StringBuffer buffer = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(resultString);
            JSONObject joResult = new JSONObject(tokener);

            // e.g. {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} yields "你好".
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                buffer.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }
}
