/*
 * Stand-in for the bundle servers and their storage. Run: java stubs/BundleServer.java <port> <folder> <pat>
 * A pre-signed URL request with the pat answers 200 and a Location to /files/<artifactId>-<version>.jar,
 * served from <folder> with no token.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BundleServer {

    private static final Pattern PRE_SIGNED = Pattern
            .compile("/(semantic|api/v1/rule)-bundles/(\\d+)/presignedUrl");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Path.of(args[1]);
        String bearer = "Bearer " + args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Matcher matcher = PRE_SIGNED.matcher(exchange.getRequestURI().getPath());
            if (!bearer.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                answer(exchange, 401, new byte[0]);
                return;
            }
            if (matcher.matches()) {
                String name = (matcher.group(1).equals("semantic") ? "semantics" : "rules") + "-" + matcher.group(2);
                exchange.getResponseHeaders().set("Location", "http://localhost:" + port + "/files/" + name + ".jar");
            }
            answer(exchange, matcher.matches() ? 200 : 404, new byte[0]);
        });
        server.createContext("/files/", exchange -> {
            Path file = folder.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                answer(exchange, 200, Files.readAllBytes(file));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("Bundle server on http://localhost:" + port + ", serving " + folder);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
