/*
 * Fetches the remote config body with one HTTP GET on the scheduler's pool and hands the result to
 * the listener on that pool thread. The query carries the package name, version name and analytics
 * distinct id, each URL-encoded.
 */
package remoteconfig;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import common.TaskScheduler;
import n2.AppInfo;
import ump.UmpResultListener;
import y8.ServerConfig;

/** Fetches the remote config over HTTP on a background thread. */
public class ConfigRequester {
    /**
     * Host and path only; ServerConfig.baseUrl supplies the scheme in front.
     */
    static final String PATH = "config.puzzleapp.example/api/v1/config";

    public void request(UmpResultListener listener) {
        TaskScheduler.getInstance().execute(() -> {
            try {
                listener.onSuccess(fetch());
            } catch (IOException e) {
                listener.onFailure(e);
            } catch (RuntimeException e) {
                listener.onFailure(new IOException(e.getMessage(), e));
            }
        });
    }

    private String fetch() throws IOException {
        String query = "?bid=" + URLEncoder.encode(AppInfo.getBid(App.mAppContext), "UTF-8")
                + "&version=" + URLEncoder.encode(AppInfo.getVersionName(App.mAppContext), "UTF-8")
                + "&distinct_id=" + URLEncoder.encode(String.valueOf(JDataManager.thinking.distinctId()), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.baseUrl + PATH + query).openConnection();
        // Ten-second limits on connecting and on reading turn a stalled server into an
        // IOException.
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            int code = connection.getResponseCode();
            // A status outside 2xx, e.g. 404 where 404 / 100 = 4, counts like an empty body and
            // ends in failure.
            String body = code / 100 == 2 ? read(connection.getInputStream()) : "";
            if (body.isEmpty()) {
                throw new IOException("Response is not successful or body is null");
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads to the end in 8 KB chunks and decodes as UTF-8; try-with-resources closes the stream.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
