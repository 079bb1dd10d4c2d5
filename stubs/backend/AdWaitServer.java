// Stand-in for the app's ad-wait backend (not available here), plain: a POST to .../ads/wait answers
// {"needed":true,"token":...}; a POST to .../ads/wait/claim with a token it gave answers {"rewarded":true}.
// Run: java backend.AdWaitServer [port]  (default 8787), then BridgeApi.baseUrl = http://127.0.0.1:<port>/
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdWaitServer {
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");

    // Serves on this machine's loopback address; port 0 takes a free port (see getAddress()).
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = 200;
            String reply;
            if (path.endsWith("/ads/wait")) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                reply = "{\"needed\":true,\"token\":\"" + token + "\"}";
            } else if (path.endsWith("/ads/wait/claim")) {
                Matcher m = TOKEN.matcher(body);
                reply = "{\"rewarded\":" + (m.find() && tokens.remove(m.group(1))) + "}";
            } else {
                status = 404;
                reply = "{\"error\":\"not found\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
