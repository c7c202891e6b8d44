// Stand-in for the outside services that the app's URLs name (the ticker service, the
// price-history service and the image storage), which can't be reached here: one small HTTP
// server on 127.0.0.1 that computes every answer from a data folder:
//   coins.json            the ticker objects, in the service's field names
//   history/SYMBOL.csv    a symbol's prices, one "unix seconds,price" a line
//   images/NAME           image files, served by their name
package com.privizo.crypto.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LocalServices {

    /**
     * Starts the server on 127.0.0.1 at the given port (0 picks a free one). It answers
     * .../ticker/?limit=N with the coins in rank order, cut to N; .../histominute and
     * .../histohour?fsym=S&aggregate=A&limit=N with S's prices put into points of A minutes or
     * A hours, each with its time and its last price as close, within the span of the last N
     * points; an image by its file name; and anything else with a 404 and a text body.
     */
    public static HttpServer start(File data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            File image = new File(data, "images/" + name);
            if (path.endsWith("/ticker/")) {
                send(exchange, 200, "application/json", ticker(data, Integer.parseInt(query.get("limit"))));
            } else if (name.equals("histominute") || name.equals("histohour")) {
                long seconds = (name.equals("histominute") ? 60 : 3600) * Long.parseLong(query.get("aggregate"));
                send(exchange, 200, "application/json",
                        history(data, query.get("fsym"), seconds, Integer.parseInt(query.get("limit"))));
            } else if (!name.isEmpty() && image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static byte[] ticker(File data, int limit) throws IOException {
        List<JsonElement> coins = new ArrayList<>();
        JsonParser.parseString(read(new File(data, "coins.json"))).getAsJsonArray().forEach(coins::add);
        coins.sort(Comparator.comparingInt(coin -> coin.getAsJsonObject().get("rank").getAsInt()));
        JsonArray answer = new JsonArray();
        coins.stream().limit(limit).forEach(answer::add);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] history(File data, String symbol, long seconds, int limit) throws IOException {
        JsonObject answer = new JsonObject();
        File prices = new File(data, "history/" + symbol + ".csv");
        if (!prices.isFile()) {
            answer.addProperty("Response", "Error");
            answer.addProperty("Message", "There is no data for the symbol " + symbol + " .");
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        // time -> price, in time order; then each point's time -> the last price within it
        TreeMap<Long, Double> byTime = new TreeMap<>();
        for (String line : read(prices).split("\n")) {
            if (!line.trim().isEmpty()) {
                String[] cells = line.split(",");
                byTime.put(Long.parseLong(cells[0].trim()), Double.parseDouble(cells[1].trim()));
            }
        }
        TreeMap<Long, Double> points = new TreeMap<>();
        byTime.forEach((time, price) -> points.put(time - Math.floorMod(time, seconds), price));
        JsonArray list = new JsonArray();
        long from = points.isEmpty() ? 0 : points.lastKey() - (limit - 1) * seconds;
        points.tailMap(from).entrySet().forEach(point -> {
            JsonObject item = new JsonObject();
            item.addProperty("time", point.getKey());
            item.addProperty("close", point.getValue());
            list.add(item);
        });
        answer.addProperty("Response", "Success");
        answer.add("Data", list);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
