// Stand-in backend for the app (written from the app's callers): a JDK HttpServer that routes on the request path's last
// segment(s), reads RequestBaseData JSON and answers ResponseBean JSON. Endpoints live in the Module classes listed below.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    /** Every module of endpoints; each registers its handlers in register(Server). */
    static final List<Module> MODULES = List.of(new ResourceApi(), new AccountApi(), new CarApi(), new SellApi(),
            new SupplyApi(), new OrderApi(), new PayApi(), new DealerApi());
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler answers a request with a String (JSON, e.g. from ok/fail) or a Reply (any status, type and bytes). */
    public interface Handler { Object handle(Req r) throws Exception; }

    public static class Reply {
        final int status; final String type; final byte[] bytes;
        public Reply(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public Server() { for (Module m : MODULES) m.register(this); }

    /** Registers a handler under a last path segment ("UserLogin") or path suffix ("SupplyAndDemandC/AddCollect");
     *  a later registration replaces an earlier one. A request is matched on its last two segments, then its last one,
     *  then its first one (prefix routes such as "upload"), case-insensitively, with or without a trailing slash. */
    public void on(String key, Handler h) { routes.put(key.toLowerCase(Locale.ROOT), h); }

    public static String ok(Object body) { return ok(body, "操作成功"); }
    public static String ok(Object body, String message) { return response(100, true, message, null, body); }
    /** A refusal: Result false, StatusCode 101, the message for callers that show head.Message. */
    public static String fail(String message) { return response(101, false, message, null, null); }

    /** The ResponseBean text; a String body is taken as the ResponseBody text as it is, anything else goes through Gson. */
    public static String response(int code, boolean result, String message, String reconds, Object body) {
        JsonObject head = new JsonObject();
        head.addProperty("StatusCode", code);
        head.addProperty("Result", result);
        head.addProperty("Message", message);
        head.addProperty("Reconds", reconds);
        head.addProperty("Sign", "");
        JsonObject bean = new JsonObject();
        bean.add("ResponseHead", head);
        bean.addProperty("ResponseBody", body == null || body instanceof String ? (String) body : GSON.toJson(body));
        return GSON.toJson(bean);
    }

    public static Reply html(String title, String content) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + content + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public Server start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Starts in-process on a free port; point the app at it with http.proxyHost=127.0.0.1, http.proxyPort=getPort(). */
    public static Server startForTests() throws Exception { return new Server().start(0); }

    /** The one in-process server of this JVM, started before the app is created, with the proxy properties set. */
    public static Server shared;

    public static synchronized Server shared() throws Exception {
        if (shared == null) {
            shared = startForTests();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.getPort()));
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        Server s = new Server().start(Integer.parseInt(args[0]));
        System.out.println("server listening on port " + s.getPort());
    }

    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            Req r = new Req(ex);
            System.out.println("server: " + r.method + " " + r.path);
            String[] seg = r.path.replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT).split("/+");
            int n = seg.length;
            Handler h = n > 1 ? routes.get(seg[n - 2] + "/" + seg[n - 1]) : null;
            if (h == null) h = routes.get(seg[n - 1]);
            if (h == null) h = routes.get(seg[0]);
            if (h == null) System.out.println("server: no endpoint for " + r.path);
            Object out;
            synchronized (store) { out = h == null ? new Reply(404, "text/plain", "not found".getBytes()) : h.handle(r); }
            reply = out instanceof Reply ? (Reply) out
                    : new Reply(200, "application/json; charset=utf-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            os.write(reply.bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
