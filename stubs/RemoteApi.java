/**
 * Stand-in for the remote REST API that RestAdapter calls: answers each request with JSON of its
 * method, path with query, X-Client header and JSON body; paths under /missing answer 404.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class RemoteApi {
    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            URI uri = exchange.getRequestURI();
            byte[] json = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"path\":" + quote(uri.toString())
                    + ",\"header\":" + quote(exchange.getRequestHeaders().getFirst("X-Client"))
                    + ",\"body\":" + (body.isBlank() ? "null" : body) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(uri.getPath().startsWith("/missing") ? 404 : 200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }
}
