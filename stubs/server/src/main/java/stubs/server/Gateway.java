package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static stubs.server.Json.arr;
import static stubs.server.Json.get;
import static stubs.server.Json.integer;
import static stubs.server.Json.o;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

/**
 * Billing stand-in of the replacement server for the payment gateways the app calls (the core
 * library's payments proxy with its Paymentez card vault and payment controller, and PayU). It keeps
 * tokenized cards and transactions, and it answers every charge and card verification as declined.
 * Only a test can make it approve, through {@link Server#approvePayments(boolean)}.
 */
final class Gateway {
    private final Cinema cinema;

    Gateway(Cinema cinema) {
        this.cinema = cinema;
    }

    private String txId() {
        return "TX-" + cinema.newId();
    }

    private static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String brand(String number) {
        if (number.startsWith("34") || number.startsWith("37")) return "ax";
        if (number.startsWith("36") || number.startsWith("38") || number.startsWith("30")) return "di";
        if (number.startsWith("4")) return "vi";
        if (number.startsWith("5") || number.startsWith("2")) return "mc";
        return "dc";
    }

    private static boolean expired(int month, int year) {
        if (year < 100) year += 2000;
        return month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now());
    }

    private static JsonObject error(String code, String type) {
        JsonObject info = o("error", o("type", type, "help", "", "description", type));
        return o("code", code, "more_info", info, "moreInfo", info);
    }

    // ---------------------------------------------------------------- payments/commands

    JsonObject command(JsonElement body) {
        String partner = String.valueOf(str(body, "gateway", "partner")).toLowerCase(Locale.ROOT);
        String command = String.valueOf(str(body, "gateway", "command")).toUpperCase(Locale.ROOT);
        JsonObject payload = obj(body, "payload");
        if (payload == null) payload = new JsonObject();
        return partner.contains("payu") ? payu(command, payload) : paymentez(command, payload);
    }

    // ---------------------------------------------------------------- Paymentez card vault

    private List<JsonObject> cardsOf(String userId) {
        return cinema.cards.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>());
    }

    private JsonObject findCard(String userId, String tokenOrReference) {
        for (JsonObject card : cardsOf(userId)) {
            if (String.valueOf(tokenOrReference).equals(str(card, "token")) || String.valueOf(tokenOrReference).equals(str(card, "transaction_reference"))) return card;
        }
        return null;
    }

    private static JsonObject publicCard(JsonObject card) {
        JsonObject c = card.deepCopy();
        c.remove("_amount");
        c.remove("_otp");
        return c;
    }

    private JsonObject paymentez(String command, JsonObject payload) {
        String userId = str(payload, "user", "id");
        if (userId == null) userId = str(payload, "uid");
        if (command.contains("LIST") || command.contains("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject card : cardsOf(userId)) list.add(publicCard(card));
            return o("code", "SUCCESS", "cards", list);
        }
        if (command.contains("ADD")) return addCard(userId, str(payload, "user", "email"), obj(payload, "card"));
        if (command.contains("DELETE") || command.contains("REMOVE")) {
            JsonObject card = findCard(userId, str(payload, "card", "token"));
            if (card == null) return error("ERROR", "Card not found");
            cardsOf(userId).remove(card);
            return o("code", "SUCCESS");
        }
        if (command.contains("VERIFY")) {
            String reference = str(payload, "transaction", "id");
            if (reference == null) reference = str(payload, "card", "token");
            JsonObject card = findCard(userId, reference);
            String value = str(payload, "value");
            boolean byOtp = String.valueOf(str(payload, "type")).toUpperCase(Locale.ROOT).contains("OTP");
            boolean matches = card != null && value != null && (byOtp ? value.trim().equals(str(card, "_otp"))
                    : Math.abs(parse(value) - parse(str(card, "_amount"))) < 0.005);
            if (!cinema.approving || !matches) {
                return o("code", "DECLINED", "verified", false, "transaction", o("status", "failure", "id", reference));
            }
            card.addProperty("status", "valid");
            card.addProperty("is_pending", false);
            return o("code", "SUCCESS", "verified", true, "card", publicCard(card), "transaction", o("status", "success", "id", reference));
        }
        return error("ERROR", "Unknown command " + command);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.replace(",", "."));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Stores the card as pending; the small verification charge (or OTP) goes to the user's bank (the outbox). */
    JsonObject addCard(String userId, String email, JsonObject in) {
        String number = str(in, "number");
        int month = integer(in, 0, "expiry_month"), year = integer(in, 0, "expiry_year");
        if (userId == null || !luhn(number)) return error("ERROR", "Invalid card number");
        if (expired(month, year)) return error("ERROR", "Card expired");
        String bin = number.substring(0, 6), last4 = number.substring(number.length() - 4);
        for (JsonObject card : cardsOf(userId)) {
            if (bin.equals(str(card, "bin")) && last4.equals(str(card, "number")) && String.valueOf(month).equals(str(card, "expiry_month"))) {
                return error("ERROR", "Card already added: " + str(card, "token"));
            }
        }
        String type = str(in, "type") == null || str(in, "type").isEmpty() ? brand(number) : str(in, "type");
        String holder = str(in, "holder_name");
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        String reference = "CB-" + cinema.newId();
        JsonObject card = o("bin", bin, "number", last4, "token", token, "type", type, "status", "pending", "is_pending", true,
                "holder_name", holder, "holderName", holder, "expiry_month", String.valueOf(month), "expiryMonth", String.valueOf(month),
                "expiry_year", String.valueOf(year), "expiryYear", String.valueOf(year),
                "transaction_reference", reference, "transactionReference", reference, "message", "");
        String amount = String.format(Locale.ROOT, "%.2f", 1 + cinema.random.nextInt(200) / 100.0);
        String otp = String.valueOf(100000 + cinema.random.nextInt(900000));
        card.addProperty("_amount", amount);
        card.addProperty("_otp", otp);
        cardsOf(userId).add(card);
        cinema.mail(email, "Banco: cargo de verificación de la tarjeta " + last4 + " por " + amount + (type.equals("di") ? ", código OTP " + otp : ""));
        return o("code", "SUCCESS", "card", publicCard(card), "transaction", o("status", "pending", "id", reference));
    }

    // ---------------------------------------------------------------- payment controller (ticket orders)

    /** Starts the payment of an order: a voucher order of value 0 completes, a card charge is declined unless approving. */
    JsonObject startPayment(JsonElement body, String orderIdInPath) {
        String orderId = orderIdInPath != null ? orderIdInPath : str(body, "internalOrderId");
        if (orderId == null) orderId = str(body, "orderId");
        Cinema.Order order = orderId == null ? cinema.findOrder(body) : cinema.orders.get(orderId);
        if (order == null) return o("status", "PAYMENT_VISTA_FAILED", "message", "Order not found");
        JsonObject vista = obj(body, "vista");
        if (obj(vista, "body") != null) vista = obj(vista, "body");
        order.email = str(vista, "customerEmail");
        order.name = str(vista, "customerName");
        order.phone = str(vista, "customerPhone");
        order.statuses.clear();
        order.statuses.add("PAYMENT_GATEWAY_PROCESSING");
        if (!order.state.equals("OPEN")) {
            order.statuses.add(order.state.equals("PAID") ? "COMPLETED" : order.state.equals("CANCELLED") ? "CANCELLED" : "ABANDONED");
            return status(order);
        }
        int total = cinema.total(order);
        int value = integer(vista, total, "paymentInfo", "PaymentValueCents");
        JsonElement payload = get(body, "payload");
        if (payload == null) payload = get(body, "gatewayPayload");
        if (payload == null || !payload.isJsonObject()) {
            if (total == 0) {
                cinema.complete(order);
                order.statuses.add("COMPLETED");
            } else {
                order.statuses.add("PAYMENT_VISTA_REJECTED");
                order.statuses.add("REFUND_GATEWAY_REJECTED");
                order.gatewayResponse = o("transaction", o("status", "failure", "id", ""));
            }
            return status(order);
        }
        // A card payment names the buyer in the gateway payload; its Vista body carries only the card line.
        if (order.email == null) order.email = str(payload, "user", "email");
        if (order.name == null) order.name = str(payload, "user", "name");
        if (order.phone == null) order.phone = str(payload, "user", "phone");
        if (value != total) {
            order.statuses.add("PAYMENT_GATEWAY_FAILED");
            return status(order);
        }
        String userId = str(payload, "user", "id");
        JsonObject card = obj(payload, "card");
        String token = str(card, "token");
        JsonObject stored = token == null ? null : findCard(userId, token);
        boolean cardOk = token == null ? luhn(str(card, "number")) : stored != null && !Json.bool(stored, "is_pending");
        String type = stored != null ? str(stored, "type") : str(card, "type");
        order.transactionId = txId();
        if (!cinema.approving || !cardOk) {
            order.gatewayResponse = o("transaction", o("status", "failure", "id", order.transactionId, "message", "Not Authorized"));
            order.statuses.add("PAYMENT_GATEWAY_REJECTED");
        } else if ("di".equals(type)) {
            order.otp = String.valueOf(100000 + cinema.random.nextInt(900000));
            cinema.mail(str(payload, "user", "email"), "Banco: código OTP de tu pago " + order.otp);
            order.gatewayResponse = o("transactionId", order.transactionId, "transaction", o("status", "pending", "id", order.transactionId));
            order.statuses.add("PAYMENT_GATEWAY_PENDING");
        } else if (!cinema.inStock(order)) {
            // The card is charged but the theater cannot complete the order: the charge is refunded.
            order.gatewayResponse = o("transaction", o("status", "success", "id", order.transactionId));
            order.state = "CANCELLED";
            order.statuses.add("PAYMENT_VISTA_PROCESSING");
            order.statuses.add("REFUND_GATEWAY_ACCEPTED");
        } else {
            order.gatewayResponse = o("transaction", o("status", "success", "id", order.transactionId));
            cinema.complete(order);
            order.statuses.add("PAYMENT_VISTA_PROCESSING");
            order.statuses.add("COMPLETED");
            String paymentType = String.valueOf(str(body, "paymentType"));
            if (token == null && paymentType.contains("Tokenization") && userId != null) {
                JsonObject saved = addCard(userId, str(payload, "user", "email"), card);
                JsonObject savedCard = saved.has("card") ? findCard(userId, str(saved, "card", "token")) : null;
                if (savedCard != null) {
                    savedCard.addProperty("status", "valid");
                    savedCard.addProperty("is_pending", false);
                }
            }
        }
        return status(order);
    }

    /** The OTP step of a pending (Diners) payment. */
    JsonObject confirm(JsonElement body) {
        String tx = str(body, "payload", "transaction", "id");
        if (tx == null) tx = str(body, "transaction", "id");
        if (tx == null) tx = str(body, "transactionId");
        String otp = str(body, "payload", "value");
        if (otp == null) otp = str(body, "payload", "otp");
        if (otp == null) otp = str(body, "value");
        for (Cinema.Order order : cinema.orders.values()) {
            if (order.otp == null || !order.transactionId.equals(tx)) continue;
            order.statuses.clear();
            if (cinema.approving && order.otp.equals(otp == null ? null : otp.trim()) && order.state.equals("OPEN")) {
                order.otp = null;
                order.gatewayResponse = o("transaction", o("status", "success", "id", tx));
                cinema.complete(order);
                order.statuses.add("PAYMENT_VISTA_PROCESSING");
                order.statuses.add("COMPLETED");
                return o("code", "SUCCESS", "verified", true, "transaction", o("status", "success", "id", tx));
            }
            order.otp = null;
            order.gatewayResponse = o("transaction", o("status", "failure", "id", tx));
            order.statuses.add("PAYMENT_GATEWAY_REJECTED");
            return o("code", "DECLINED", "verified", false, "transaction", o("status", "failure", "id", tx));
        }
        return error("ERROR", "Transaction not found");
    }

    /** The polled status: every wait state is answered once, then the final one stays. */
    JsonObject status(String orderId) {
        Cinema.Order order = cinema.orders.get(orderId);
        if (order == null) return o("status", "NOT_FOUND");
        JsonObject r = status(order);
        if (order.statuses.size() > 1) order.statuses.removeFirst();
        return r;
    }

    private JsonObject status(Cinema.Order order) {
        String status = order.statuses.isEmpty()
                ? (order.state.equals("EXPIRED") ? "ABANDONED" : order.state.equals("CANCELLED") ? "CANCELLED" : "CREATED")
                : order.statuses.peekFirst();
        return o("status", status, "internalOrderId", order.id, "vistaBookingId", order.bookingId,
                "vistaBookingNumber", order.bookingNumber == 0 ? null : order.bookingNumber,
                "transactionId", order.transactionId, "gatewayResponse", order.gatewayResponse);
    }

    // ---------------------------------------------------------------- PayU

    private JsonObject payu(String command, JsonObject payload) {
        switch (command) {
            case "GET_TOKENS": {
                String email = str(payload, "auth", "email"), pass = str(payload, "auth", "pass");
                if (email != null) {
                    Cinema.Member m = cinema.memberByLogin(email);
                    if (m == null || !m.password.equals(pass)) return o("code", "ERROR", "error", "Invalid credentials");
                }
                String payer = str(payload, "creditCardTokenInformation", "payerId");
                return o("code", "SUCCESS", "creditCardTokenList", Json.array(cinema.payuTokens.getOrDefault(payer, new ArrayList<>())));
            }
            case "CREATE_TOKEN": {
                JsonObject in = obj(payload, "creditCardToken");
                String number = str(in, "number"), payer = str(in, "payerId"), expiration = String.valueOf(str(in, "expirationDate"));
                if (payer == null || !luhn(number) || !expiration.matches("\\d{4}/\\d{2}")
                        || expired(Integer.parseInt(expiration.substring(5)), Integer.parseInt(expiration.substring(0, 4)))) {
                    return o("code", "ERROR", "error", "Invalid card");
                }
                JsonObject token = in.deepCopy();
                token.remove("number");
                token.addProperty("creditCardTokenId", UUID.randomUUID().toString());
                token.addProperty("maskedNumber", number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4));
                token.addProperty("creationDate", Cinema.ISO.format(cinema.localNow()));
                cinema.payuTokens.computeIfAbsent(payer, k -> new ArrayList<>()).add(token);
                return o("code", "SUCCESS", "creditCardToken", token);
            }
            case "REMOVE_TOKEN": {
                String payer = str(payload, "removeCreditCardToken", "payerId"), id = str(payload, "removeCreditCardToken", "creditCardTokenId");
                List<JsonObject> list = cinema.payuTokens.getOrDefault(payer, new ArrayList<>());
                boolean removed = list.removeIf(t -> String.valueOf(id).equals(str(t, "creditCardTokenId")));
                return o("code", removed ? "SUCCESS" : "ERROR");
            }
            case "GET_BANKS_LIST":
                return o("code", "SUCCESS", "banks", arr(cinema.seed, "banks"));
            case "SUBMIT_TRANSACTION":
                return transaction(obj(payload, "transaction") != null ? obj(payload, "transaction") : payload);
            default:
                return o("code", "ERROR", "error", "Unknown command " + command);
        }
    }

    /** PayU's service.cgi: the same commands with the sections at the top level. */
    JsonObject payuService(JsonElement body) {
        String command = String.valueOf(str(body, "command")).toUpperCase(Locale.ROOT);
        if (command.equals("PING")) return o("code", "SUCCESS");
        if (command.equals("SUBMIT_TRANSACTION")) return transaction(obj(body, "transaction"));
        return payu(command, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
    }

    private JsonObject transaction(JsonObject tx) {
        String type = String.valueOf(str(tx, "type")).toUpperCase(Locale.ROOT);
        String id = txId(), orderId = cinema.newId();
        String state;
        if (type.equals("REFUND")) {
            JsonObject parent = cinema.payuTransactions.get(str(tx, "parentTransactionId"));
            boolean ok = parent != null && "APPROVED".equals(str(parent, "state")) && !Json.bool(parent, "refunded");
            if (ok) {
                parent.addProperty("refunded", true);
                parent.addProperty("used", true);
            }
            state = ok ? "APPROVED" : "DECLINED";
        } else {
            String value = str(tx, "order", "additionalValues", "TX_VALUE", "value");
            int cents = (int) Math.round(parse(String.valueOf(value)) * 100);
            String token = str(tx, "creditCardTokenId");
            boolean cardOk = token != null ? cinema.payuTokens.values().stream().flatMap(List::stream)
                    .anyMatch(t -> token.equals(str(t, "creditCardTokenId"))) : str(tx, "creditCard", "number") == null || luhn(str(tx, "creditCard", "number"));
            state = cinema.approving && cardOk && cents > 0 ? "APPROVED" : "DECLINED";
            cinema.payuTransactions.put(id, o("state", state, "cents", cents, "reference", str(tx, "order", "referenceCode")));
        }
        boolean approved = state.equals("APPROVED");
        return o("code", "SUCCESS", "transactionResponse", o("orderId", orderId, "transactionId", id, "state", state,
                "responseCode", approved ? "APPROVED" : "PAYMENT_NETWORK_REJECTED", "responseMessage", approved ? "Approved" : "Declined",
                "authorizationCode", approved ? cinema.newId() : null, "operationDate", Cinema.ISO.format(cinema.localNow())));
    }
}
