// Stand-in for the remote config server: serves one config JSON file over HTTP on this machine
// (127.0.0.1), whatever the path, with the status a run sets. Not the real server; see README.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigServer {
    public static final Path DEFAULT_CONFIG = Path.of("stubs", "configserver", "remote_config.json");

    private final HttpServer server;
    /** The HTTP status of each answer; with any but 2xx the body is empty. */
    public volatile int status = 200;
    public volatile byte[] body;
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ConfigServer(Path configFile) throws IOException {
        body = Files.readAllBytes(configFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] answer = status / 100 == 2 ? body : new byte[0];
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** What ServerConfig.baseUrl is set to, so that requests reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
