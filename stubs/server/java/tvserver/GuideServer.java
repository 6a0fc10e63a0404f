/*
 * Server replacement for the app's three outside servers: the TV guide API (/tv/<apps id>/...),
 * the apps server (/apps/<apps id>/...: ads config and the three inserts) and the location lookup
 * (/json), with the ad images under /files/. It answers every call from its data files (beside
 * this source, under data/) and the current time, checks the Authorization value, and records and
 * logs users, impressions and clicks. JDK HttpServer and Gson only; loopback only.
 */
package tvserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class GuideServer {

    /** The system property the app reads for the address of this server (Server.ADDRESS_PROPERTY). */
    public static final String ADDRESS_PROPERTY = "tvguide.server";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static GuideServer running;

    private final HttpServer http;
    private final String authorization;
    private final ZoneId zone;
    private final JsonArray channels;
    private final JsonObject config;
    private final JsonObject locations;
    private final Map<String, List<Map<String, String>>> recorded = new LinkedHashMap<>();

    /**
     * Starts the server once for this process, on the given port or any free one (0), and points
     * the app's address setting at it.
     */
    public static synchronized GuideServer start(int port) throws IOException {
        if (running == null) {
            running = new GuideServer(port);
            System.setProperty(ADDRESS_PROPERTY, running.address());
        }
        return running;
    }

    public static synchronized GuideServer start() throws IOException {
        return start(0);
    }

    /** Stops the server, so that calls to its address fail until start is called again. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = new GuideServer(running);
        }
    }

    /** Serves again on the same address after stop. */
    public static synchronized void restart() throws IOException {
        running.http.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        running.http.start();
    }

    /** The port of the address setting, which restart binds again. */
    public static int port() {
        return Integer.parseInt(System.getProperty(ADDRESS_PROPERTY).replaceAll(".*:", ""));
    }

    private GuideServer(int port) throws IOException {
        Properties settings = new Properties();
        settings.load(data("server.properties"));
        authorization = settings.getProperty("authorization");
        zone = ZoneId.of(settings.getProperty("timezone"));
        channels = new JsonParser().parse(new InputStreamReader(data("channels.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        config = new JsonParser().parse(new InputStreamReader(data("ads-config.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        locations = new JsonParser().parse(new InputStreamReader(data("locations.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    // A stopped server's data and records, on an unbound HttpServer that restart binds again.
    private GuideServer(GuideServer stopped) {
        try {
            http = HttpServer.create();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        authorization = stopped.authorization;
        zone = stopped.zone;
        channels = stopped.channels;
        config = stopped.config;
        locations = stopped.locations;
        recorded.putAll(stopped.recorded);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    private static InputStream data(String name) throws IOException {
        InputStream in = GuideServer.class.getResourceAsStream("/tvserver/" + name);
        if (in == null)
            throw new IOException("no data file " + name);
        return in;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** What the inserts recorded for kind ("user", "ads-impression", "ads-click"), oldest first. */
    public static synchronized List<Map<String, String>> recorded(String kind) {
        List<Map<String, String>> list = running.recorded.get(kind);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            List<String> parts = new ArrayList<>(Arrays.asList(path.replaceAll("^/+|/+$", "").split("/+")));
            if (path.equals("/json")) {
                location(exchange);
            } else if (parts.get(0).equals("files")) {
                file(exchange, path);
            } else if (parts.size() < 3 || !(parts.get(0).equals("tv") || parts.get(0).equals("apps"))) {
                reply(exchange, 404, status(404, "no such call"));
            } else if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, status(401, "wrong Authorization"));
            } else if (parts.get(0).equals("apps")) {
                apps(exchange, parts.subList(2, parts.size()));
            } else {
                tv(exchange, parts.subList(2, parts.size()));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, status(500, String.valueOf(e)));
        }
    }

    private void location(HttpExchange exchange) throws IOException {
        String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonElement found = locations.get(caller);
        if (found == null) {
            JsonObject fail = new JsonObject();
            fail.addProperty("status", "fail");
            fail.addProperty("message", "unknown address " + caller);
            fail.addProperty("query", caller);
            reply(exchange, 404, fail);
        } else {
            reply(exchange, 200, found);
        }
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        InputStream in = path.contains("..") ? null : GuideServer.class.getResourceAsStream("/tvserver" + path);
        if (in == null) {
            reply(exchange, 404, status(404, "no such file"));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private void apps(HttpExchange exchange, List<String> call) throws IOException {
        String name = String.join("/", call);
        if (name.equals("ads-config")) {
            reply(exchange, 200, data(config));
        } else if (call.size() == 2 && call.get(0).equals("insert") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> fields = form(exchange);
            synchronized (GuideServer.class) {
                recorded.computeIfAbsent(call.get(1), k -> new ArrayList<>()).add(fields);
            }
            System.out.println("[server] insert/" + call.get(1) + " " + fields);
            reply(exchange, 200, status(200, "inserted"));
        } else {
            reply(exchange, 404, status(404, "no such call"));
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; )
            body.write(buffer, 0, n);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty())
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    private void tv(HttpExchange exchange, List<String> call) throws IOException {
        String first = call.get(0);
        String arg = call.size() > 1 ? call.get(1) : null;
        LocalDateTime now = LocalDateTime.now(zone);
        LocalDate today = now.toLocalDate();
        JsonArray result = new JsonArray();
        List<JsonObject> selected = channels(arg);

        if (call.size() == 2 && (arg.equals("programmes") || arg.equals("programmes_all"))) {
            JsonObject channel = byNameId(first);
            if (channel == null) {
                reply(exchange, 404, status(404, "no such channel"));
                return;
            }
            // programmes: today's broadcast day; programmes_all: yesterday to two days ahead.
            int from = arg.equals("programmes") ? 0 : -1, to = arg.equals("programmes") ? 0 : 2;
            days(channel, from, to, now).forEach(result::add);
        } else if (call.size() == 2 && arg.equals("channels")) {
            for (JsonElement c : channels)
                if (c.getAsJsonObject().get("channel_category").getAsString().equals(first))
                    result.add(channel(c.getAsJsonObject(), now));
        } else if (first.equals("search") && arg != null) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement c : channels)
                for (JsonObject p : days(c.getAsJsonObject(), -1, 2, now))
                    if (p.get("programme_title").getAsString().toLowerCase().contains(arg.toLowerCase()))
                        found.add(p);
            found.sort(Comparator.comparing(p -> p.get("programme_start").getAsString()));
            found.forEach(result::add);
        } else if (call.size() <= 2 && selected.isEmpty()) {
            reply(exchange, 404, status(404, "no such channels: " + arg));
            return;
        } else if (first.equals("channels") && arg == null || first.equals("favorites") && arg != null) {
            for (JsonObject c : selected)
                result.add(channel(c, now));
        } else if (first.equals("onair") || first.equals("primetime")) {
            // On air: the programme running now. Prime time: today's first programme from 21:00.
            LocalDateTime at = first.equals("onair") ? now : today.atTime(21, 0);
            for (JsonObject c : selected)
                for (JsonObject p : days(c, -1, 0, now))
                    if (first.equals("onair") ? on(p, at) : starts(p).toLocalDate().equals(today) && !starts(p).isBefore(at)
                            && (result.size() == 0 || !last(result).get("channel_id").equals(p.get("channel_id"))))
                        result.add(p);
        } else if (first.equals("today")) {
            for (JsonObject c : selected) {
                JsonObject row = channel(c, now);
                JsonArray programmes = new JsonArray();
                for (JsonObject p : days(c, -1, 0, now))
                    if (starts(p).toLocalDate().equals(today))
                        programmes.add(p);
                row.add("programmes", programmes);
                result.add(row);
            }
        } else {
            reply(exchange, 404, status(404, "no such call"));
            return;
        }
        reply(exchange, 200, data(result));
    }

    /** All channels for null, else those whose channel_id is in the comma-separated ids. */
    private List<JsonObject> channels(String ids) {
        List<JsonObject> list = new ArrayList<>();
        List<String> wanted = ids == null ? null : Arrays.asList(ids.split(","));
        for (JsonElement c : channels)
            if (wanted == null || wanted.contains(c.getAsJsonObject().get("channel_id").getAsString()))
                list.add(c.getAsJsonObject());
        return list;
    }

    private JsonObject byNameId(String nameId) {
        for (JsonElement c : channels)
            if (c.getAsJsonObject().get("channel_nameid").getAsString().equals(nameId))
                return c.getAsJsonObject();
        return null;
    }

    /** The channel's fields as the app reads them, with the title on air now. */
    private JsonObject channel(JsonObject c, LocalDateTime now) {
        JsonObject row = fields(c);
        row.addProperty("created_date", TIME.format(now));
        for (JsonObject p : days(c, -1, 0, now))
            if (on(p, now))
                row.add("programme_title", p.get("programme_title"));
        return row;
    }

    private JsonObject fields(JsonObject c) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"channel_id", "channel_name", "channel_category", "channel_active", "channel_nameid", "channel_siteurl"})
            row.add(key, c.get(key));
        row.addProperty("channel_image", address() + c.get("channel_image").getAsString());
        return row;
    }

    /** The channel's programmes of the broadcast days from today + from to today + to, in order. */
    private List<JsonObject> days(JsonObject c, int from, int to, LocalDateTime now) {
        List<JsonObject> programmes = new ArrayList<>();
        for (int day = from; day <= to; day++)
            programmes.addAll(day(c, now.toLocalDate().plusDays(day), now));
        return programmes;
    }

    /**
     * The channel's programmes of the broadcast day that begins on date: its schedule in order, a
     * slot earlier than the one before it falling on the next date. Each ends where the next
     * begins, the last where the next broadcast day begins.
     */
    private List<JsonObject> day(JsonObject c, LocalDate date, LocalDateTime now) {
        JsonArray schedule = c.getAsJsonArray("schedule");
        List<LocalDateTime> starts = new ArrayList<>();
        LocalDate on = date;
        for (int i = 0; i <= schedule.size(); i++) {
            LocalTime time = LocalTime.parse(schedule.get(i % schedule.size()).getAsJsonObject().get("start").getAsString());
            if (i == schedule.size() || !starts.isEmpty() && time.isBefore(starts.get(i - 1).toLocalTime()))
                on = i == schedule.size() ? date.plusDays(1) : on.plusDays(1);
            starts.add(on.atTime(time));
        }
        List<JsonObject> programmes = new ArrayList<>();
        int channelId = c.get("channel_id").getAsInt();
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject slot = schedule.get(i).getAsJsonObject();
            JsonObject p = fields(c);
            p.addProperty("programme_id", String.valueOf(date.toEpochDay() * 10000 + channelId * 100 + i));
            p.add("programme_title", slot.get("title"));
            p.add("programme_desc", slot.get("desc"));
            p.add("programme_category", slot.get("category"));
            p.addProperty("programme_start", TIME.format(starts.get(i)));
            p.addProperty("programme_stop", TIME.format(starts.get(i + 1)));
            p.addProperty("isonair", on(p, now) ? 1 : 0);
            programmes.add(p);
        }
        return programmes;
    }

    private static LocalDateTime starts(JsonObject p) {
        return LocalDateTime.parse(p.get("programme_start").getAsString(), TIME);
    }

    private static boolean on(JsonObject p, LocalDateTime at) {
        return !starts(p).isAfter(at) && LocalDateTime.parse(p.get("programme_stop").getAsString(), TIME).isAfter(at);
    }

    private static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = status(200, "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject status(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
