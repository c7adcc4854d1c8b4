// Stand-in backend: one request as the app sends it. jsonInfo comes from ?jsonInfo=, a form field jsonInfo
// (url-encoded or multipart) or the raw body; its RequestBody (a string holding JSON) is parsed into `body`.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final HttpExchange ex;
    public final String method, path, text;
    public final byte[] raw;
    public final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
    /** Multipart file parts: file name (or field name) -> bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** RequestHead (empty if none) and the parsed RequestBody (JsonNull if none; the whole JSON if not a RequestBaseData). */
    public JsonObject head = new JsonObject();
    public JsonElement body = JsonNull.INSTANCE;

    Req(HttpExchange ex) throws Exception {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        raw = ex.getRequestBody().readAllBytes();
        text = new String(raw, StandardCharsets.UTF_8);
        decode(ex.getRequestURI().getRawQuery(), query);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String t = text.trim();
        if (type.contains("multipart/")) multipart(type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        else if (!t.startsWith("{") && !t.startsWith("[")) decode(text, form);
        String info = query.containsKey("jsonInfo") ? query.get("jsonInfo") : form.get("jsonInfo");
        if (info == null && (t.startsWith("{") || t.startsWith("["))) info = t;
        if (info == null || info.isBlank()) return;
        JsonElement all = parse(info);
        if (all.isJsonObject() && all.getAsJsonObject().has("RequestBody")) {
            JsonObject o = all.getAsJsonObject();
            if (o.get("RequestHead") instanceof JsonObject) head = o.getAsJsonObject("RequestHead");
            JsonElement b = o.get("RequestBody");
            body = b.isJsonPrimitive() ? parse(b.getAsString()) : b;
        } else body = all;
    }

    /** The RequestBody as an object (empty if it is not one). */
    public JsonObject obj() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }

    /** A body field, its name matched case-insensitively (UserId = UserID); null if absent or null. */
    public JsonElement get(String key) { return field(obj(), key); }

    public String str(String key) { JsonElement e = get(key); return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }

    public int num(String key, int def) {
        try { return (int) Double.parseDouble(str(key)); } catch (Exception e) { return def; }
    }

    public static JsonElement field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getKey().equalsIgnoreCase(key)) e = en.getValue();
        return e == null || e.isJsonNull() ? null : e;
    }

    static JsonElement parse(String s) {
        try { return JsonParser.parseString(s); } catch (Exception e) { return new com.google.gson.JsonPrimitive(s); }
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into form fields and files; works on ISO-8859-1 text so bytes survive as they are. */
    private void multipart(String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end), content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String file = headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file == null) form.put(name, new String(bytes, StandardCharsets.UTF_8));
            else files.put(file.isEmpty() ? name : file, bytes);
        }
    }
}
