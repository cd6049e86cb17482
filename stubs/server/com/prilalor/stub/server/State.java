/*
 * Backend stand-in: the in-memory state (seed catalogue, SMS codes, sessions, customers and their rows).
 * Rows are Gson JsonObjects whose field names are the app's JSON names; a row owned by a customer has "customerId".
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

    public final JsonObject seed;
    public final String imgPrefix;
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Long> codeTimes = new HashMap<>();
    public final Map<String, Long> sessions = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private long nextId = 1000;

    State(String seedPath) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        imgPrefix = seed.get("imgPrefix").getAsString();
        for (String name : new String[]{"shops", "goods"}) {
            for (JsonElement e : seed.getAsJsonArray(name)) rows(name).add(e.getAsJsonObject());
        }
    }

    public synchronized long seq() {
        return ++nextId;
    }

    /** The rows of a table (made on first use). Tables: customers, addresses, shAddresses, messages, feedback, carts, orders, storeOrders, coupons, charges, shops, goods. */
    public List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JsonObject> mine(String table, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (o.has("customerId") && o.get("customerId").getAsLong() == uid) out.add(o);
        return out;
    }

    /** The row with that id (owned by uid unless uid is 0), or null. */
    public JsonObject row(String table, long id, long uid) {
        for (JsonObject o : uid == 0 ? rows(table) : mine(table, uid)) if (o.get("id").getAsLong() == id) return o;
        return null;
    }

    /** As row, but a failure (000001) when there is none. */
    public JsonObject byId(String table, long id, long uid) throws BackendServer.Fail {
        JsonObject o = row(table, id, uid);
        if (o == null) throw new BackendServer.Fail("000001", "记录不存在");
        return o;
    }

    /** The seed array of that name. */
    public JsonArray list(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    /** The first element of a seed array (or any JsonArray) whose field equals value, or null. */
    public static JsonObject find(JsonArray arr, String field, String value) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject customerOf(String sessionId) {
        Long id = sessions.get(sessionId);
        if (id == null) return null;
        return row("customers", id, 0);
    }

    /** Rows newest first, after the id lastId (0 = from the newest), at most pageSize (0 = all). */
    public static JsonArray page(List<JsonObject> rows, long lastId, long pageSize) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted) {
            if (lastId > 0 && o.get("id").getAsLong() >= lastId) continue;
            if (pageSize > 0 && out.size() >= pageSize) break;
            out.add(o);
        }
        return out;
    }

    /** Distance in metres between two points (the same formula as the app's AddressUtils). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = r1 - r2, b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(b / 2), 2)));
        return Math.round(s * 6378.137 * 1000);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String later(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000));
    }

    /** A copy of a JSON object without the named fields. */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) c.remove(f);
        return c;
    }

    /** Money rounded to cents. */
    public static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
