package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubs.server.Json.arr;
import static stubs.server.Json.both;
import static stubs.server.Json.integer;
import static stubs.server.Json.o;
import static stubs.server.Json.str;

/**
 * Replacement server: one local program standing in for every remote host the app calls (the
 * movies backend, the theater/Vista backend of the core library, the push-notification admin, and
 * the payment gateways as a billing stand-in). The app sends every request here (system property
 * app.server), so routing is by path alone, with the host prefixes "mobilecomjson/",
 * "vista/country/{cc}/" and any "*.svc/" segment dropped. State lives in memory, seeded from
 * stubs/server/data/seed.json; images are solid PNGs drawn here. Routes (after the prefixes):
 * <pre>
 * Theater:  GET cities[?latitude&amp;longitude] | movies?city= | movies/premieres | cinemas
 *           GET cinemas/{c}/sessions/{s}/tickets | .../tickets-for-barcode?voucherBarcode= | .../seat-plan[?userSessionId=]
 *           GET concession-items-grouped-by-tabs?cinemaId= (the theater's menu and prices)
 *           GET films/{scheduledFilmId}/genre-id | genres/{genreId};  GET settings[/country/{cc}]
 *           GET content/country/{cc}/promotions?cinemaId=;  GET api/v1/appConfigurations/getCurrentTime
 * Orders:   POST order/tickets (add; vouchers when a TicketType has OptionalBarcode or no SelectedSeats;
 *           removal when TicketRemovals) | DELETE order/tickets | order/vouchers (DELETE: drop vouchers) | order/seats
 *           | order/concessions | order/cancel (by InternalOrderId, or every open order of UserSessionId) | order/payment
 * Loyalty:  POST member/validate | member/create | member/update | member/password/reset | member/card/replace
 *           | booking/search | booking/cancel, POST /loyalty/tokens | /loyalty/tokens/verify
 * Payments: POST payments/commands (gateway.partner paymentez: LIST_CARDS, ADD_CARD, DELETE_CARD, VERIFY;
 *           payu: GET_TOKENS, CREATE_TOKEN, REMOVE_TOKEN, GET_BANKS_LIST, SUBMIT_TRANSACTION)
 *           POST payments/country/{cc}/gateway/{gw} {internalOrderId, paymentType, payload, vista:{body}} starts a payment,
 *           GET [payments/country/{cc}/]orders/{id}/status polls it, POST payments/country/{cc}/gateway/{gw}/confirmation (OTP)
 *           POST payments-api/4.0/service.cgi (PayU)
 * Push:     api/v1/device/register | ws/devices/mac | ws/devices/installation | api/v1/notifications[/available|/read|/count]
 *           | api/v1/device/create/register/automatic_push | api/v1/devices/remove/group
 *           | api/v1/concessions | api/v1/transaction[/state]
 * Images:   GET img/{kind}/{name}.png
 * </pre>
 */
public final class Server {
    private final HttpServer http;
    private final Cinema cinema;
    private final Gateway gateway;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, Integer> services = new ConcurrentHashMap<>();
    private volatile int outage;
    private volatile long paymentStartDelay;

