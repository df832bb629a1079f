// Part of the stand-in for the app's server (see StandInServer): one request as the handlers read it, its query,
// form, multipart and JSON fields in one map, the files it uploads, and the line that the server prints for it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    /** The fields every request of the app carries (its identity, the device and the token): not printed. */
    private static final List<String> QUIET = Arrays.asList("token", "device_id", "app_version", "app_name", "os",
            "os_version", "device_model", "brand", "channel", "platform", "timestamp_client");

    public final String method;
    public final String path;
    /** The query, form, multipart text and top-level JSON fields, by name. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The uploaded files by field name: the file name and the bytes. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The JSON body, or null. */
    public final JsonElement body;
    private final String headerToken;
    Long userId;
    private final Map<String, String> read = new LinkedHashMap<>();
    private final List<String> notes = new ArrayList<>();

    /** An uploaded file. */
    public static class Upload {
        public final String name;
        public final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        form(exchange.getRequestURI().getRawQuery());
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonElement json = null;
        if (type.startsWith("multipart/")) {
            multipart(bytes, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
        } else if (type.contains("json") || bytes.length > 0 && (bytes[0] == '{' || bytes[0] == '[')) {
            json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : json.getAsJsonObject().entrySet()) {
                    JsonElement value = field.getValue();
                    params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else {
            form(new String(bytes, StandardCharsets.UTF_8));
        }
        body = json;
        headerToken = exchange.getRequestHeaders().getFirst("token");
    }

    /** The user the token was given to, or null (on the open endpoints). */
    public Long userId() {
        return userId;
    }

    String token() {
        String token = params.get("token");
        return token != null && !token.isEmpty() ? token : headerToken != null ? headerToken : "";
    }

    public boolean has(String name) {
        String value = params.get(name);
        return value != null && !value.isEmpty();
    }

    /** The field's value, or "" (printed with the request). */
    public String str(String name) {
        String value = params.get(name);
        if (value != null && !QUIET.contains(name)) {
            read.put(name, name.contains("password") ? "***" : value.length() > 40 ? value.substring(0, 40) + "…" : value);
        }
        return value == null ? "" : value;
    }

    /** The field as a number, or the default when it is absent or empty. */
    public long num(String name, long absent) {
        String value = str(name);
        return value.isEmpty() ? absent : (long) Double.parseDouble(value);
    }

    /** A field that holds JSON (an object or a list), parsed; null when absent. */
    public JsonElement json(String name) {
        String value = str(name);
        return value.isEmpty() ? null : JsonParser.parseString(value);
    }

    /** A field that holds a JSON list, or the empty list. */
    public JsonArray list(String name) {
        JsonElement value = json(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** Something the handler did, printed with the request ("stored issue 12", ...). */
    public void note(String what) {
        notes.add(what);
    }

    void answered(JsonElement data) {
        if (data != null && data.isJsonObject()) {
            List<String> lists = new ArrayList<>();
            for (Map.Entry<String, JsonElement> field : data.getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonArray()) {
                    lists.add(field.getKey() + ":" + field.getValue().getAsJsonArray().size());
                }
            }
            notes.add("answered " + (lists.isEmpty() ? (data.getAsJsonObject().size() == 0 ? "{}" : "object") : String.join(" ", lists)));
        } else if (data != null && data.isJsonArray()) {
            notes.add("answered list:" + data.getAsJsonArray().size());
        }
    }

    String line() {
        return method + " " + path + (userId != null ? " user=" + userId : "") + (read.isEmpty() ? "" : " " + read)
                + (files.isEmpty() ? "" : " files=" + files.keySet()) + " " + String.join("; ", notes);
    }

    /** The request's fields as one JSON object (for a handler that stores what was sent as it came). */
    public JsonObject fields() {
        JsonObject object = body != null && body.isJsonObject() ? body.getAsJsonObject().deepCopy() : new JsonObject();
        for (Map.Entry<String, String> field : params.entrySet()) {
            if (!object.has(field.getKey()) && !QUIET.contains(field.getKey())) {
                object.addProperty(field.getKey(), field.getValue());
            }
        }
        return object;
    }

    private void form(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] bytes, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(bytes, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(bytes, mark, start);
            if (next < 0 || start >= bytes.length) {
                break;
            }
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(bytes, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, new Upload(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        outer:
        for (int i = from; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
