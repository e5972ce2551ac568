/*
 * Stand-in for the content API behind ServiceFactory.BASE_URL (a remote server that can't be had
 * here). It serves GET /api/system-service/channels?limit=N&orderSort=channelNum asc|desc from a
 * tab-separated channel file (stubs/channels.tsv unless a second argument names another), ordered
 * by channel number and cut at limit, in the envelope the app reads:
 * {"code":200,"data":{"list":[{"channelCode":..,"channelNumber":..,"playUrls":{"unicastUrl":..}}]}}
 *
 *   java stubs/ContentApiServer.java 8081 [channels.tsv]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * main binds a loopback HttpServer to the port argument and routes the channels path to channels,
 * which rereads the file on every request, so edits show without a restart. query splits the raw
 * query into decoded pairs, and string quotes each text field for the JSON body.
 */
public class ContentApiServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path channels = Path.of(args.length > 1 ? args[1] : "stubs/channels.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/system-service/channels", exchange -> channels(exchange, channels));
        server.start();
        System.out.println("content API on http://127.0.0.1:" + port + "/ serving " + channels);
    }

    private static void channels(HttpExchange exchange, Path file) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        List<String[]> channels = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                channels.add(line.split("\t"));
            }
        }
        Comparator<String[]> byNumber = Comparator.comparingInt(channel -> Integer.parseInt(channel[0]));
        channels.sort(query.getOrDefault("orderSort", "").endsWith("desc") ? byNumber.reversed() : byNumber);
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(channels.size())));
        StringBuilder list = new StringBuilder();
        for (String[] channel : channels.subList(0, Math.min(limit, channels.size()))) {
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"channelCode\":").append(string(channel[1]))
                    .append(",\"channelNumber\":").append(Integer.parseInt(channel[0]))
                    .append(",\"playUrls\":{\"unicastUrl\":").append(string(channel[2])).append("}}");
        }
        byte[] body = ("{\"code\":200,\"data\":{\"list\":[" + list + "]}}").getBytes(StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String string(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
