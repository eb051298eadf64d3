package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static stubs.server.Json.arr;
import static stubs.server.Json.bool;
import static stubs.server.Json.both;
import static stubs.server.Json.get;
import static stubs.server.Json.integer;
import static stubs.server.Json.o;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

/**
 * In-memory state of the replacement server (a stand-in for the app's theater, loyalty, push and
 * payment hosts): theaters, films and sessions seeded from data/seed.json with dates relative to
 * today, members, orders holding seats for 12 minutes, bookings, saved cards, gateway transactions
 * and push installations. Every charge and card verification is declined unless a test has called
 * {@link Server#approvePayments(boolean)}.
 */
final class Cinema {
    static final long HOLD_MILLIS = 12 * 60 * 1000L;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter ISO_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    final JsonObject seed;
    final ZoneId zone = ZoneId.systemDefault();
    final Random random = new Random();
    long clockOffset;
    boolean approving;
    int nextId = 1000;

    final Map<String, JsonObject> theaters = new LinkedHashMap<>();
    final Map<String, String> theaterCity = new LinkedHashMap<>();
    final Map<String, JsonObject> films = new LinkedHashMap<>();
    final Map<Integer, Show> shows = new LinkedHashMap<>();
    final Map<String, JsonObject> ticketTypes = new LinkedHashMap<>();
    final Map<String, JsonObject> concessionItems = new LinkedHashMap<>();
    /** What a theater's counter has left of a concession item, by "cinemaId/itemId"; an item not listed is not counted. */
    final Map<String, Integer> stock = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> sessionMembers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, List<String>> outbox = new LinkedHashMap<>();
    final Map<String, long[]> emailTokens = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> cards = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> payuTokens = new LinkedHashMap<>();
    final Map<String, JsonObject> payuTransactions = new LinkedHashMap<>();
    final Map<String, Installation> installations = new LinkedHashMap<>();
    final Map<String, JsonObject> pushTransactions = new LinkedHashMap<>();
    final List<String> voucherBarcodes = new ArrayList<>();

    static final class Show {
        int id;
        String cinemaId;
        JsonObject film;
        LocalDateTime start;
        int screen;
        JsonArray attributes;
    }

    static final class Member {
        JsonObject data;
        String password;
        boolean webActivated;
        int points;
    }

    static final class Order {
        String id;
        String userSessionId;
        String cinemaId;
        int sessionId;
        String clientId;
        String state = "OPEN";
        long created;
        final List<JsonObject> tickets = new ArrayList<>();
        final List<int[]> seats = new ArrayList<>();
        final Map<String, JsonObject> concessions = new LinkedHashMap<>();
        final Deque<String> statuses = new ArrayDeque<>();
        JsonObject gatewayResponse;
        String transactionId;
        String otp;
        String email;
        String name;
        String phone;
        String bookingId;
        int bookingNumber;
        long paidAt;
    }

    static final class Installation {
        String mac;
        String token;
        final Set<String> groups = new HashSet<>();
        final Set<String> deleted = new HashSet<>();
        final Set<String> read = new HashSet<>();
    }

    Cinema(JsonObject seed) {
        this.seed = seed;
        for (JsonElement city : arr(seed, "cities")) {
            for (JsonElement t : arr(city, "theaters")) {
                JsonObject theater = t.getAsJsonObject().deepCopy();
                theater.addProperty("city", str(city, "name"));
                theaters.put(str(t, "cinemaId"), theater);
                JsonObject counter = obj(t, "counter");
                if (counter != null) counter.entrySet().forEach(e -> stock.put(str(t, "cinemaId") + "/" + e.getKey(), e.getValue().getAsInt()));
                theaterCity.put(str(t, "cinemaId"), str(city, "name"));
            }
        }
        LocalDate today = LocalDate.now(zone);
        int sessionId = 10001;
        for (JsonElement f : arr(seed, "films")) {
            JsonObject film = f.getAsJsonObject();
            films.put(str(film, "corporateFilmId"), film);
            int screen = 1;
            for (JsonElement cinema : arr(film, "cinemas")) {
                for (JsonElement day : arr(film, "days")) {
                    for (JsonElement time : arr(film, "times")) {
                        Show show = new Show();
                        show.id = sessionId++;
                        show.cinemaId = cinema.getAsString();
                        show.film = film;
                        show.start = LocalDateTime.of(today.plusDays(day.getAsInt()), LocalTime.parse(time.getAsString()));
                        show.screen = screen;
                        show.attributes = arr(film, "attributes");
                        shows.put(show.id, show);
                    }
                }
                screen++;
            }
        }
        for (JsonElement t : arr(seed, "tickets")) ticketTypes.put(str(t, "TicketTypeCode"), withTicketDefaults(t.getAsJsonObject()));
        JsonObject voucher = obj(seed, "voucherTicket");
        ticketTypes.put(str(voucher, "TicketTypeCode"), withTicketDefaults(voucher));
        for (JsonElement b : arr(seed, "voucherBarcodes")) voucherBarcodes.add(b.getAsString());
        for (JsonElement tab : arr(seed, "concessionTabs")) {
            for (JsonElement item : arr(tab, "items")) concessionItems.put(str(item, "Id"), withItemDefaults(item.getAsJsonObject()));
        }
        for (JsonElement m : arr(seed, "members")) {
            Member member = new Member();
            member.data = m.getAsJsonObject().deepCopy();
            member.password = str(m, "Password");
            member.webActivated = bool(m, "webActivated");
            member.points = integer(m, 0, "points");
            for (String k : new String[]{"Password", "webActivated", "points"}) member.data.remove(k);
            members.put(str(m, "MemberId"), member);
        }
    }

    private static JsonObject withTicketDefaults(JsonObject t) {
        JsonObject ticket = t.deepCopy();
        for (String k : new String[]{"DescriptionAlt", "LongDescriptionAlt", "HOPK", "HeadOfficeGroupingCode", "PriceGroupCode", "ThirdPartyMembershipName"}) {
            if (!ticket.has(k)) ticket.addProperty(k, "");
        }
        if (!ticket.has("SalesChannels")) ticket.add("SalesChannels", new JsonArray());
        if (!ticket.has("PackageContent")) ticket.add("PackageContent", o("Tickets", new JsonArray(), "Concessions", new JsonArray()));
        ticket.addProperty("SurchargeAmount", integer(ticket, 0, "TotalTicketFeeAmountInCents"));
        return ticket;
    }

