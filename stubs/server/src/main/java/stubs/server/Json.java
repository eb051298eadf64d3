package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * JSON helpers of the replacement server (a stand-in for the app's remote hosts). Request keys are
 * looked up tolerantly: the exact key first, then ignoring case and underscores, so "UserSessionId",
 * "userSessionId" and "user_session_id" all match. The app's clients name some keys in PascalCase
 * (Vista) and some in camelCase or snake_case (the core library, the gateways).
 */
final class Json {
    static final Gson GSON = new Gson();

    private Json() {
    }

    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static String fold(String key) {
        return key.replace("_", "").replace("-", "").toLowerCase();
    }

    static JsonElement get(JsonElement element, String key) {
        if (element == null || !element.isJsonObject()) return null;
        JsonObject o = element.getAsJsonObject();
        JsonElement value = o.get(key);
        if (value != null) return value.isJsonNull() ? null : value;
        String folded = fold(key);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (fold(e.getKey()).equals(folded)) return e.getValue().isJsonNull() ? null : e.getValue();
        }
        return null;
    }

    /** Follows a path of keys, e.g. path(body, "payload", "card", "token"). */
    static JsonElement path(JsonElement element, String... keys) {
        JsonElement e = element;
        for (String k : keys) {
            e = get(e, k);
            if (e == null) return null;
        }
        return e;
    }

    static String str(JsonElement element, String... keys) {
        JsonElement e = path(element, keys);
        if (e == null || !e.isJsonPrimitive()) return null;
        return e.getAsString();
    }

    static int integer(JsonElement element, int fallback, String... keys) {
        String s = str(element, keys);
        if (s == null || s.isBlank()) return fallback;
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean bool(JsonElement element, String... keys) {
        return "true".equalsIgnoreCase(str(element, keys));
    }

    static JsonObject obj(JsonElement element, String... keys) {
        JsonElement e = path(element, keys);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonElement element, String... keys) {
        JsonElement e = path(element, keys);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Builds an object from key/value pairs; values are turned into JSON by Gson, nulls are left out. */
    static JsonObject o(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) put(o, (String) pairs[i], pairs[i + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value == null) return;
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
    }

    /** Puts the value under the PascalCase key and under its camelCase form. */
    static void both(JsonObject o, String pascalKey, Object value) {
        put(o, pascalKey, value);
        put(o, Character.toLowerCase(pascalKey.charAt(0)) + pascalKey.substring(1), value);
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
