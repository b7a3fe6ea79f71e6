// Stand-in for the app's backend's explore, suggestions and activities endpoints (the real backend is not reachable here): the explore and suggestions pages, the activities sources and pages, computed from the request and stubs/backend/data.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * GET /api-v1/explore-feed/index?user_id=&latitude=&longitude= : the explore page, places nearest
 * the position first (by name without one), with their deals; its links call the app's "GeoZone"
 * object (openPOI, openDealForPoi, openDealsForPoi, openAllDeals, openLink).
 * GET /suggestions?user_id=&latitude=&longitude= : the suggestions page, one entry per suggestion
 * with its place.
 * GET /api-v1/activities/sources : [{url, country_code}], one activities page per country, ordered
 * by country code; GET /activities/{country_code} : that page, the country's places.
 * A page without user_id is a 400.
 */
final class ExploreEndpoints {
    static final String EXPLORE = "/api-v1/explore-feed/index", SUGGESTIONS = "/suggestions",
            SOURCES = "/api-v1/activities/sources", ACTIVITIES = "/activities/";
    static final int NEARBY = 5;

    private final JSONArray pois, deals, suggestions, activities;

    private ExploreEndpoints(Path dir) throws IOException, JSONException {
        pois = read(dir, "poi");
        deals = read(dir, "deal");
        suggestions = read(dir, "suggestion");
        activities = read(dir, "activities");
    }

    /** Adds the endpoints to the server. */
    static void register(HttpServer http, Path dir) throws IOException {
        ExploreEndpoints e;
        try {
            e = new ExploreEndpoints(dir);
        } catch (JSONException ex) {
            throw new IOException("bad data file in " + dir, ex);
        }
        for (String path : List.of(EXPLORE, SUGGESTIONS, SOURCES, ACTIVITIES)) {
            http.createContext(path, e::handle);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "text/html; charset=utf-8", body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (!ex.getRequestMethod().equals("GET")) {
                status = 405;
                body = "method not allowed";
            } else if (path.equals(SOURCES)) {
                type = "application/json; charset=utf-8";
                body = sources(base).toString();
            } else if (path.startsWith(ACTIVITIES)) {
                JSONObject country = country(path.substring(ACTIVITIES.length()));
                status = country == null ? 404 : 200;
                body = country == null ? "no such country" : activitiesPage(country);
            } else if (!path.equals(EXPLORE) && !path.equals(SUGGESTIONS)) {
                status = 404;
                body = "not found";
            } else if (!q.containsKey("user_id")) {
                status = 400;
                body = "user_id missing";
            } else {
                double lat = number(q.get("latitude")), lon = number(q.get("longitude"));
                body = path.equals(EXPLORE) ? explorePage(lat, lon) : suggestionsPage(lat, lon);
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = "bad request: " + e.getMessage();
        }
        byte[] out = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private String explorePage(double lat, double lon) throws JSONException {
        StringBuilder html = new StringBuilder(head("Explore"));
        for (JSONObject poi : nearest(lat, lon)) {
            long id = poi.getLong("_id");
            html.append("<div class=\"poi\" data-id=\"").append(id).append("\"><a href=\"#\" onclick=\"GeoZone.openPOI(")
                    .append(id).append(")\">").append(esc(poi.getString("name"))).append("</a>");
            if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                html.append(String.format(" %.1f km", km(lat, lon, poi.getDouble("latitude"), poi.getDouble("longitude"))));
            }
            List<JSONObject> poiDeals = dealsOf(id);
            for (JSONObject deal : poiDeals) {
                html.append(" <a class=\"deal\" href=\"#\" onclick='GeoZone.openDealForPoi(").append(esc(JSONObject.quote(deal.toString())))
                        .append(")'>").append(esc(deal.getString("title"))).append("</a>");
            }
            if (!poiDeals.isEmpty()) {
                html.append(" <a href=\"#\" onclick=\"GeoZone.openDealsForPoi(").append(id).append(")\">All deals here</a>");
            }
            html.append("</div>\n");
        }
        html.append("<p><a href=\"#\" onclick=\"GeoZone.openAllDeals()\">All deals</a></p>\n");
        html.append("<p><a href=\"#\" onclick=\"GeoZone.openLink('https://www.doc.govt.nz/parks-and-recreation/')\">Parks and recreation</a></p>\n");
        return html.append("</body></html>\n").toString();
    }

    private String suggestionsPage(double lat, double lon) throws JSONException {
        StringBuilder html = new StringBuilder(head("Suggestions"));
        for (int i = 0; i < suggestions.length(); i++) {
            JSONObject s = suggestions.getJSONObject(i);
            JSONObject poi = poi(s.optLong("poi_id"));
            html.append("<div class=\"suggestion\" data-id=\"").append(s.getLong("id")).append("\">").append(esc(s.optString("title_en")));
            if (poi != null) {
                html.append(" <a href=\"#\" onclick=\"GeoZone.openPOI(").append(poi.getLong("_id")).append(")\">")
                        .append(esc(poi.getString("name"))).append("</a>");
                if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                    html.append(String.format(" %.1f km", km(lat, lon, poi.getDouble("latitude"), poi.getDouble("longitude"))));
                }
            }
            html.append("</div>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private JSONArray sources(String base) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < activities.length(); i++) {
            list.add(activities.getJSONObject(i));
        }
        list.sort(Comparator.comparing(a -> a.optString("country_code")));
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            String code = a.getString("country_code");
            out.put(new JSONObject().put("url", base + ACTIVITIES + code.toLowerCase()).put("country_code", code));
        }
        return out;
    }

