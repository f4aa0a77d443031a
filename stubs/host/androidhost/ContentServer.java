// Stand-in for the firm's content server, which can't be had here: a small HTTP server on
// loopback. It answers GET /api/requests.php?id=<app>&type=<type> with stubs/content/<app>/<type>.json
// and GET /wp-content/themes/canvas/client/uploadify/uploads/<file> with stubs/content/uploads/<file>,
// 404 when there is no such file. The JVM's HTTP proxy settings point the code's fixed hosts at it.
package androidhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
    private static final String UPLOADS = "/wp-content/themes/canvas/client/uploadify/uploads/";
    /** Every request line that reached the server, as "host path?query". */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ContentServer::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.getHost() + " " + uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
        File data = new File(System.getProperty("content", "stubs/content"));
        File file = null;
        if (exchange.getRequestMethod().equals("GET") && uri.getPath().equals("/api/requests.php")) {
            Map<String, String> query = query(uri.getQuery());
            String id = query.get("id");
            String type = query.get("type");
            if (id != null && type != null && id.matches("\\w+") && type.matches("\\w+")) {
                file = new File(data, id + "/" + type + ".json");
            }
        } else if (exchange.getRequestMethod().equals("GET") && uri.getPath().startsWith(UPLOADS)) {
            String name = uri.getPath().substring(UPLOADS.length());
            if (name.matches("[\\w.-]+")) {
                file = new File(data, "uploads/" + name);
            }
        }
        byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes("UTF-8");
        boolean found = file != null && file.isFile();
        exchange.getResponseHeaders().set("Content-Type",
                !found ? "text/plain" : file.getName().endsWith(".json") ? "application/json" : "image/png");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return values;
    }
}