    private Server(HttpServer http, Cinema cinema) {
        this.http = http;
        this.cinema = cinema;
        this.gateway = new Gateway(cinema);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Server server = new Server(http, new Cinema(loadSeed()));
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The billing stand-in declines every charge and card verification. Tests alone may switch it
     * to approve; nothing in the server or the app calls this.
     */
    public void approvePayments(boolean approve) {
        synchronized (cinema) {
            cinema.approving = approve;
        }
    }

    /** Schedules one more session of a seeded film at a theater, days from today at a local time, in the given formats (short names). */
    public void addSession(String filmId, String cinemaId, int day, String time, String... formats) {
        synchronized (cinema) {
            Cinema.Show show = new Cinema.Show();
            show.id = 10001 + cinema.shows.size();
            show.cinemaId = cinemaId;
            show.film = cinema.films.get(filmId);
            show.start = java.time.LocalDate.now(cinema.zone).plusDays(day).atTime(java.time.LocalTime.parse(time));
            show.screen = 9;
            show.attributes = new JsonArray();
            for (String format : formats) show.attributes.add(o("description", format, "shortName", format));
            cinema.shows.put(show.id, show);
        }
    }

    /** Moves the server's clock forward, so a test can see the 12-minute hold run out. */
    public void advanceClock(long millis) {
        synchronized (cinema) {
            cinema.clockOffset += millis;
        }
    }

    /** Test-only: answers every request with this HTTP error status, as a backend outage does (0 serves again). */
    public void outage(int status) {
        outage = status;
    }

    /** Test-only: each payment start reaches the gateway this many milliseconds late, as over a slow network. */
    public void paymentStartDelay(long millis) {
        paymentStartDelay = millis;
    }

    /** Sets how many of a concession item every theater has left at the counter (instead of what the seed says). */
    public void concessionStock(String itemId, int left) {
        synchronized (cinema) {
            for (String cinemaId : cinema.theaters.keySet()) cinema.stock.put(cinemaId + "/" + itemId, left);
        }
    }

    /** What the server has "sent" by e-mail or bank (codes, verification charges, receipts) to an address. */
    public List<String> outbox(String email) {
        synchronized (cinema) {
            return new ArrayList<>(cinema.outbox.getOrDefault(email.toLowerCase(), List.of()));
        }
    }

    /** Test-only: the distributor puts sale conditions on a seeded film (the message is HTML). */
    public void saleConditions(String filmId, String message) {
        synchronized (cinema) {
            cinema.films.get(filmId).addProperty("saleConditionMessage", message);
        }
    }

    /** Test-only: the push admin already holds a device with this MAC address under the installation id (as before a reinstall). */
    public void knownDevice(String installationId, String mac) {
        synchronized (cinema) {
            cinema.installations.computeIfAbsent(installationId, k -> new Cinema.Installation()).mac = mac;
        }
    }

    /** The push token and the subscribed groups the push admin holds for an installation id (null if unknown). */
    public List<String> device(String installationId) {
        synchronized (cinema) {
            Cinema.Installation inst = cinema.installations.get(installationId);
            if (inst == null) return null;
            List<String> device = new ArrayList<>(List.of(String.valueOf(inst.token)));
            device.addAll(new java.util.TreeSet<>(inst.groups));
            return device;
        }
    }

    /** The push admin's devices: each installation id with its push token and groups. */
    public Map<String, List<String>> devices() {
        synchronized (cinema) {
            Map<String, List<String>> devices = new TreeMap<>();
            for (String id : cinema.installations.keySet()) devices.put(id, device(id));
            return devices;
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on http://127.0.0.1:" + server.port());
    }

    private static JsonObject loadSeed() throws IOException {
        String configured = System.getProperty("stubs.seed");
        List<Path> candidates = new ArrayList<>();
        if (configured != null) candidates.add(Paths.get(configured));
        candidates.add(Paths.get("stubs/server/data/seed.json"));
        try {
            Path p = Paths.get(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) candidates.add(p.resolve("stubs/server/data/seed.json"));
        } catch (Exception ignored) {
            // no code location: the working directory is the only place looked at
        }
        for (Path p : candidates) {
            if (Files.isRegularFile(p)) return Json.parse(Files.readString(p)).getAsJsonObject();
        }
        try (InputStream in = Server.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in != null) return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        throw new IOException("seed.json not found (looked in " + candidates + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (outage != 0) {
            ex.getRequestBody().readAllBytes();
            send(ex, outage, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
            String n = path.replaceFirst("^/+", "").replaceFirst("(?i)^mobilecomjson/", "")
                    .replaceFirst("(?i)^vista/country/[a-z]{2}/", "").replaceAll("(?i)(^|/)[a-z]+\\.svc/", "$1");
            if (n.endsWith("/")) n = n.substring(0, n.length() - 1);
            if (n.toLowerCase(Locale.ROOT).startsWith("img/")) {
                send(ex, 200, "image/png", image(n));
                return;
            }
            JsonObject query = new JsonObject();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JsonElement body = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (paymentStartDelay > 0 && PAYMENT.matcher(n.toLowerCase(Locale.ROOT)).matches()) LockSupport.parkNanos(paymentStartDelay * 1_000_000L);
            JsonElement result;
            synchronized (cinema) {
                cinema.expireHolds();
                result = route(ex.getRequestMethod().toUpperCase(Locale.ROOT), n, query, body);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            String text = result == null ? o("Result", 404, "status", 404, "message", "Unknown path " + path).toString()
                    : Json.GSON.toJson(result).replace("\"/img/", "\"http://" + host + "/img/");
            send(ex, result == null ? 404 : 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (NotFound e) {
            send(ex, 404, "application/json; charset=utf-8",
                    o("status", 404, "success", false, "message", e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", o("Result", 500, "message", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final Pattern SESSION = Pattern.compile("cinemas/([^/]+)/sessions/(\\d+)/([a-z-]+)");
    private static final Pattern STATUS = Pattern.compile("(?:.*/)?orders?/([^/]+)/status");
    private static final Pattern PAYMENT = Pattern.compile("payments(?:/country/[a-z]+/gateway/[^/]+|/orders/([^/]+))?");

    private JsonElement route(String method, String n, JsonObject query, JsonElement body) {
        String p = n.toLowerCase(Locale.ROOT);
        String[] seg = n.split("/");
        Matcher m;
        if (p.endsWith("appconfigurations/getcurrenttime")) {
            return o("status", "success", "current_time", Cinema.ISO.format(cinema.localNow()));
        }
        if (p.startsWith("api/v1/") || p.startsWith("ws/")) return push(p, merge(query, body));
        if (p.endsWith("service.cgi")) return gateway.payuService(body);
        if (p.equals("payments/commands")) return gateway.command(body);
        if (p.startsWith("payments/") && p.endsWith("/confirmation")) return gateway.confirm(body);
        if (method.equals("GET") && (m = STATUS.matcher(p)).matches()) return gateway.status(seg[seg.length - 2]);
        if (method.equals("POST") && (m = PAYMENT.matcher(p)).matches()) return gateway.startPayment(body, m.group(1));
        if (p.equals("loyalty/tokens")) return cinema.createEmailToken(body);
        if (p.equals("loyalty/tokens/verify")) return cinema.verifyEmailToken(body);
        if (p.equals("cities")) return cinema.cities(merge(query, body));
        if (p.equals("movies/premieres")) return cinema.premieres();
        if (p.equals("cinemas")) return cinema.theatersWithCover();
        if (p.equals("movies")) return cinema.movies(str(merge(query, body), "city"));
        if ((m = SESSION.matcher(p)).matches()) {
            int session = Integer.parseInt(m.group(2));
            switch (m.group(3)) {
                case "tickets":
                    return withResult("Tickets", cinema.tickets(session, str(query, "userSessionId")));
                case "tickets-for-barcode":
                    return withResult("Tickets", cinema.voucherTickets(session, str(query, "voucherBarcode")));
                case "seat-plan":
                    return cinema.seatPlan(seg[1], session, str(query, "userSessionId"));
                default:
                    return null;
            }
        }
        if (p.equals("concession-items-grouped-by-tabs")) return cinema.concessionTabs(str(query, "cinemaId"));
        if (p.equals("order/tickets")) {
            if (method.equals("DELETE") || Json.get(body, "TicketRemovals") != null) return cinema.removeTickets(body);
            boolean barcode = false;
            for (JsonElement t : arr(body, "TicketTypes")) barcode |= str(t, "OptionalBarcode") != null;
            return barcode || arr(body, "SelectedSeats").size() == 0 ? cinema.addVouchers(body) : cinema.addTickets(body);
        }
        if (p.equals("order/vouchers")) return method.equals("DELETE") ? cinema.removeTickets(body) : cinema.addVouchers(body);
        if (p.equals("order/seats")) return cinema.addSeats(body);
        if (p.equals("order/concessions")) return cinema.addConcessions(body);
        if (p.equals("order/cancel")) return cinema.cancel(body);
        if (p.equals("order/payment")) return cinema.completeOrder(body);
        if (p.equals("member/validate")) return cinema.validate(body);
        if (p.equals("member/create")) return cinema.createMember(body);
        if (p.equals("member/update")) return cinema.updateMember(body);
        if (p.equals("member/password/reset")) return cinema.recoverPassword(body);
        if (p.equals("member/card/replace")) return cinema.replaceCard(body);
        if (p.equals("booking/search")) return cinema.bookings(body);
        if (p.equals("booking/cancel")) return cinema.cancelReserve(body);
        if (seg.length == 3 && p.startsWith("films/") && p.endsWith("/genre-id")) return cinema.genreIds(seg[1]);
        if (seg.length == 2 && p.startsWith("genres/")) return cinema.genre(seg[1]);
        if (p.startsWith("settings")) return cinema.settings();
        if (p.endsWith("promotions")) return cinema.promotions(str(query, "cinemaId"));
        return null;
    }

    private static JsonObject withResult(String key, JsonArray list) {
        JsonObject r = new JsonObject();
        both(r, key, list);
        both(r, "Result", 0);
        return r;
    }

    private static JsonObject merge(JsonObject query, JsonElement body) {
        JsonObject in = query.deepCopy();
        if (body.isJsonObject()) body.getAsJsonObject().entrySet().forEach(e -> in.add(e.getKey(), e.getValue()));
        // checkByMAC may send the MAC address as a bare JSON string
        if (body.isJsonPrimitive()) in.add("mac", body);
        return in;
    }

    // ---------------------------------------------------------------- push-notification admin

    /**
     * What the push admin can't find, answered with HTTP 404. The device lookup by MAC and the device registration
     * keep answering in the body's status, which is what their callers read.
     */
    private static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    private static JsonObject ok(Object... more) {
        JsonObject r = o(more);
        r.addProperty("status", 200);
        r.addProperty("success", true);
        r.addProperty("message", "ok");
        return r;
    }

    private Set<String> notificationIds() {
        Set<String> ids = new HashSet<>();
        for (JsonElement n : arr(cinema.seed, "notifications")) ids.add(str(n, "id"));
        return ids;
    }

    private Cinema.Installation installation(JsonObject in) {
        String id = str(in, "installation_id");
        if (id == null) id = str(in, "installationId");
        if (id == null || id.isEmpty()) return null;
        return cinema.installations.get(id);
    }

    private JsonElement push(String p, JsonObject in) {
        Cinema.Installation inst;
        switch (p) {
            case "ws/devices/mac": {
                String mac = str(in, "mac");
                for (Map.Entry<String, Cinema.Installation> e : cinema.installations.entrySet()) {
                    if (mac != null && mac.equals(e.getValue().mac)) return ok("installation_id", e.getKey());
                }
                return o("status", 404, "success", false, "message", "Unknown device");
            }
            case "ws/devices/installation": {
                String id = "inst-" + cinema.newId();
                Cinema.Installation created = cinema.installations.computeIfAbsent(id, k -> new Cinema.Installation());
                created.mac = str(in, "mac");
                return ok("installation_id", id);
            }
            case "api/v1/device/register":
                inst = installation(in);
                if (inst == null) return o("status", 404, "success", false, "message", "Unknown installation");
                inst.token = str(in, "token");
                if (str(in, "mac") != null) inst.mac = str(in, "mac");
                return ok();
            case "api/v1/notifications":
            case "api/v1/notifications/count": {
                inst = installation(in);
                if (inst == null) throw new NotFound("Unknown installation");
                JsonArray list = new JsonArray();
                int unread = 0;
                for (JsonElement n : arr(cinema.seed, "notifications")) {
                    String id = str(n, "id");
                    if (inst.deleted.contains(id)) continue;
                    boolean read = inst.read.contains(id);
                    if (!read) unread++;
                    JsonArray pictures = new JsonArray();
                    String url = "/img/notice/" + str(n, "image") + ".png";
                    pictures.add(o("picture_url", url, "image_url", url));
                    list.add(o("read", read, "notification", o("id", integer(n, 0, "id"), "identifier", integer(n, 0, "identifier"), "title", str(n, "title"),
                            "name", str(n, "name"), "message", str(n, "message"), "tag_name", str(n, "tag_name"), "push_type", "1",
                            "start_date", Cinema.ISO.format(cinema.localNow().toLocalDate().plusDays(integer(n, 0, "day")).atTime(9, 0)),
                            "pictures", pictures, "videos", new JsonArray())));
                }
                return p.endsWith("count") ? ok("badge", unread) : ok("group_by_notifications", list);
            }
            case "api/v1/notifications/available":
            case "api/v1/notifications/read":
                inst = installation(in);
                if (inst == null || !notificationIds().contains(str(in, "id")) || inst.deleted.contains(str(in, "id"))) {
                    throw new NotFound("Unknown notification");
                }
                (p.endsWith("read") ? inst.read : inst.deleted).add(str(in, "id"));
                return ok();
            case "api/v1/device/create/register/automatic_push":
            case "api/v1/devices/remove/group":
                inst = installation(in);
                if (inst == null) throw new NotFound("Unknown installation");
                for (JsonElement g : arr(in, "groups")) {
                    String name = g.isJsonObject() ? str(g, "name") : g.getAsString();
                    if (p.contains("remove")) inst.groups.remove(name);
                    else inst.groups.add(name);
                }
                return ok("groups", Json.GSON.toJsonTree(inst.groups));
            case "api/v1/transaction": {
                String id = cinema.newId();
                // The app reads service_id and customer_id as numbers: the service's number here, and the member id of the e-mail (0 for a guest).
                Cinema.Member customer = cinema.memberByLogin(str(in, "email"));
                JsonObject tx = o("id", id, "service_id", services.computeIfAbsent(String.valueOf(str(in, "service")), k -> services.size() + 1),
                        "customer_id", customer == null ? 0 : Long.parseLong(str(customer.data, "MemberId")), "state", "pendiente");
                cinema.pushTransactions.put(id, tx);
                return tx;
            }
            case "api/v1/transaction/state": {
                JsonObject tx = cinema.pushTransactions.get(str(in, "transaction_id"));
                if (tx == null) throw new NotFound("Unknown transaction");
                tx.addProperty("state", str(in, "state"));
                return ok("transaction", tx);
            }
            case "api/v1/concessions":
                cinema.mail(str(in, "email"), "Plantilla " + str(in, "template") + ": " + Json.get(in, "params_to_json"));
                return ok();
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- placeholder images

    /** A solid PNG whose size follows the kind of image and whose colour follows its name. */
    private byte[] image(String path) {
        return images.computeIfAbsent(path, key -> {
            String kind = key.split("/").length > 2 ? key.split("/")[1] : "";
            int w = 240, h = 240;
            if (kind.equals("poster")) { w = 270; h = 400; }
            else if (kind.equals("banner")) { w = 720; h = 300; }
            else if (!kind.equals("concession")) { w = 480; h = 270; }
            float hue = (key.hashCode() & 0xffff) / 65536f;
            int rgb = java.awt.Color.HSBtoRGB(hue, 0.45f, 0.55f);
            return png(w, h, rgb);
        });
    }

    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array();
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
