package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the ad SDK's server (com.android.effic.efsdk, manifest meta-data efsdk_server), on
 * loopback. From stubs/host/ads/ads.json it answers GET /ads?slot=…&token=… with the slot's config
 * (404 for an unknown slot) and GET /sdk?app=…&key=… with the SDK settings; GET /img/NAME serves
 * the own ads' images from stubs/host/ads/.
 */
public final class AdServer {
    private static final File DIR = new File("stubs/host/ads");
    private static HttpServer server;

    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "ads.json").toPath()), "UTF-8"));
        final JSONObject slots = data.getJSONObject("slots");
        final byte[] sdk = data.getJSONObject("sdk").toString().getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                byte[] body = null;
                String type = "application/json";
                if (path.equals("/ads")) {
                    JSONObject slot = slots.optJSONObject(param(query, "slot"));
                    body = slot == null ? null : slot.toString().getBytes("UTF-8");
                } else if (path.equals("/sdk")) {
                    body = sdk;
                } else if (path.startsWith("/img/")) {
                    File file = new File(DIR, new File(path).getName());
                    body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                    type = "image/png";
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    send(exchange, type, body);
                }
                exchange.close();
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

    /** Answers 200 with the body; the loopback servers of stubs/host share it. */
    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }
}
