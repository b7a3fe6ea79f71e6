// Stand-in for the app's backend: the offline map catalogue and the map downloads, fed from stubs/backend/data/offline-maps.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * GET /offline-maps/android_vector.json: the catalogue, {"countries":[{"country_code","maps":[{map_id,
 * name, file_size, download_size, url, updated_at}]}]}, built from offline-maps/catalogue.json and the
 * mapsforge .map files it names (sizes measured, url on the host the request came to).
 * GET /offline-maps/files/NAME.tar.gz: the .map file NAME packed as a gzipped tar with the file at its
 * root, as the app's FileDownloaderService unpacks it. Anything else is 404.
 */
public class OfflineMapEndpoints implements HttpHandler {
    static final String PATH = "/offline-maps", CATALOGUE = PATH + "/android_vector.json", FILES = PATH + "/files/";
    private final Path dir;

    private OfflineMapEndpoints(Path dir) {
        this.dir = dir;
    }

    /** Serves PATH on the server from data/offline-maps. */
    static void register(HttpServer http, Path data) {
        http.createContext(PATH, new OfflineMapEndpoints(data.resolve("offline-maps")));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int status = 200;
            String type = "application/gzip";
            byte[] out;
            if (!ex.getRequestMethod().equals("GET")) {
                status = 405;
                out = new byte[0];
            } else if (path.equals(CATALOGUE)) {
                type = "application/json; charset=utf-8";
                out = catalogue("http://" + ex.getRequestHeaders().getFirst("Host")).toString().getBytes(UTF_8);
            } else if (path.startsWith(FILES) && path.endsWith(".tar.gz") && mapFile(path) != null) {
                out = tarGz(mapFile(path));
            } else {
                status = 404;
                out = new byte[0];
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (JSONException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject catalogue(String host) throws IOException, JSONException {
        JSONObject catalogue = new JSONObject(Files.readString(dir.resolve("catalogue.json")));
        JSONArray countries = catalogue.getJSONArray("countries");
        for (int c = 0; c < countries.length(); c++) {
            JSONArray maps = countries.getJSONObject(c).getJSONArray("maps");
            for (int m = 0; m < maps.length(); m++) {
                JSONObject map = maps.getJSONObject(m);
                Path file = dir.resolve((String) map.remove("file"));
                map.put("file_size", Files.size(file))
                        .put("download_size", tarGz(file).length)
                        .put("url", host + FILES + file.getFileName().toString().replaceFirst("\\.map$", "") + ".tar.gz");
            }
        }
        return catalogue;
    }

    /** The .map file a download path names, or null if there is none. */
    private Path mapFile(String path) {
        String name = path.substring(FILES.length(), path.length() - ".tar.gz".length());
        Path file = dir.resolve(name + ".map");
        return !name.contains("/") && !name.contains("..") && Files.isRegularFile(file) ? file : null;
    }

    private static byte[] tarGz(Path file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(bytes))) {
            TarArchiveEntry entry = new TarArchiveEntry(file.getFileName().toString());
            entry.setSize(Files.size(file));
            entry.setModTime(Files.getLastModifiedTime(file));
            tar.putArchiveEntry(entry);
            tar.write(Files.readAllBytes(file));
            tar.closeArchiveEntry();
        }
        return bytes.toByteArray();
    }
}
