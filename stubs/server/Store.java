// Part of the stand-in for the app's server (see StandInServer): the records it keeps, by collection, loaded from
// the seed files (each a JSON object of collections, each a list of records in the field names the app reads), and
// changed by what the app sends while the server runs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JsonObject>> collections = new TreeMap<>();
    private final Map<String, Long> lastIds = new TreeMap<>();
    private final File seed;

    Store(File seed) throws IOException {
        this.seed = seed;
        reload();
    }

    /** Back to the seed's records. */
    synchronized void reload() throws IOException {
        collections.clear();
        lastIds.clear();
        File[] files = seed.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed folder " + seed);
        }
        Arrays.sort(files);
        for (File file : files) {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, JsonElement> collection : data.entrySet()) {
                for (JsonElement record : collection.getValue().getAsJsonArray()) {
                    all(collection.getKey()).add(record.getAsJsonObject());
                }
            }
        }
    }

    /** The server's time, in seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Every record of the collection (the list itself: a handler may add to it or remove from it). */
    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, name -> new ArrayList<>());
    }

    /** The records that pass the test. */
    public List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all(collection)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The records that match the ids the request carries: each key is a request field ("project_id") or a request
     * field and the record's field it names ("task_id=id"); a field the request leaves out or empty does not filter,
     * a list of values ("1,2,3") matches any of them.
     */
    public List<JsonObject> find(String collection, Req req, String... keys) {
        return where(collection, record -> {
            for (String key : keys) {
                String param = key.contains("=") ? key.substring(0, key.indexOf('=')) : key;
                String field = key.contains("=") ? key.substring(key.indexOf('=') + 1) : key;
                String wanted = req.str(param);
                if (!wanted.isEmpty() && !matches(record.get(field), wanted)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The first record whose field has the value, or null. */
    public JsonObject one(String collection, String field, Object value) {
        for (JsonObject record : all(collection)) {
            if (matches(record.get(field), String.valueOf(value))) {
                return record;
            }
        }
        return null;
    }

    /** As one, but a missing record is refused with the message. */
    public JsonObject get(String collection, String field, Object value, String missing) {
        JsonObject record = one(collection, field, value);
        if (record == null) {
            throw new StandInServer.Refused(1, missing);
        }
        return record;
    }

    /** Stores a new record, giving it the next id of the collection when it has none; returns it. */
    public JsonObject insert(String collection, JsonObject record, Req req) {
        if (!record.has("id") || record.get("id").isJsonNull()) {
            record.addProperty("id", nextId(collection));
        }
        all(collection).add(record);
        req.note("stored " + collection + " " + record.get("id"));
        return record;
    }

    /** A new id for the collection, above every id it holds. */
    public synchronized long nextId(String collection) {
        long last = lastIds.getOrDefault(collection, 0L);
        for (JsonObject record : all(collection)) {
            JsonElement id = record.get("id");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                last = Math.max(last, id.getAsLong());
            }
        }
        lastIds.put(collection, last + 1);
        return last + 1;
    }

    /** Copies the request's fields that it carries onto the record (as the record holds them: number or text). */
    public JsonObject update(JsonObject record, Req req, String... fields) {
        List<String> changed = new ArrayList<>();
        for (String field : fields) {
            if (req.params.containsKey(field)) {
                set(record, field, req.str(field));
                changed.add(field);
            }
        }
        req.note("updated " + (record.has("id") ? "record " + record.get("id") : "record") + " " + changed);
        return record;
    }

    /** Sets a field to the text, as a number where the text is one. */
    public static void set(JsonObject record, String field, String value) {
        if (value.matches("-?\\d{1,18}")) {
            record.addProperty(field, Long.parseLong(value));
        } else if (value.matches("-?\\d+\\.\\d+")) {
            record.addProperty(field, Double.parseDouble(value));
        } else {
            record.addProperty(field, value);
        }
    }

    /** The records changed after the time (seconds) in the request's field, by the record's time field. */
    public static List<JsonObject> since(List<JsonObject> records, Req req, String param, String field) {
        long since = req.num(param, 0);
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject record : records) {
            if (!record.has(field) || record.get(field).getAsLong() > since) {
                changed.add(record);
            }
        }
        return changed;
    }

    /** One page of the records (pages counted from first, sizes of size). */
    public static List<JsonObject> page(List<JsonObject> records, long page, long first, long size) {
        int from = (int) Math.min(records.size(), Math.max(0, (page - first) * size));
        return new ArrayList<>(records.subList(from, (int) Math.min(records.size(), from + size)));
    }

    /** The records as a JSON list. */
    public static JsonArray list(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }

    static boolean matches(JsonElement value, String wanted) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        String have = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() && have.endsWith(".0")) {
            have = have.substring(0, have.length() - 2);
        }
        for (String one : wanted.split(",")) {
            if (one.trim().equals(have)) {
                return true;
            }
        }
        return false;
    }
}
