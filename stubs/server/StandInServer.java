// Stands in for the app's own server (the API that XiaoMeiService calls): form POSTs under /api/...
// answered in the {"code","msg","data"} envelope, and the placeholder pictures under /files/...
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class StandInServer implements HttpHandler {
    private final Store store = new Store();
    private final Gson gson = new Gson();

    /** Starts the server on the loopback address (0 = a free port) and answers the bound port. */
    public static int start(int port) {
        FutureTask<HttpServer> task = new FutureTask<>(() -> {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", new StandInServer());
            server.start();
            return server;
        });
        // The server's threads are made by this daemon thread and so are daemons too: a test JVM can exit.
        Thread thread = new Thread(task, "stand-in-server");
        thread.setDaemon(true);
        thread.start();
        try {
            return task.get().getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not listen on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(Integer.parseInt(System.getProperty("server.port", "8080")));
        System.out.println("Stand-in server listening on http://localhost:" + port + "/ (API under api/, pictures under files/)");
        System.out.println("Seed tenant account: mobile 13800138000, password abc123");
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            InputStream in = name.matches("[\\w.-]+") ? getClass().getResourceAsStream("/server/files/" + name) : null;
            if (in == null) {
                status = 404;
                type = "text/plain";
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                type = "image/png";
                body = read(in);
            }
        } else {
            JsonObject reply = new JsonObject();
            try {
                JsonElement data = store.call(path.substring(1), form(ex));
                reply.addProperty("code", 200);
                reply.addProperty("msg", "成功");
                reply.add("data", data);
            } catch (Store.Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.addProperty("code", 500);
                reply.addProperty("msg", "服务器出错: " + e);
            }
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form fields of the body (application/x-www-form-urlencoded, UTF-8) and of the query string. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String text = (query == null ? "" : query) + "&" + new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
