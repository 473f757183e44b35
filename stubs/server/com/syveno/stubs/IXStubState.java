package com.syveno.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in servers' shared in-memory state, loaded from stubs/seed.json. The back office, trade
 * and quote stand-ins read and change it under this object's lock.
 */
public class IXStubState {

    public final JsonObject data;

    public IXStubState(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static IXStubState load() throws IOException {
        return new IXStubState(Paths.get("stubs", "seed.json"));
    }

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of {@code table} whose {@code field} equals {@code value}, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * A symbol's current price from "prices" (bid and ask by symbol id), which the quote stand-in
     * moves: the ask for a buy, the bid for a sell.
     */
    public synchronized double price(long symbolId, boolean buy) {
        return data.getAsJsonObject("prices").getAsJsonObject(String.valueOf(symbolId)).get(buy ? "ask" : "bid").getAsDouble();
    }

    public synchronized void setPrice(long symbolId, double bid, double ask) {
        JsonObject price = data.getAsJsonObject("prices").getAsJsonObject(String.valueOf(symbolId));
        price.addProperty("bid", bid);
        price.addProperty("ask", ask);
    }
}
