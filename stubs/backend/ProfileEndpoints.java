// Stand-in for the app's backend, the parts a place's profile asks for: TripAdvisor summary, photos and driveway availability, fed from stubs/backend/data/profile.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * GET /api-v1/trip_advisor/poi?id=N: the place's review summary, 404 when it has none.
 * GET /api-v1/photos/list?poi_id=N: the place's photos by position (an empty list when none).
 * GET /api-v1/driveway-camping/N/availability: one entry per day from today, {date, available,
 * rate}; 400 when the place takes no driveway bookings.
 */
public class ProfileEndpoints {
    private final JSONObject data;

    private ProfileEndpoints(JSONObject data) {
        this.data = data;
    }

    /** Adds the profile contexts to the stub server's HTTP server. */
    static void register(HttpServer http, Path dir) throws IOException {
        ProfileEndpoints endpoints;
        try {
            endpoints = new ProfileEndpoints(new JSONObject(Files.readString(dir.resolve("profile.json"))));
        } catch (JSONException e) {
            throw new IOException("bad profile.json in " + dir, e);
        }
        http.createContext("/api-v1/trip_advisor/", endpoints::handle);
        http.createContext("/api-v1/photos/", endpoints::handle);
        http.createContext("/api-v1/driveway-camping/", endpoints::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            String[] parts = path.split("/");
            if (!ex.getRequestMethod().equals("GET")) {
                status = 405;
                body = error("method_not_allowed");
            } else if (path.equals("/api-v1/trip_advisor/poi")) {
                body = data.getJSONObject("trip_advisor").optJSONObject(param(query, "id"));
                if (body == null) {
                    status = 404;
                    body = error("no_reviews");
                }
            } else if (path.equals("/api-v1/photos/list")) {
                body = photos(Long.parseLong(param(query, "poi_id")));
            } else if (parts.length == 5 && parts[4].equals("availability")) {
                JSONObject driveway = data.getJSONObject("driveway").optJSONObject(parts[3]);
                body = driveway == null ? null : availability(driveway);
                if (body == null) {
                    status = 400;
                    body = error("no_availability");
                }
            } else {
                status = 404;
                body = error("not_found");
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = error("bad_request: " + e.getMessage());
        }
        byte[] out = body.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private JSONArray photos(long poiId) throws JSONException {
        JSONArray all = data.getJSONArray("photos"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("poi_id") == poiId) out.put(all.getJSONObject(i));
        }
        return out;
    }

    /** The stored spots per day, dated from today on. */
    private static JSONArray availability(JSONObject driveway) throws JSONException {
        JSONArray spots = driveway.getJSONArray("spots"), out = new JSONArray();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < spots.length(); i++) {
            out.put(new JSONObject().put("date", day.plusDays(i) + "T00:00:00")
                    .put("available", spots.getInt(i)).put("rate", driveway.getJSONObject("rate")));
        }
        return out;
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        throw new IllegalArgumentException(name + " missing");
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