    private String activitiesPage(JSONObject country) throws JSONException {
        StringBuilder html = new StringBuilder(head(country.getString("title")));
        for (int i = 0; i < pois.length(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            if (poi.optInt("country_id") == country.getInt("country_id")) {
                html.append("<div class=\"poi\" data-id=\"").append(poi.getLong("_id")).append("\">")
                        .append(esc(poi.getString("name"))).append("</div>\n");
            }
        }
        return html.append("</body></html>\n").toString();
    }

    private JSONObject country(String code) throws JSONException {
        for (int i = 0; i < activities.length(); i++) {
            if (activities.getJSONObject(i).getString("country_code").equalsIgnoreCase(code)) {
                return activities.getJSONObject(i);
            }
        }
        return null;
    }

    /** The NEARBY places nearest the position; without a position, the first NEARBY by name. */
    private List<JSONObject> nearest(double lat, double lon) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        Map<JSONObject, Double> distance = new HashMap<>();
        for (int i = 0; i < pois.length(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            list.add(poi);
            distance.put(poi, km(lat, lon, poi.getDouble("latitude"), poi.getDouble("longitude")));
        }
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            list.sort(Comparator.comparing(p -> p.optString("name")));
        } else {
            list.sort(Comparator.comparing(distance::get));
        }
        return list.subList(0, Math.min(NEARBY, list.size()));
    }

    private List<JSONObject> dealsOf(long poiId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < deals.length(); i++) {
            if (deals.getJSONObject(i).optLong("poi_id") == poiId) {
                list.add(deals.getJSONObject(i));
            }
        }
        return list;
    }

    private JSONObject poi(long id) throws JSONException {
        for (int i = 0; i < pois.length(); i++) {
            if (pois.getJSONObject(i).getLong("_id") == id) {
                return pois.getJSONObject(i);
            }
        }
        return null;
    }

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n<h1>"
                + esc(title) + "</h1>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    private static double number(String s) {
        return s == null || s.isEmpty() ? Double.NaN : Double.parseDouble(s);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static JSONArray read(Path dir, String kind) throws IOException, JSONException {
        return new JSONArray(Files.readString(dir.resolve(kind + ".json")));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return m;
    }
}
