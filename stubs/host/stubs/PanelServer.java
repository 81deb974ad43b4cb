// Stands in for the IPTV panel the app talks to (the stored account's server); for tests and the start example only.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * HTTP on 127.0.0.1 at an ephemeral port. The catalogue (a JSON text, or the path of a JSON file) maps
 * series_id -> the get_series_info answer: an object is sent as JSON, a string as its raw text, a number
 * as that HTTP status; an unknown id gets 404. /live/... and /series/... get the media bytes.
 */
public class PanelServer {
    private final HttpServer server;
    private final JsonObject catalogue;
    private final byte[] media;

    public PanelServer(String catalogue, byte[] media) throws IOException {
        String json = catalogue.trim().startsWith("{") ? catalogue
                : new String(Files.readAllBytes(Paths.get(catalogue)), StandardCharsets.UTF_8);
        this.catalogue = JsonParser.parseString(json).getAsJsonObject();
        this.media = media;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/player_api.php", this::seriesInfo);
        // Every path under /live/ and /series/ gets the same bytes whichever stream it names,
        // where a real panel serves each stream's own content.
        server.createContext("/live/", ex -> send(ex, 200, media));
        server.createContext("/series/", ex -> send(ex, 200, media));
        server.start();
    }

    /** Serves 1 KB of zero bytes as every stream. */
    public PanelServer(String catalogue) throws IOException {
        this(catalogue, new byte[1024]);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void seriesInfo(HttpExchange ex) throws IOException {
        String query = String.valueOf(ex.getRequestURI().getQuery()), id = null;
        for (String pair : query.split("&")) if (pair.startsWith("series_id=")) id = pair.substring(10);
        JsonElement answer = query.contains("action=get_series_info") && id != null ? catalogue.get(id) : null;
        if (answer == null) send(ex, 404, new byte[0]);
        else if (answer.isJsonObject()) send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        else if (answer.getAsJsonPrimitive().isNumber()) send(ex, answer.getAsInt(), new byte[0]);
        else send(ex, 200, answer.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
