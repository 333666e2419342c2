/*
 * Backend stand-in (see Backend.java): the server's state, kept in memory while it runs.
 * Tables are JSON arrays of JSON objects, each row with an int "id"; it starts from stubs/backend/data.json.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();

    private Store(JsonObject db) {
        this.db = db;
    }

    static String dir() {
        return System.getProperty("backend.dir", "stubs/backend");
    }

    static Store load() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dir(), "data.json")), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** All rows of a table, as a list to filter and sort. */
    public synchronized List<JsonObject> rows(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(name)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    public List<JsonObject> where(String name, String key, Object value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(name)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                l.add(o);
            }
        }
        return l;
    }

    public JsonObject byId(String name, int id) {
        List<JsonObject> l = where(name, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Adds a row with the next id of its table and returns it. Reads and writes are synchronized,
     * so a test's call waits for a request in progress.
     */
    public synchronized JsonObject insert(String name, JsonObject row) {
        int max = 0;
        for (JsonObject o : rows(name)) {
            max = Math.max(max, i(o, "id"));
        }
        row.addProperty("id", max + 1);
        table(name).add(row);
        return row;
    }

    public synchronized boolean delete(String name, int id) {
        JsonArray t = table(name);
        for (int k = 0; k < t.size(); k++) {
            if (i(t.get(k).getAsJsonObject(), "id") == id) {
                t.remove(k);
                return true;
            }
        }
        return false;
    }

    /** Keeps the bytes and answers the URL that serves them back. */
    public String saveFile(byte[] data, String fileName) {
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(name, data);
        return Backend.FILE_HOST + "res/" + name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /** One page (1-based) of rows. */
    public static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (page < 1) {
            page = 1;
        }
        if (pageSize < 1) {
            pageSize = 15;
        }
        int from = Math.min((page - 1) * pageSize, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }

    public static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    public static int i(JsonObject o, String key) {
        String v = s(o, key).trim();
        if (v.isEmpty()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The time now in epoch seconds. */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
