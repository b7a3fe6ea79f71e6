// Stand-in for the app's backend, deals part: reserve and release vouchers, the payment page and the receipt.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /api-v1/deals/reserve {id, user_id, session_key, required} holds vouchers of a deal for
 * HOLD_SECONDS: the stock is maximum_redemptions less redemptions, held and paid vouchers, and each
 * user may hold or buy at most maximum_redemptions_per_user; an ended deal answers DEAL_EXPIRED.
 * POST /api-v1/deals/release {user_id, session_key, id, order_id} frees an unpaid hold.
 * GET /deals/pay?order=&key= is the payment page; POSTing its form pays the order and answers the
 * page whose script hands the order, voucher codes and receipt URL to window.GeoZone.
 * GET /deals/receipt?order=&key= is the receipt; with &email= it mails it and answers {"sent": ...}.
 */
public class DealEndpoints {
    static final long HOLD_SECONDS = 600;
    private static final DateTimeFormatter UNTIL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private static final class Order {
        long id, dealId, user, until;
        int quantity;
        boolean paid, released;
        String key;
        final List<String> vouchers = new ArrayList<>();
    }

    private final Map<Long, JSONObject> deals = new HashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final BiPredicate<Long, String> session;
    private long nextOrderId = 5001;

    private DealEndpoints(JSONArray data, BiPredicate<Long, String> session) throws IOException {
        try {
            for (int i = 0; i < data.length(); i++) {
                deals.put(data.getJSONObject(i).getLong("id"), data.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException("bad deal data", e);
        }
        this.session = session;
    }

    /** Serves the deal endpoints on http; session tells whether a user_id and session_key pair is known. */
    public static void register(HttpServer http, JSONArray deals, BiPredicate<Long, String> session) throws IOException {
        DealEndpoints endpoints = new DealEndpoints(deals, session);
        http.createContext("/api-v1/deals/", endpoints::handle);
        http.createContext("/deals/", endpoints::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            int status;
            String type = "application/json; charset=utf-8", out;
            try {
                synchronized (this) {
                    Object[] reply = switch (method + " " + path) {
                        case "POST /api-v1/deals/reserve" -> reserve(body, base);
                        case "POST /api-v1/deals/release" -> release(body);
                        case "GET /deals/pay", "POST /deals/pay" -> pay(query, method.equals("POST"), base);
                        case "GET /deals/receipt" -> receipt(query);
                        default -> json(404, new JSONObject().put("error", "not_found"));
                    };
                    status = (Integer) reply[0];
                    out = (String) reply[1];
                    if (!out.startsWith("{")) type = "text/html; charset=utf-8";
                }
            } catch (JSONException | RuntimeException e) {
                status = 400;
                out = "{\"error\":\"bad_request\"}";
            }
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private Object[] reserve(Map<String, String> form, String base) throws JSONException {
        long user = parseLong(form.get("user_id"));
        if (!session.test(user, String.valueOf(form.get("session_key")))) {
            return json(403, new JSONObject().put("error", "INVALID_SESSION"));
        }
        JSONObject deal = deals.get(parseLong(form.get("id")));
        int required = (int) parseLong(form.get("required"));
        if (deal == null) {
            return json(404, new JSONObject().put("error", "DEAL_NOT_FOUND").put("message", "This deal is no longer offered."));
        }
        if (LocalDateTime.parse(deal.getString("ends_at")).toInstant(ZoneOffset.UTC).toEpochMilli() < System.currentTimeMillis()) {
            return json(400, new JSONObject().put("error", "DEAL_EXPIRED"));
        }
        int available = available(deal, user);
        if (required < 1 || required > available) {
            return json(400, new JSONObject().put("error", "NOT_ENOUGH_AVAILABLE").put("available", available));
        }
        Order o = new Order();
        o.id = nextOrderId++;
        o.dealId = deal.getLong("id");
        o.user = user;
        o.quantity = required;
        o.until = System.currentTimeMillis() + HOLD_SECONDS * 1000;
        o.key = UUID.randomUUID().toString().replace("-", "");
        orders.put(o.id, o);
        return json(200, new JSONObject()
                .put("order", new JSONObject().put("id", o.id).put("total", total(deal, required)))
                .put("reserved", new JSONObject().put("for", HOLD_SECONDS)
                        .put("until", UNTIL.format(OffsetDateTime.now().plusSeconds(HOLD_SECONDS))))
                .put("has_saved_details", false)
                .put("webview_url", base + "/deals/pay?order=" + o.id + "&key=" + o.key));
    }

    private Object[] release(Map<String, String> form) throws JSONException {
        long user = parseLong(form.get("user_id"));
        if (!session.test(user, String.valueOf(form.get("session_key")))) {
            return json(403, new JSONObject().put("error", "INVALID_SESSION"));
        }
        Order o = orders.get(parseLong(form.get("order_id")));
        boolean released = o != null && o.user == user && o.dealId == parseLong(form.get("id")) && !o.paid;
        if (released) o.released = true;
        return json(released ? 200 : 404, new JSONObject().put("released", released));
    }

    /** The page a GET shows; the POST of its form pays a held order. */
    private Object[] pay(Map<String, String> query, boolean submit, String base) throws JSONException {
        Order o = order(query);
        if (o == null || o.paid || o.released || o.until < System.currentTimeMillis()) {
            return html(410, "<p>This reservation has ended.</p><script>window.GeoZone.paymentCanceled();</script>");
        }
        JSONObject deal = deals.get(o.dealId);
        String total = total(deal, o.quantity);
        if (!submit) {
            return html(200, "<h1>" + deal.getString("title") + "</h1><p>" + o.quantity + " voucher(s), " + total + "</p>"
                    + "<form method=\"post\"><input name=\"card\"><button>Pay</button></form>"
                    + "<button onclick=\"window.GeoZone.paymentCanceled()\">Cancel</button>");
        }
        o.paid = true;
        for (int i = 0; i < o.quantity; i++) {
            o.vouchers.add("GZ-" + o.id + "-" + (i + 1));
        }
        JSONObject result = new JSONObject()
                .put("order", new JSONObject().put("id", o.id).put("total", total))
                .put("vouchers", new JSONArray(o.vouchers))
                .put("receipt", base + "/deals/receipt?order=" + o.id + "&key=" + o.key);
        return html(200, "<p>Paid.</p><script>window.GeoZone.paymentSuccessful(" + JSONObject.quote(result.toString()) + ");</script>");
    }

    private Object[] receipt(Map<String, String> query) throws JSONException {
        Order o = order(query);
        if (o == null || !o.paid) {
            return query.containsKey("email") ? json(404, new JSONObject().put("sent", false)) : html(404, "<p>No such receipt.</p>");
        }
        String email = query.get("email");
        if (email == null) {
            return html(200, "<h1>Receipt " + o.id + "</h1><p>" + deals.get(o.dealId).getString("title") + ": "
                    + total(deals.get(o.dealId), o.quantity) + "</p><p>" + String.join("<br>", o.vouchers) + "</p>");
        }
        return json(200, new JSONObject().put("sent", email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")));
    }

    /** The order named by the query's order and key, or null. */
    private Order order(Map<String, String> query) {
        Order o = orders.get(parseLong(query.get("order")));
        return o != null && o.key.equals(query.get("key")) ? o : null;
    }

    /** Vouchers left for this user: stock less held and paid ones, capped by the per-user limit. */
    private int available(JSONObject deal, long user) throws JSONException {
        long now = System.currentTimeMillis();
        int taken = 0, mine = 0;
        for (Order o : orders.values()) {
            if (o.dealId != deal.getLong("id") || !(o.paid || (!o.released && o.until >= now))) continue;
            taken += o.quantity;
            if (o.user == user) mine += o.quantity;
        }
        int stock = deal.getInt("maximum_redemptions") - deal.optInt("redemptions") - taken;
        return Math.max(0, Math.min(stock, deal.getInt("maximum_redemptions_per_user") - mine));
    }

    private static String total(JSONObject deal, int quantity) throws JSONException {
        long cents = Math.round(deal.getLong("price") * (100 - deal.getDouble("discount")) / 100) * quantity;
        return String.format("%d.%02d NZD", cents / 100, cents % 100);
    }

    private static Object[] json(int status, JSONObject body) {
        return new Object[]{status, body.toString()};
    }

    private static Object[] html(int status, String body) {
        return new Object[]{status, "<!DOCTYPE html><html><body>" + body + "</body></html>"};
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
