// Stand-in backend: the in-memory store (tables of JSON rows, id sequences, verification codes, uploaded files) and the
// reference data loaded at start from stubs/server/data.json (or the file named by -Dserver.data).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    /** Where stored files are served: GET <FILES>name (any host, path /upload/name). */
    public static final String FILES = "http://img.example:81/upload/";
    /** Where the stand-in's own pages are served: <PAGES>carinfo?id=1 and so on (path /page/name). */
    public static final String PAGES = "http://www.example:81/page/";

    public final JsonObject data;
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("server.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the server's data file", e);
        }
    }

    /** A reference list of data.json ("brands", "cities", "markets", "banks", "hotWords", "ads"). */
    public JsonArray ref(String key) { return data.getAsJsonArray(key); }

    /** The rows of a table, created empty on first use. */
    public List<JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    public int nextId(String table) { return seq.merge(table, 1, Integer::sum); }

    /** Adds a row to a table, giving it the table's next id under idField; returns the row. */
    public JsonObject insert(String table, String idField, JsonObject row) {
        row.addProperty(idField, nextId(table));
        table(table).add(row);
        return row;
    }

    /** Rows whose field (name matched case-insensitively) equals value, compared as text. */
    public List<JsonObject> where(String table, String field, Object value) {
        return where(table, r -> { JsonElement e = Req.field(r, field); return e != null && (e.isJsonPrimitive() ? e.getAsString() : e.toString()).equals(String.valueOf(value)); });
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** One page (1-based; an index below 1 counts as 1) of rows in the app's paging shape: the rows under listField,
     *  CurrentPageIndex, PageSize, TotalItemCount, TotalPageCount, StartRecordIndex, EndRecordIndex, PrePage, NextPage. */
    public static JsonObject page(List<JsonObject> rows, int index, int size, String listField) {
        int i = Math.max(index, 1), n = rows.size(), s = size > 0 ? size : Math.max(n, 1), pages = (n + s - 1) / s;
        int from = Math.min((i - 1) * s, n), to = Math.min(from + s, n);
        JsonObject p = new JsonObject();
        JsonArray list = new JsonArray();
        rows.subList(from, to).forEach(list::add);
        p.add(listField, list);
        p.addProperty("CurrentPageIndex", i);
        p.addProperty("PageSize", s);
        p.addProperty("TotalItemCount", n);
        p.addProperty("TotalPageCount", pages);
        p.addProperty("StartRecordIndex", from + 1);
        p.addProperty("EndRecordIndex", to);
        p.addProperty("PrePage", Math.max(i - 1, 1));
        p.addProperty("NextPage", Math.min(i + 1, Math.max(pages, 1)));
        return p;
    }

    /** Makes, logs and keeps a new random 6-digit verification code for a phone. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("server: code for " + phone + ": " + code);
        return code;
    }

    public String lastCode(String phone) { return codes.get(phone); }

    public boolean checkCode(String phone, String code) { return code != null && code.equals(codes.get(phone)); }

    /** Stores file bytes under a fresh name made from the given one and returns the URL that serves them. */
    public String saveFile(String name, byte[] bytes) {
        String stored = nextId("files") + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, bytes);
        return FILES + stored;
    }
}
