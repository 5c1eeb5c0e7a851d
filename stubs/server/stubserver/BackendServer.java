/*
 * Stand-in for the app's backend server (the maker's server cannot be had): a small HTTP server on
 * the JDK's com.sun.net.httpserver with Gson, serving the endpoints the app's Retrofit interfaces
 * call (MelrovikApi, SmsApi, LicenseApi, RobinApi). Each answer is computed from the request and
 * the server's own data (data.json plus what the app sends). Licence, trial and purchase answers
 * always refuse. Start: see README ("Backend stand-in").
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Loads the data file once in the constructor, registers each handler under a key made of the HTTP
 * method, a space and the path with outer slashes trimmed, and sends every request through the one
 * synchronized serve method, which turns a blank or non-object body into an empty JSON object and
 * sends headers with no body for HEAD. Numbers are keyed by their digits, with a leading +81
 * written as 0, so that lookups and learned names match however the app formats a number. Most
 * routes require an API key from subscriptions/register, which in turn needs a customer key from
 * customers/register; check_message reads its key from query.api_key, and the other routes read it
 * from the id field. Customers, keys, device ids, learned names and reported bodies are kept only
 * in memory, and records(kind) lets a test read what the app reported.
 */
public final class BackendServer {

    /** One answer: HTTP status and JSON body. */
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private interface Route {
        Reply handle(HttpExchange exchange, JsonObject body);
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject settings;
    /** Own number data, keyed by digits only. */
    private final Map<String, JsonObject> numbers = new LinkedHashMap<>();
    private final JsonArray blackList;
    private final List<String> dangerList = new ArrayList<>();
    private final JsonArray news;
    private final Map<String, String> customers = new HashMap<>();
    private final Set<String> apiKeys = new HashSet<>();
    private final Set<String> robinDeviceIds = new HashSet<>();
    /** What the app reported, by kind: black_list_result, usage_log, fcm_token, push_open, ... */
    private final Map<String, List<JsonObject>> records = new HashMap<>();

    public BackendServer(InetSocketAddress address, Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        settings = data.getAsJsonObject("settings");
        for (JsonElement n : data.getAsJsonArray("numbers")) {
            JsonObject entry = n.getAsJsonObject();
            numbers.put(digits(entry.get("callerid").getAsString()), entry);
        }
        blackList = data.getAsJsonArray("black_list");
        for (JsonElement d : data.getAsJsonArray("danger_list")) {
            dangerList.add(d.getAsString().toLowerCase(Locale.ROOT));
        }
        news = data.getAsJsonArray("news");
        addRoutes();
        http = HttpServer.create(address, 0);
        http.createContext("/", this::serve);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        BackendServer server = new BackendServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), data);
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + server.getPort());
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Route route = routes.get(exchange.getRequestMethod() + " " + path);
        Reply reply;
        if (route == null) {
            reply = error(404, "no such endpoint: " + path);
        } else {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            reply = route.handle(exchange, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        }
        byte[] bytes = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(reply.status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void addRoutes() {
        // API key: a customer per provisional id, then an API key per customer. No trial time.
        post("customers/register", (ex, b) -> {
            String customerKey = "c-" + UUID.randomUUID();
            customers.put(customerKey, str(b, "provisional_id"));
            return ok(obj("customer_key", customerKey, "remain_millis", 0));
        });
        post("subscriptions/register", (ex, b) -> {
            if (!customers.containsKey(str(b, "customer_key"))) return error(404, "unknown customer");
            String apiKey = "k-" + UUID.randomUUID();
            apiKeys.add(apiKey);
            return ok(obj("api_key", apiKey));
        });

        // Licence, trial and purchase: always refused.
        post("subscriptions/check", (ex, b) -> known(b) ? ok(notPaid()) : error(404, "unknown api key"));
        post("mobile_info", (ex, b) -> known(b) ? ok(notPaid()) : error(404, "unknown api key"));
        post("trials/check", (ex, b) -> ok(obj("active", 0, "trialable", 0)));
        post("trials/get", (ex, b) -> ok(obj("remain_millis", 0)));
        post("check_google_purchase", (ex, b) -> ok(obj("phase", 0, "status", "not paid", "active", 0,
                "customer_code", str(b, "id"))));
        post("market/check2", (ex, b) -> {
            JsonObject r = obj("magi_result_code", "NG", "contract_type", 0, "market_result_code", 0,
                    "bu_flg", 0, "life_log_flg", 0, "bu_contract_date", "", "bu_cancel_date", "",
                    "error", false, "retry", false, "basil_retry", false, "basil_error", false);
            r.add("basil_contracts_info", new JsonArray());
            return ok(r);
        });
        post("customers/info", (ex, b) -> ok(obj("active", 0)));
        // A device is linked only to a licence, and no key here holds one: a known key stays unlinked.
        post("devices/register", (ex, b) -> known(b) ? record("devices_register", b, obj("result", 0))
                : error(404, "unknown api key"));
        post("devices/auth", (ex, b) -> ok(obj("active", 0)));
        post("subscriptions/condition/update", (ex, b) -> record("user_status", b));

        // Caller ID: own number data, which corrections, provided info and upvotes add to.
        for (String path : new String[]{"callerids_info", "callerids_info/in", "callerids_info/out",
                "callerids_info/manually"}) {
            post(path, (ex, b) -> {
                if (!known(b)) return error(401, "unknown api key");
                JsonArray results = new JsonArray();
                for (JsonElement n : array(b, "p_array")) {
                    // One result per number asked for; an unknown number has an empty name.
                    JsonObject entry = numbers.getOrDefault(digits(n.getAsString()), new JsonObject());
                    results.add(obj("callerid", n.getAsString(), "name", str(entry, "name"),
                            "area", str(entry, "area")));
                }
                JsonObject r = obj("phase", "31", "p_number", String.valueOf(results.size()), "p_detail_number", "0");
                r.add("p_array", results);
                return ok(r);
            });
        }
        post("correction_request", (ex, b) -> learn(b, "correct_name"));
        post("provision_info", (ex, b) -> learn(b, "name"));
        post("positive_feedback", (ex, b) -> learn(b, "origin_name"));

        // Black list: entries newer than the app's revision, and the app's report of the outcome.
        post("black_list_diff/1", (ex, b) -> {
            if (!known(b)) return error(401, "unknown api key");
            int since = b.has("p_number") ? b.get("p_number").getAsInt() : 0;
            int latest = since;
            JsonArray diff = new JsonArray();
            for (JsonElement e : blackList) {
                JsonObject entry = e.getAsJsonObject();
                int revision = entry.get("revision").getAsInt();
                latest = Math.max(latest, revision);
                if (revision > since) {
                    diff.add(obj("callerid", str(entry, "callerid"), "source_list", str(entry, "source_list"),
                            "modified", revision));
                }
            }
            JsonObject r = obj("phase", 3, "p_number", latest);
            r.add("p_array", diff);
            return ok(r);
        });
        post("black_list_result", (ex, b) -> {
            if (!known(b)) return error(401, "unknown api key");
            records("black_list_result").add(b);
            long next = System.currentTimeMillis() / 1000 + settings.get("black_list_interval_seconds").getAsLong();
            JsonObject r = obj("phase", 3, "p_number", b.has("p_number") ? b.get("p_number").getAsInt() : 0,
                    "p_detail_number", next);
            r.add("p_array", new JsonArray());
            return ok(r);
        });

        post("usage_log2", (ex, b) -> {
            if (!known(b)) return error(401, "unknown api key");
            records("usage_log").add(b);
            JsonObject r = obj("phase", 0, "p_number", array(b, "p_array").size(), "p_detail_number", 0);
            r.add("p_array", new JsonArray());
            return ok(r);
        });
        post("notifications", (ex, b) -> known(b) ? new Reply(200, news) : error(401, "unknown api key"));
        post("fcm/token/register", (ex, b) -> known(b) ? record("fcm_token", b) : error(401, "unknown api key"));
        post("fcm/notification/open", (ex, b) -> record("push_open", b));

        // Answers from the server's settings. The sign-in client's connect check asks for its latest version.
        routes.put("HEAD res/LOLa/resources/Android/latest_version.json",
                (ex, b) -> record("connect_check", b, settings.get("sign_in_latest_version")));
        post("get_services_status", (ex, b) -> {
            JsonObject status = settings.getAsJsonObject("services_status");
            JsonObject r = new JsonObject();
            for (String key : status.keySet()) r.add(key, obj("available", status.get(key).getAsInt()));
            return ok(r);
        });
        post("required_app_version", (ex, b) -> {
            String pkg = b.has("p_array") ? str(b.getAsJsonObject("p_array"), "package") : "";
            JsonElement version = settings.getAsJsonObject("required_app_version").get(pkg);
            if (version == null) return error(404, "unknown package");
            JsonObject r = obj("phase", "0", "p_number", "0", "p_detail_number", "0");
            r.add("p_array", obj("version", version.getAsInt()));
            return ok(r);
        });

        // SMS checks against the server's danger list.
        post("check_message", (ex, b) -> {
            JsonObject q = b.has("query") ? b.getAsJsonObject("query") : new JsonObject();
            if (!apiKeys.contains(str(q, "api_key"))) return error(401, "unknown api key");
            JsonObject message = q.has("message") ? q.getAsJsonObject("message") : new JsonObject();
            boolean danger = dangerous(str(q, "sender"), str(message, "text"), str(q, "subject"));
            return ok(obj("action", danger ? 2 : 1));
        });
        post("messages/check", (ex, b) -> {
            if (!known(b)) return error(401, "unknown api key");
            boolean danger = dangerous(str(b, "sender"), str(b, "text"), str(b, "subject"));
            return ok(obj("is_danger", danger ? 1 : 0));
        });

        // Robin: a device id per token, and usages only for an id it issued.
        routes.put("POST util/device-id", (ex, b) -> {
            if (header(ex, "x-robin-token").isEmpty() || header(ex, "x-robin-application-id").isEmpty()) {
                return robinError("RBN-ERROR-1001", "token and application id are required");
            }
            String deviceId = "d-" + UUID.randomUUID();
            robinDeviceIds.add(deviceId);
            return ok(obj("deviceId", deviceId));
        });
        routes.put("PUT app-usages", (ex, b) -> {
            if (!robinDeviceIds.contains(str(b, "deviceId"))) {
                return robinError("RBN-ERROR-1006", "invalid device id");
            }
            records("app_usage").add(b);
            return ok(obj("result", "OK"));
        });
    }

    private void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    private boolean known(JsonObject body) {
        return apiKeys.contains(str(body, "id"));
    }

    private boolean dangerous(String... texts) {
        for (String text : texts) {
            String t = text.toLowerCase(Locale.ROOT);
            String d = digits(text);
            for (String entry : dangerList) {
                if (t.contains(entry) || (!d.isEmpty() && d.equals(digits(entry)))) return true;
            }
        }
        return false;
    }

    /** Adds the number in p_array to the number data under the name in nameField. */
    private Reply learn(JsonObject body, String nameField) {
        if (!known(body)) return error(401, "unknown api key");
        JsonObject feedback = body.has("p_array") ? body.getAsJsonObject("p_array") : new JsonObject();
        String number = digits(str(feedback, "number"));
        String name = str(feedback, nameField);
        if (number.isEmpty() || name.isEmpty()) return error(400, "number and name are required");
        JsonObject entry = numbers.computeIfAbsent(number, n -> obj("callerid", n, "name", name, "area", ""));
        entry.addProperty("name", name);
        return ok(new JsonObject());
    }

    private Reply record(String kind, JsonObject body) {
        return record(kind, body, new JsonObject());
    }

    private Reply record(String kind, JsonObject body, JsonElement answer) {
        records(kind).add(body);
        return ok(answer);
    }

    public synchronized List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private static JsonObject notPaid() {
        JsonObject r = obj("p_number", 0, "p_detail_number", 0, "phase", 0);
        r.add("p_array", new JsonArray());
        return r;
    }

    /** Robin reports errors in a 200 answer with no result, as RobinSyncWorker reads them. */
    private static Reply robinError(String code, String message) {
        JsonObject r = new JsonObject();
        r.add("errors", obj("code", code, "message", message));
        return new Reply(200, r);
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply error(int status, String message) {
        return new Reply(status, obj("error", message));
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The digits of a phone number, with +81 written as a leading 0. */
    private static String digits(String number) {
        String d = number.replaceAll("[^0-9]", "");
        return number.trim().startsWith("+81") ? "0" + d.substring(2) : d;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else o.addProperty(key, String.valueOf(value));
        }
        return o;
    }
}
