package y8;

/**
 * Where the app's pages and config live: baseUrl is the scheme, and each caller adds host and
 * path. Runs and tests point it at a local server with the system property server.baseUrl or by
 * setting the field.
 */
public class ServerConfig {
    public static volatile String baseUrl = System.getProperty("server.baseUrl", "https://");
}
