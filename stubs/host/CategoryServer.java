// Stand-in for the app-category service, on loopback only: answers CategoryUploader's POST
// /category {"packages":[...]} from the rules in stubs/host/categories.json (package -> names)
// with {"category":[names],"list":{package:[names]}} for the known packages.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;

public class CategoryServer {
    private static HttpServer server;

    public static synchronized void start(int port) throws Exception {
        if (server != null) return;
        final JSONObject rules = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/host/categories.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/category", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                    JSONArray packages = new JSONObject(body.toString("UTF-8")).getJSONArray("packages");
                    Set<String> names = new LinkedHashSet<>();
                    JSONObject list = new JSONObject();
                    for (int i = 0; i < packages.length(); i++) {
                        JSONArray cats = rules.optJSONArray(packages.getString(i));
                        if (cats == null) continue;
                        list.put(packages.getString(i), cats);
                        for (int j = 0; j < cats.length(); j++) {
                            names.add(cats.getString(j));
                        }
                    }
                    byte[] reply = new JSONObject().put("category", new JSONArray(names)).put("list", list).toString()
                            .getBytes(StandardCharsets.UTF_8);
                    AdServer.send(exchange, "application/json", reply);
                } catch (Exception e) {
                    try {
                        exchange.sendResponseHeaders(400, -1);
                    } catch (Exception ignored) {
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