    private static JsonObject withItemDefaults(JsonObject i) {
        JsonObject item = i.deepCopy();
        for (String k : new String[]{"DescriptionAlt", "ExtendedDescriptionAlt", "HeadOfficeItemCode", "ItemClassCode", "RecognitionExpiryDate", "LoyaltyDiscountCode"}) {
            if (!item.has(k)) item.addProperty(k, "");
        }
        // The app reads RecognitionId as a number.
        if (!item.has("RecognitionId")) item.addProperty("RecognitionId", 0);
        for (String k : new String[]{"PackageChildItems", "AlternateItems", "ModifierGroups", "SmartModifiers", "DescriptionTranslations"}) {
            if (!item.has(k)) item.add(k, new JsonArray());
        }
        if (!item.has("CoverImageUrl")) item.addProperty("CoverImageUrl", "/img/concession/" + str(item, "Id") + ".png");
        if (!item.has("IsAvailableForPickupAtCounter")) item.addProperty("IsAvailableForPickupAtCounter", true);
        if (!item.has("RecognitionMaxQuantity")) item.addProperty("RecognitionMaxQuantity", 0);
        return item;
    }

    // ---------------------------------------------------------------- time

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    LocalDateTime localNow() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), zone);
    }

    /** WCF date "/Date(ms-0500)/" of a local date-time. */
    String wcf(LocalDateTime time) {
        ZoneOffset offset = zone.getRules().getOffset(time);
        int minutes = offset.getTotalSeconds() / 60;
        return String.format("/Date(%d%s%02d%02d)/", time.atZone(zone).toInstant().toEpochMilli(),
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    String wcf(long millis) {
        return wcf(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone));
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    void mail(String to, String text) {
        outbox.computeIfAbsent(to == null ? "" : to.toLowerCase(), k -> new ArrayList<>()).add(text);
        System.out.println("[stub mail] to " + to + ": " + text);
    }

    /** Frees the seats of open orders whose 12-minute hold is over. */
    void expireHolds() {
        for (Order order : orders.values()) {
            if (order.state.equals("OPEN") && order.otp == null && order.created + HOLD_MILLIS < now()) {
                order.state = "EXPIRED";
            }
        }
    }

    // ---------------------------------------------------------------- cities, films, sessions

    JsonArray cities(JsonElement query) {
        String lat = str(query, "latitude"), lng = str(query, "longitude");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : arr(seed, "cities")) {
            JsonArray list2 = new JsonArray();
            double nearest = Double.MAX_VALUE;
            for (JsonElement t : arr(c, "theaters")) {
                JsonObject theater = theaters.get(str(t, "cinemaId"));
                list2.add(theaterJson(theater));
                if (lat != null && lng != null) {
                    nearest = Math.min(nearest, distance(lat, lng, str(theater, "latitude"), str(theater, "longitude")));
                }
            }
            JsonObject city = o("name", str(c, "name"), "theaters", list2);
            city.addProperty("_distance", nearest);
            list.add(city);
        }
        list.sort(Comparator.comparingDouble(c -> c.get("_distance").getAsDouble()));
        JsonArray result = new JsonArray();
        for (JsonObject c : list) {
            c.remove("_distance");
            result.add(c);
        }
        return result;
    }

    private static double distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double dLat = Double.parseDouble(lat1) - Double.parseDouble(lat2);
            double dLng = Double.parseDouble(lng1) - Double.parseDouble(lng2);
            return dLat * dLat + dLng * dLng;
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    JsonObject theaterJson(JsonObject t) {
        return o("cinemaId", str(t, "cinemaId"), "id", str(t, "cinemaId"), "name", str(t, "name"),
                "address1", str(t, "address1"), "address2", str(t, "address2"), "city", str(t, "city"),
                "phoneNumber", str(t, "phoneNumber"), "loyaltyCode", str(t, "loyaltyCode"),
                "latitude", str(t, "latitude"), "longitude", str(t, "longitude"));
    }

    JsonArray theatersWithCover() {
        JsonArray result = new JsonArray();
        for (JsonObject t : theaters.values()) {
            result.add(o("Vista", theaterJson(t), "CoverImageMobileUrl", "/img/theater/" + str(t, "cinemaId") + ".png",
                    "TariffsText", str(t, "tariffs")));
        }
        return result;
    }

    /** Billboard of a city (null = every city): one entry per film and theater with its sessions. */
    JsonObject movies(String city) {
        JsonArray value = new JsonArray();
        LocalDateTime now = localNow();
        for (JsonObject film : films.values()) {
            for (JsonElement c : arr(film, "cinemas")) {
                String cinemaId = c.getAsString();
                if (city != null && !city.equalsIgnoreCase(theaterCity.get(cinemaId))) continue;
                JsonArray sessions = new JsonArray();
                for (Show show : shows.values()) {
                    if (show.film != film || !show.cinemaId.equals(cinemaId) || show.start.isBefore(now)) continue;
                    sessions.add(o("scheduledFilmId", str(film, "corporateFilmId"), "sessionId", String.valueOf(show.id),
                            "showtime", ISO.format(show.start), "screenNumber", show.screen,
                            "seatsAvailable", seatCount() - taken(show.id, null).size(), "attributes", show.attributes));
                }
                if (sessions.size() > 0) value.add(filmJson(film, cinemaId, sessions));
            }
        }
        return o("value", value);
    }

    /** Films opening after today, once each. */
    JsonObject premieres() {
        JsonArray value = new JsonArray();
        for (JsonObject film : films.values()) {
            if (integer(film, 0, "openingDay") > 0) value.add(filmJson(film, "", null));
        }
        return o("value", value);
    }

    private JsonObject filmJson(JsonObject film, String cinemaId, JsonArray sessions) {
        String code = str(film, "corporateFilmId");
        JsonArray cast = new JsonArray();
        int i = 1;
        for (JsonElement person : arr(film, "cast")) {
            JsonObject p = person.getAsJsonObject().deepCopy();
            p.addProperty("id", code + "-" + i++);
            cast.add(p);
        }
        LocalDateTime opening = LocalDate.now(zone).plusDays(integer(film, 0, "openingDay")).atStartOfDay();
        return o("id", cinemaId + code.replaceAll("\\D", ""), "scheduledFilmId", code, "cinemaId", cinemaId,
                "title", str(film, "title"), "titleAlt", str(film, "titleAlt"), "rating", str(film, "rating"),
                "synopsis", str(film, "synopsis"), "openingDate", ISO.format(opening), "filmHOPK", code, "filmHOCode", code,
                "runTime", str(film, "runTime"), "trailerUrl", str(film, "trailerUrl"),
                "graphicUrl", "/img/poster/" + code + ".png", "coverImageUrl", "/img/poster/" + code + ".png", "corporateFilmId", code,
                "isSaleConditionEnable", str(film, "saleConditionMessage") != null,
                "saleConditionMessage", str(film, "saleConditionMessage") == null ? "" : str(film, "saleConditionMessage"), "sessions", sessions, "cast", cast);
    }

    JsonObject genreIds(String scheduledFilmId) {
        JsonObject film = films.get(scheduledFilmId);
        JsonArray value = new JsonArray();
        if (film != null) value.add(o("GenreId", "G-" + Integer.toHexString(str(film, "genre").hashCode())));
        return o("value", value);
    }

    JsonObject genre(String genreId) {
        JsonArray value = new JsonArray();
        for (JsonObject film : films.values()) {
            String id = "G-" + Integer.toHexString(str(film, "genre").hashCode());
            if (id.equals(genreId) && value.size() == 0) value.add(o("GenreId", id, "Name", str(film, "genre")));
        }
        return o("value", value);
    }

    // ---------------------------------------------------------------- tickets and seats

    private boolean isMemberSession(String userSessionId) {
        return userSessionId != null && sessionMembers.containsKey(userSessionId);
    }

    /** Ticket types of a session; loyalty-only types only for a member's session. */
    JsonArray tickets(int sessionId, String userSessionId) {
        JsonArray result = new JsonArray();
        Show show = shows.get(sessionId);
        if (show == null) return result;
        for (JsonObject type : ticketTypes.values()) {
            if (str(type, "LongDescriptionAlt").contains("VOUCHER")) continue;
            if (bool(type, "IsAvailableForLoyaltyMembersOnly") && !isMemberSession(userSessionId)) continue;
            result.add(sessionTicket(type, show));
        }
        return result;
    }

    private JsonObject sessionTicket(JsonObject type, Show show) {
        JsonObject t = type.deepCopy();
        t.remove("pointsCost");
        t.addProperty("CinemaId", show.cinemaId);
        t.addProperty("AreaCategoryCode", str(seed, "seatPlan", "AreaCategoryCode"));
        return t;
    }

    /** Tickets a voucher barcode gives, empty when the code is unknown or already used. */
    JsonArray voucherTickets(int sessionId, String barcode) {
        JsonArray result = new JsonArray();
        Show show = shows.get(sessionId);
        if (show != null && barcode != null && voucherBarcodes.contains(barcode) && !barcodeUsed(barcode, null)) {
            result.add(sessionTicket(obj(seed, "voucherTicket"), show));
        }
        return result;
    }

    private boolean barcodeUsed(String barcode, Order except) {
        for (Order order : orders.values()) {
            if (order == except || !(order.state.equals("OPEN") || order.state.equals("PAID"))) continue;
            for (JsonObject t : order.tickets) if (barcode.equals(str(t, "Barcode"))) return true;
        }
        return false;
    }

    int seatCount() {
        return arr(seed, "seatPlan", "rows").size() * integer(seed, 0, "seatPlan", "seatsPerRow");
    }

    /** Seats ("row:column") held or sold for a session, leaving out the given user session's own. */
    Set<String> taken(int sessionId, String exceptUserSession) {
        Set<String> result = new HashSet<>();
        for (Order order : orders.values()) {
            if (order.sessionId != sessionId || !(order.state.equals("OPEN") || order.state.equals("PAID"))) continue;
            if (order.state.equals("OPEN") && exceptUserSession != null && exceptUserSession.equals(order.userSessionId)) continue;
            for (int[] seat : order.seats) result.add(seat[1] + ":" + seat[2]);
        }
        return result;
    }

    private boolean seatExists(int row, int column) {
        int rows = arr(seed, "seatPlan", "rows").size(), perRow = integer(seed, 0, "seatPlan", "seatsPerRow");
        int aisle = integer(seed, -1, "seatPlan", "aisleAfter");
        return row >= 0 && row < rows && column >= 0 && column <= perRow && (aisle < 0 ? column < perRow : column != aisle);
    }

    JsonObject seatPlan(String cinemaId, int sessionId, String userSessionId) {
        Show show = shows.get(sessionId);
        if (show == null || (cinemaId != null && !show.cinemaId.equals(cinemaId))) {
            return o("ResponseCode", 1, "Result", "1", "ErrorDescription", "Session not found");
        }
        JsonObject plan = obj(seed, "seatPlan");
        JsonArray rowNames = arr(plan, "rows");
        int perRow = integer(plan, 0, "seatsPerRow"), aisle = integer(plan, -1, "aisleAfter");
        int columns = perRow + (aisle < 0 ? 0 : 1);
        Set<String> taken = taken(sessionId, userSessionId);
        JsonArray rows = new JsonArray();
        int free = 0;
        for (int r = 0; r < rowNames.size(); r++) {
            JsonArray seats = new JsonArray();
            int number = 1;
            for (int c = 0; c < columns; c++) {
                if (!seatExists(r, c)) continue;
                String name = rowNames.get(r).getAsString() + number;
                // Status 1: sold or held; 3: a free wheelchair space.
                int status = taken.contains(r + ":" + c) ? 1 : arr(plan, "wheelchairSeats").contains(new JsonPrimitive(name)) ? 3 : 0;
                if (status != 1) free++;
                seats.add(o("Id", String.valueOf(number++), "PhysicalName", name, "Status", status, "OriginalStatus", 0, "Priority", 0, "SeatStyle", 0,
                        "Position", o("AreaNumber", 1, "RowIndex", r, "ColumnIndex", c)));
            }
            rows.add(o("PhysicalName", rowNames.get(r).getAsString(), "Seats", seats));
        }
        JsonObject area = o("AreaCategoryCode", str(plan, "AreaCategoryCode"), "ColumnCount", columns, "RowCount", rowNames.size(),
                "Number", 1, "NumberOfSeats", seatCount(), "Description", str(plan, "Description"), "DescriptionAlt", "",
                "IsAllocatedSeating", true, "Rows", rows);
        JsonArray areas = new JsonArray();
        areas.add(area);
        int code = free == 0 ? 67 : 0;
        return o("ResponseCode", code, "Result", String.valueOf(code), "SeatLayoutData", o("Areas", areas));
    }

    // ---------------------------------------------------------------- orders

    JsonObject orderResult(int result, Order order, String error) {
        JsonObject r = new JsonObject();
        both(r, "Result", result);
        if (order != null) both(r, "Order", orderJson(order));
        if (error != null) r.addProperty("ErrorDescription", error);
        return r;
    }

    /** The open order of a request: by InternalOrderId, else by user session and theater. */
    Order findOrder(JsonElement body) {
        String id = str(body, "InternalOrderId");
        if (id != null && orders.containsKey(id)) return orders.get(id);
        String userSession = str(body, "UserSessionId"), cinemaId = str(body, "CinemaId");
        for (Order order : orders.values()) {
            if (order.state.equals("OPEN") && userSession != null && userSession.equals(order.userSessionId)
                    && (cinemaId == null || cinemaId.equals(order.cinemaId))) return order;
        }
        return null;
    }

    private Order openOrder(JsonElement body) {
        Order order = findOrder(body);
        if (order != null && order.state.equals("OPEN")) return order;
        order = new Order();
        order.id = newId();
        order.userSessionId = str(body, "UserSessionId");
        order.cinemaId = str(body, "CinemaId");
        order.clientId = str(body, "OptionalClientId");
        order.created = now();
        orders.put(order.id, order);
        return order;
    }

    int total(Order order) {
        int total = 0;
        for (JsonObject t : order.tickets) total += integer(t, 0, "PriceInCents") + integer(t, 0, "TicketFeeCents");
        for (JsonObject c : order.concessions.values()) total += integer(c, 0, "PriceInCents") * integer(c, 0, "Quantity");
        return total;
    }

    int fee(Order order) {
        int fee = 0;
        for (JsonObject t : order.tickets) fee += integer(t, 0, "TicketFeeCents");
        return fee;
    }

    JsonObject orderJson(Order order) {
        JsonArray tickets = new JsonArray();
        int i = 0;
        for (JsonObject t : order.tickets) {
            JsonObject ticket = t.deepCopy();
            if (i < order.seats.size()) {
                int[] seat = order.seats.get(i);
                ticket.addProperty("SeatRowId", arr(seed, "seatPlan", "rows").get(seat[1]).getAsString());
                ticket.addProperty("SeatNumber", seatNumber(seat[1], seat[2]));
            }
            tickets.add(ticket);
            i++;
        }
        Show show = shows.get(order.sessionId);
        JsonArray sessions = new JsonArray();
        sessions.add(o("SessionId", order.sessionId, "CinemaId", order.cinemaId, "FilmTitle", show == null ? null : str(show.film, "title"),
                "ScreenNumber", show == null ? null : show.screen, "Tickets", tickets));
        JsonArray concessions = new JsonArray();
        for (JsonObject c : order.concessions.values()) concessions.add(c);
        return o("InternalOrderId", order.id, "UserSessionId", order.userSessionId, "CinemaId", order.cinemaId,
                "TotalValueCents", total(order), "BookingFeeValueCents", fee(order), "Sessions", sessions,
                "Concessions", concessions, "VistaBookingNumber", order.bookingNumber, "VistaBookingId", order.bookingId,
                "Status", order.state);
    }

    private String seatNumber(int row, int column) {
        int number = 0;
        for (int c = 0; c <= column; c++) if (seatExists(row, c)) number++;
        return String.valueOf(number);
    }

    private List<int[]> seatsOf(JsonElement body) {
        List<int[]> seats = new ArrayList<>();
        for (JsonElement s : arr(body, "SelectedSeats")) {
            seats.add(new int[]{integer(s, 1, "AreaNumber"), integer(s, -1, "RowIndex"), integer(s, -1, "ColumnIndex")});
        }
        return seats;
    }

    /** Checks that the seats exist and are free for this order; null when they are, else the error. */
    private String checkSeats(Order order, List<int[]> seats) {
        Set<String> others = new HashSet<>();
        for (Order other : orders.values()) {
            if (other == order || other.sessionId != order.sessionId || !(other.state.equals("OPEN") || other.state.equals("PAID"))) continue;
            for (int[] seat : other.seats) others.add(seat[1] + ":" + seat[2]);
        }
        Set<String> chosen = new HashSet<>();
        for (int[] seat : seats) {
            String key = seat[1] + ":" + seat[2];
            if (!seatExists(seat[1], seat[2])) return "Seat does not exist";
            if (others.contains(key) || !chosen.add(key)) return "Seat not available";
        }
        return null;
    }

    private String checkSession(Order order, int sessionId) {
        Show show = shows.get(sessionId);
        if (show == null || (order.cinemaId != null && !order.cinemaId.equals(show.cinemaId))) return "Session not found";
        if (show.start.isBefore(localNow())) return "Session has started";
        if (order.sessionId != 0 && order.sessionId != sessionId && !order.tickets.isEmpty()) return "Order belongs to another session";
        return null;
    }

    private JsonObject newTicket(JsonObject type, Show show, boolean feeWaived) {
        JsonObject t = sessionTicket(type, show);
        t.addProperty("Id", newId());
        t.addProperty("Quantity", 1);
        t.addProperty("Qty", 1);
        t.addProperty("PriceCents", integer(type, 0, "PriceInCents"));
        t.addProperty("TicketFeeCents", feeWaived ? 0 : integer(type, 0, "TotalTicketFeeAmountInCents"));
        t.addProperty("SeatAreaCatCode", str(t, "AreaCategoryCode"));
        t.addProperty("IsTicketPackage", false);
        t.addProperty("IsRedemptionTicket", bool(type, "IsAvailableAsLoyaltyRecognitionOnly"));
        t.addProperty("PackageId", 0);
        t.add("PackageTickets", new JsonArray());
        return t;
    }

    /** addTickets: the order's ticket types (not its vouchers) are replaced, and the seats are held. */
    JsonObject addTickets(JsonElement body) {
        Order order = openOrder(body);
        int sessionId = integer(body, 0, "SessionId");
        String error = checkSession(order, sessionId);
        if (error != null) return orderResult(1, null, error);
        Show show = shows.get(sessionId);
        List<JsonObject> added = new ArrayList<>();
        int pointsNeeded = 0;
        for (JsonElement tt : arr(body, "TicketTypes")) {
            JsonObject type = ticketTypes.get(str(tt, "TicketTypeCode"));
            int qty = integer(tt, 0, "Qty");
            if (type == null || str(type, "LongDescriptionAlt").contains("VOUCHER")) return orderResult(1, null, "Unknown ticket type");
            if (qty > integer(type, 99, "QuantityAvailablePerOrder")) return orderResult(1, null, "Too many tickets");
            if (bool(type, "IsAvailableForLoyaltyMembersOnly")) {
                if (!isMemberSession(order.userSessionId)) return orderResult(1, null, "Members only");
                pointsNeeded += qty * integer(type, 0, "pointsCost");
            }
            JsonElement override = get(tt, "BookingFeeOverride");
            boolean waived = override != null && override.getAsInt() == 0;
            for (int i = 0; i < qty; i++) added.add(newTicket(type, show, waived));
        }
        if (pointsNeeded > 0 && members.get(sessionMembers.get(order.userSessionId)).points < pointsNeeded) {
            return orderResult(1, null, "Not enough points");
        }
        List<JsonObject> vouchers = new ArrayList<>();
        for (JsonObject t : order.tickets) if (str(t, "Barcode") != null) vouchers.add(t);
        List<int[]> seats = seatsOf(body);
        if (added.isEmpty() || (seats.size() != added.size() && seats.size() != added.size() + vouchers.size())) {
            return orderResult(1, null, "Seats and tickets do not match");
        }
        order.sessionId = sessionId;
        error = checkSeats(order, seats);
        if (error != null) return orderResult(1, null, error);
        order.tickets.clear();
        order.tickets.addAll(vouchers);
        order.tickets.addAll(added);
        if (seats.size() == added.size() && !vouchers.isEmpty()) {
            List<int[]> kept = new ArrayList<>(order.seats.subList(0, Math.min(order.seats.size(), vouchers.size())));
            kept.addAll(seats);
            seats = kept;
        }
        order.seats.clear();
        order.seats.addAll(seats);
        order.created = now();
        return orderResult(0, order, null);
    }

    /** addSeats: seats for the tickets already in the order (vouchers). */
    JsonObject addSeats(JsonElement body) {
        Order order = findOrder(body);
        if (order == null || !order.state.equals("OPEN")) return orderResult(1, null, "No open order");
        List<int[]> seats = seatsOf(body);
        if (seats.size() != order.tickets.size()) return orderResult(1, null, "Seats and tickets do not match");
        String error = checkSeats(order, seats);
        if (error != null) return orderResult(1, null, error);
        order.seats.clear();
        order.seats.addAll(seats);
        return orderResult(0, order, null);
    }

    /** addVouchers: barcode tickets (each barcode once) or ticket types without seats. */
    JsonObject addVouchers(JsonElement body) {
        Order order = openOrder(body);
        int sessionId = integer(body, 0, "SessionId");
        String error = checkSession(order, sessionId);
        if (error != null) return orderResult(1, null, error);
        Show show = shows.get(sessionId);
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement tt : arr(body, "TicketTypes")) {
            String barcode = str(tt, "OptionalBarcode");
            if (barcode != null) {
                if (!voucherBarcodes.contains(barcode) || barcodeUsed(barcode, null)) return orderResult(1, null, "Voucher not valid");
                JsonObject t = newTicket(obj(seed, "voucherTicket"), show, true);
                t.addProperty("Barcode", barcode);
                added.add(t);
            } else {
                JsonObject type = ticketTypes.get(str(tt, "TicketTypeCode"));
                if (type == null) return orderResult(1, null, "Unknown ticket type");
                for (int i = 0; i < integer(tt, 0, "Qty"); i++) added.add(newTicket(type, show, false));
            }
        }
        if (added.isEmpty()) return orderResult(1, null, "No tickets");
        order.sessionId = sessionId;
        order.tickets.addAll(added);
        return orderResult(0, order, null);
    }

    /** Removes tickets by id (or package id), or every voucher ticket when the removal list is empty. */
    JsonObject removeTickets(JsonElement body) {
        JsonArray removals = arr(body, "TicketRemovals");
        Set<String> ids = new HashSet<>();
        for (JsonElement r : removals) {
            for (JsonElement id : arr(r, "Tickets")) ids.add(id.isJsonObject() ? str(id, "Id") : id.getAsString());
            for (JsonElement id : arr(r, "PackageTicketsIds")) ids.add(id.getAsString());
        }
        Order order = null;
        if (!ids.isEmpty()) {
            for (Order o : orders.values()) {
                if (!o.state.equals("OPEN")) continue;
                for (JsonObject t : o.tickets) if (ids.contains(str(t, "Id")) || ids.contains(str(t, "PackageId"))) order = o;
            }
        } else {
            order = findOrder(body);
        }
        if (order == null || !order.state.equals("OPEN")) return orderResult(1, null, "No open order");
        if (ids.isEmpty()) order.tickets.removeIf(t -> str(t, "Barcode") != null);
        else order.tickets.removeIf(t -> ids.contains(str(t, "Id")));
        while (order.seats.size() > order.tickets.size()) order.seats.remove(order.seats.size() - 1);
        return orderResult(0, order, null);
    }

    /** addConcessions: each line sets the quantity of its item (0 removes it), priced from the order's theater's menu. */
    JsonObject addConcessions(JsonElement body) {
        Order order = openOrder(body);
        boolean member = isMemberSession(order.userSessionId);
        for (JsonElement line : arr(body, "Concessions")) {
            String itemId = str(line, "ItemId");
            JsonObject item = menuItem(order.cinemaId, itemId);
            if (item == null) return orderResult(1, null, "Unknown item " + itemId);
            if (bool(item, "IsRecognitionOnly") && !member) return orderResult(1, null, "Members only");
            int quantity = integer(line, 0, "Quantity");
            int price = integer(item, 0, "PriceInCents");
            JsonElement variable = get(line, "VariablePriceInCents");
            if (variable != null && item.has("MaximumVariablePriceInCents")) {
                price = Math.max(integer(item, 0, "MinimumVariablePriceInCents"),
                        Math.min(integer(item, 0, "MaximumVariablePriceInCents"), variable.getAsInt()));
            }
            if (quantity <= 0) {
                order.concessions.remove(itemId);
            } else {
                order.concessions.put(itemId, o("Id", itemId, "ItemId", itemId, "Description", str(item, "Description"),
                        "PriceInCents", price, "Quantity", quantity));
            }
        }
        return orderResult(0, order, null);
    }

    /** cancelOrder with an order id, or every open order of the user session without one. */
    JsonObject cancel(JsonElement body) {
        String id = str(body, "InternalOrderId");
        if (id != null) {
            Order order = orders.get(id);
            if (order == null) return orderResult(1, null, "Order not found");
            if (order.state.equals("PAID")) return orderResult(2, null, "Order already paid");
            order.state = "CANCELLED";
            return orderResult(0, null, null);
        }
        String userSession = str(body, "UserSessionId");
        for (Order order : orders.values()) {
            if (order.state.equals("OPEN") && userSession != null && userSession.equals(order.userSessionId)) order.state = "CANCELLED";
        }
        return orderResult(0, null, null);
    }

    /**
     * Concessions are not held when they are added to an order (seats are): the theater hands them
     * over from its stock when the order completes, and cannot complete it when too few are left.
     */
    boolean inStock(Order order) {
        for (JsonObject c : order.concessions.values()) {
            if (integer(c, 0, "Quantity") > stock.getOrDefault(order.cinemaId + "/" + str(c, "ItemId"), Integer.MAX_VALUE)) return false;
        }
        return true;
    }

    /** Marks the order paid: seats become sold, vouchers used, concessions taken from stock, points counted. */
    void complete(Order order) {
        order.state = "PAID";
        for (JsonObject c : order.concessions.values()) stock.computeIfPresent(order.cinemaId + "/" + str(c, "ItemId"), (id, left) -> left - integer(c, 0, "Quantity"));
        order.paidAt = now();
        order.bookingNumber = Integer.parseInt(newId());
        order.bookingId = "WB" + order.bookingNumber;
        Member member = members.get(sessionMembers.get(order.userSessionId));
        if (member != null) {
            int pointsPerTicket = integer(seed, 1, "pointsPerTicket");
            for (JsonObject t : order.tickets) {
                JsonObject type = ticketTypes.get(str(t, "TicketTypeCode"));
                if (type != null && type.has("pointsCost")) member.points -= integer(type, 0, "pointsCost");
                else if (integer(t, 0, "PriceInCents") > 0) member.points += pointsPerTicket;
            }
        }
        mail(order.email, "Compra " + order.bookingId + " confirmada, total " + total(order) + " centavos");
    }

    /** Vista complete-order of a concessions order paid through PayU: the transaction must be approved for the total. */
    JsonObject completeOrder(JsonElement body) {
        Order order = findOrder(body);
        if (order == null) {
            for (Order paid : orders.values()) {
                if (paid.state.equals("PAID") && paid.userSessionId != null && paid.userSessionId.equals(str(body, "UserSessionId"))) order = paid;
            }
            if (order != null) {
                return o("Result", 0, "VistaBookingNumber", order.bookingNumber, "VistaBookingId", order.bookingId,
                        "VistaTransNumber", order.bookingNumber, "Order", orderJson(order));
            }
        }
        if (order == null || !order.state.equals("OPEN")) return o("Result", 1, "ErrorDescription", "No open order");
        int total = total(order);
        if (total > 0) {
            String reference = str(body, "PaymentInfo", "BankTransactionNumber");
            if (reference == null) reference = str(body, "PaymentInfo", "BankReference");
            JsonObject tx = reference == null ? null : payuTransactions.get(reference);
            if (tx == null || !"APPROVED".equals(str(tx, "state")) || bool(tx, "used") || integer(tx, -1, "cents") != total) {
                return o("Result", 1, "ErrorDescription", "Payment not approved");
            }
            tx.addProperty("used", true);
        }
        if (!inStock(order)) return o("Result", 1, "ErrorDescription", "Not enough stock");
        order.email = str(body, "CustomerEmail");
        order.name = str(body, "CustomerName");
        order.phone = str(body, "CustomerPhone");
        complete(order);
        return o("Result", 0, "VistaBookingNumber", order.bookingNumber, "VistaBookingId", order.bookingId,
                "VistaTransNumber", order.bookingNumber, "Order", orderJson(order));
    }

    // ---------------------------------------------------------------- bookings

    JsonObject bookings(JsonElement body) {
        String memberId = str(body, "MemberId");
        JsonArray list = new JsonArray();
        for (Order order : orders.values()) {
            if (memberId == null || !memberId.equals(sessionMembers.get(order.userSessionId))) continue;
            boolean paid = order.state.equals("PAID");
            if (!paid && !(order.state.equals("OPEN") && !order.seats.isEmpty())) continue;
            list.add(booking(order, paid));
        }
        JsonObject r = o("Result", 0, "BookingSearchResults", list);
        if (list.size() == 1) r.add("SingleBookingMatch", list.get(0));
        return r;
    }

    private JsonObject booking(Order order, boolean paid) {
        Show show = shows.get(order.sessionId);
        JsonArray tickets = new JsonArray();
        JsonArray withSeats = orderJson(order).getAsJsonArray("Sessions").get(0).getAsJsonObject().getAsJsonArray("Tickets");
        for (JsonElement t : withSeats) {
            tickets.add(o("MovieName", show == null ? "" : str(show.film, "title"), "Description", str(t, "Description"),
                    "TicketTypeCode", str(t, "TicketTypeCode"), "PriceInCents", integer(t, 0, "PriceInCents"),
                    "SessionId", order.sessionId, "SeatRowId", str(t, "SeatRowId"), "SeatNumber", str(t, "SeatNumber"),
                    "CollectedStatus", "0", "SessionDateTime", show == null ? null : wcf(show.start)));
        }
        JsonArray concessions = new JsonArray();
        for (JsonObject c : order.concessions.values()) concessions.add(c);
        JsonObject theater = theaters.get(order.cinemaId);
        // CancelledStatus: "0" an unpaid booking, "2" a completed one (the app counts today's completed recognition tickets).
        return o("BookingId", paid ? order.bookingId : order.id, "BookingNumber", paid ? order.bookingNumber : Integer.parseInt(order.id),
                "BookingDate", wcf(paid ? order.paidAt : order.created), "CancelledStatus", paid ? "2" : "0", "IsPaid", paid,
                "CinemaId", order.cinemaId, "CinemaName", theater == null ? "" : str(theater, "name"), "ClientId", order.clientId,
                "Email", order.email, "Phone", order.phone, "BookingNotes", "", "TotalValueCents", total(order),
                "VistaTransactionId", paid ? order.bookingNumber : 0, "Concessions", concessions, "Tickets", tickets);
    }

    /** Cancels an unpaid booking (an order holding seats) and frees its seats. */
    JsonObject cancelReserve(JsonElement body) {
        Order order = orders.get(str(body, "BookingNumber"));
        if (order == null || !order.state.equals("OPEN") || !String.valueOf(order.cinemaId).equals(str(body, "CinemaId"))) {
            return o("Result", 1, "ErrorDescription", "Booking not found or already paid");
        }
        order.state = "CANCELLED";
        return o("Result", 0);
    }

    // ---------------------------------------------------------------- members

    Member memberByLogin(String login) {
        if (login == null) return null;
        for (Member m : members.values()) {
            if (login.equalsIgnoreCase(str(m.data, "Email")) || login.equalsIgnoreCase(str(m.data, "UserName"))) return m;
        }
        return null;
    }

    JsonObject memberJson(Member m) {
        JsonObject data = m.data.deepCopy();
        JsonArray balance = new JsonArray();
        balance.add(o("BalanceTypeID", "1", "Name", "Puntos", "PointsRemaining", m.points, "LifetimePointsBalanceDisplay", m.points));
        data.add("BalanceList", balance);
        if (!data.has("ExpiryDate")) data.addProperty("ExpiryDate", wcf(LocalDate.now(zone).plusYears(1).atStartOfDay()));
        return data;
    }

    JsonObject validate(JsonElement body) {
        Member m = memberByLogin(str(body, "MemberLogin"));
        if (m == null) return o("Result", 17, "ErrorDescription", "Member not found");
        if (m.password == null || !m.password.equals(str(body, "MemberPassword"))) {
            return o("Result", 18, "ErrorDescription", "Wrong password");
        }
        String userSession = str(body, "UserSessionId");
        if (userSession != null) sessionMembers.put(userSession, str(m.data, "MemberId"));
        return o("Result", 0, "LoyaltyMember", memberJson(m), "IsWebAccountActivated", m.webActivated);
    }

    JsonObject createMember(JsonElement body) {
        JsonObject in = obj(body, "LoyaltyMember");
        if (in == null) return o("Result", 1, "ErrorDescription", "No member");
        String email = str(in, "Email"), user = str(in, "UserName"), nationalId = str(in, "NationalID");
        for (Member m : members.values()) {
            if (nationalId != null && !nationalId.isEmpty() && nationalId.equals(str(m.data, "NationalID"))) return o("Result", 3);
            if (email != null && email.equalsIgnoreCase(str(m.data, "Email"))) return o("Result", 20);
            if (user != null && user.equalsIgnoreCase(str(m.data, "UserName"))) return o("Result", 43);
        }
        if (email == null || str(in, "Password") == null) return o("Result", 1, "ErrorDescription", "E-mail and password are required");
        Member m = new Member();
        m.data = in.deepCopy();
        m.password = str(in, "Password");
        m.data.remove("Password");
        // A member who gave no document has an empty NationalID (the app then reads Suburb), never a missing one.
        if (nationalId == null) m.data.addProperty("NationalID", "");
        String id = newId();
        m.data.addProperty("MemberId", "2" + id);
        m.data.addProperty("CardNumber", "60000000" + id);
        if (user == null) m.data.addProperty("UserName", email);
        members.put("2" + id, m);
        mail(email, "Bienvenido, tu cuenta " + email + " fue creada");
        return o("Result", 0, "LoyaltyMember", memberJson(m));
    }

    JsonObject updateMember(JsonElement body) {
        JsonObject in = obj(body, "LoyaltyMember");
        Member m = in == null ? null : members.get(str(in, "MemberId"));
        if (m == null) return o("Result", 1, "ErrorDescription", "Member not found");
        String login = str(in, "MemberLogin");
        Member other = memberByLogin(login);
        if (other != null && other != m) return o("Result", 20, "ErrorDescription", "E-mail already used");
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getKey().equals("Password") || e.getKey().equals("MemberLogin") || e.getValue().isJsonNull()) continue;
            m.data.add(e.getKey(), e.getValue());
        }
        if (login != null && !login.isEmpty()) {
            m.data.addProperty("Email", login);
            m.data.addProperty("UserName", login);
        }
        String password = str(in, "Password");
        if (password != null && !password.isEmpty()) m.password = password;
        return o("Result", 0, "LoyaltyMember", memberJson(m));
    }

    JsonObject recoverPassword(JsonElement body) {
        String login = str(body, "Username");
        if (login == null) login = str(body, "EmailAddress");
        if (login == null) login = str(body, "email");
        Member m = memberByLogin(login);
        if (m == null) return o("MemberNotFound", true, "UniqueMemberCannotBeIdentified", false, "Result", 1);
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String format = str(body, "EmailData", "InternetTicketingResetPasswordUrlFormat");
        mail(str(m.data, "Email"), "Restablece tu clave: " + (format == null ? code : format.replace("{0}", code)));
        return o("MemberNotFound", false, "UniqueMemberCannotBeIdentified", false, "Result", 0);
    }

    JsonObject replaceCard(JsonElement body) {
        Member m = members.get(str(body, "MemberId"));
        String card = str(body, "NewCardNumber");
        if (m == null || card == null || card.isEmpty()) return o("Result", 1, "ErrorDescription", "Member not found");
        m.data.addProperty("CardNumber", card);
        return o("Result", 0);
    }

    JsonObject createEmailToken(JsonElement body) {
        String email = str(body, "email");
        Member m = memberByLogin(email);
        if (m == null) return o("ResultCode", 1, "resultCode", 1, "message", "Member not found");
        long code = 100000 + random.nextInt(900000);
        long updated = now(), expires = updated + 5 * 60 * 1000L;
        emailTokens.put(email.toLowerCase(), new long[]{code, expires});
        mail(email, "Tu código de verificación es " + code);
        String u = ISO_MS.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(updated), zone));
        String x = ISO_MS.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(expires), zone));
        return o("_id", newId(), "data", o("countryCode", str(body, "countryCode"), "email", email), "created_at", u, "updated_at", u,
                "updatedAt", u, "expireAt", x, "expiresAt", x, "ResultCode", 0, "resultCode", 0);
    }

    JsonObject verifyEmailToken(JsonElement body) {
        String email = str(body, "email");
        long[] token = email == null ? null : emailTokens.get(email.toLowerCase());
        Member m = memberByLogin(email);
        int result = 1;
        if (token != null && m != null && token[1] >= now() && String.valueOf(token[0]).equals(str(body, "token"))) {
            m.webActivated = true;
            emailTokens.remove(email.toLowerCase());
            result = 0;
        }
        return o("ResultCode", result, "resultCode", result);
    }

    // ---------------------------------------------------------------- concessions, promotions, settings

    /** A catalogue item on a theater's menu, at the theater's price; null when the theater does not sell it. */
    JsonObject menuItem(String cinemaId, String itemId) {
        JsonObject menu = obj(theaters.get(cinemaId), "menu");
        JsonElement price = menu == null || itemId == null ? null : menu.get(itemId);
        if (price == null || !concessionItems.containsKey(itemId)) return null;
        JsonObject item = concessionItems.get(itemId).deepCopy();
        item.add("PriceInCents", price);
        return item;
    }

    /** The theater's menu in the catalogue's tabs (a tab with nothing on the menu left out); none for an unknown theater. */
    JsonObject concessionTabs(String cinemaId) {
        JsonArray tabs = new JsonArray();
        for (JsonElement tab : arr(seed, "concessionTabs")) {
            JsonArray items = new JsonArray();
            for (JsonElement item : arr(tab, "items")) {
                JsonObject onMenu = menuItem(cinemaId, str(item, "Id"));
                if (onMenu != null) items.add(onMenu);
            }
            if (items.size() == 0) continue;
            JsonObject t = new JsonObject();
            both(t, "Name", str(tab, "Name"));
            both(t, "ConcessionItems", items);
            tabs.add(t);
        }
        JsonObject r = new JsonObject();
        both(r, "ConcessionTabs", tabs);
        both(r, "Result", 0);
        return r;
    }

    /** The promotions the seed names the theater in, by tag (a tag with none left out); none for an unknown theater. */
    JsonArray promotions(String cinemaId) {
        JsonArray result = new JsonArray();
        LocalDate today = LocalDate.now(zone);
        for (JsonElement group : arr(seed, "promotions")) {
            JsonArray contents = new JsonArray();
            for (JsonElement c : arr(group, "contents")) {
                LocalDate from = today.plusDays(integer(c, 0, "fromDay")), to = today.plusDays(integer(c, 0, "toDay"));
                if (to.isBefore(today) || !arr(c, "theaters").contains(new JsonPrimitive(String.valueOf(cinemaId)))) continue;
                String image = "/img/promotion/" + str(c, "image") + ".png";
                contents.add(o("title", str(c, "title"), "description", str(c, "description"), "termsAndConditions", str(c, "termsAndConditions"),
                        "postImageDesktopUrl", image, "postImageMobileUrl", image, "coverImageMobileUrl", image,
                        "startDatePublished", ISO.format(from.atStartOfDay()), "endDatePublished", ISO.format(to.atTime(23, 59, 59))));
            }
            if (contents.size() > 0) result.add(o("tag", str(group, "tag"), "contents", contents));
        }
        return result;
    }

    /** Settings in both shapes the app reads: {key,value,type,files} and {name,value,data_type,pictures}. */
    JsonObject settings() {
        JsonArray list = new JsonArray();
        for (JsonElement s : arr(seed, "settings")) {
            JsonArray files = new JsonArray(), pictures = new JsonArray();
            for (JsonElement f : arr(s, "files")) {
                files.add(f);
                pictures.add(o("picture_url", str(f, "fileUrl"), "title", str(f, "title"), "description", str(f, "description")));
            }
            String type = str(s, "type") == null ? "string" : str(s, "type");
            list.add(o("key", str(s, "key"), "name", str(s, "key"), "value", str(s, "value"), "type", type, "data_type", type,
                    "files", files, "pictures", pictures));
        }
        return o("settings", list, "status", 200);
    }
}
