/*
 * A stand-in for the app's cloud API server and download host, written for this
 * project from the app's own calls (Orders and SettingsActivity). JDK only,
 * loopback only, orders kept in memory. The device/register call is the licence
 * server and always refuses.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudServer {

    private static final String API = "/index.php/api/";
    private static final String FILES = "/upload/demo_files/";
    private static final Pattern ORDER_CODE =
            Pattern.compile("\"Order_Code\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** One kept order. */
    private static final class Order {
        final String deviceCode;
        final String orderCode;

        Order(String deviceCode, String orderCode) {
            this.deviceCode = deviceCode;
            this.orderCode = orderCode;
        }
    }

    private final File files;
    private final Map<String, List<Order>> ordersByRegCode = new HashMap<>();

    private CloudServer(File files) {
        this.files = files;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) serving downloads from files. */
    public static HttpServer start(int port, File files) throws IOException {
        CloudServer cloud = new CloudServer(files);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", cloud::handle);
        server.start();
        return server;
    }

    /** Usage: java CloudServer.java PORT FILES_FOLDER */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java CloudServer.java PORT FILES_FOLDER");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        InetSocketAddress address = server.getAddress();
        System.out.println("Listening on http://" + address.getHostString() + ":" + address.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int api = path.indexOf(API);
            if (api >= 0) {
                String call = path.substring(api + API.length()).toLowerCase();
                Map<String, String> form = readForm(exchange);
                sendJson(exchange, answer(call, form));
            } else if (path.startsWith(FILES)) {
                sendFile(exchange, path.substring(FILES.length()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private String answer(String call, Map<String, String> form) {
        String regCode = form.getOrDefault("reg_code", "");
        String deviceCode = form.getOrDefault("device_code", "");
        switch (call) {
            case "device/register":
                return json("false", "This stand-in licence server refuses device registration", null);
            case "orders/data":
                return keepOrder(regCode, deviceCode, form.getOrDefault("data", ""));
            case "orders/get_last_order_code":
                return lastOrderCode(regCode, deviceCode);
            case "orders/truncate":
                return truncate(regCode);
            default:
                return json("false", "Unknown call", null);
        }
    }

    private synchronized String keepOrder(String regCode, String deviceCode, String data) {
        Matcher m = ORDER_CODE.matcher(data);
        if (!m.find()) {
            return json("false", "No Order_Code found in data", null);
        }
        String orderCode = m.group(1).replaceAll("\\\\(.)", "$1");
        ordersByRegCode.computeIfAbsent(regCode, k -> new ArrayList<>())
                .add(new Order(deviceCode, orderCode));
        return json("true", "Order " + orderCode + " saved", null);
    }

    private synchronized String lastOrderCode(String regCode, String deviceCode) {
        List<Order> orders = ordersByRegCode.getOrDefault(regCode, List.of());
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).deviceCode.equals(deviceCode)) {
                return json("true", "Last order code found", orders.get(i).orderCode);
            }
        }
        return json("false", "No order found", "");
    }

    private synchronized String truncate(String regCode) {
        List<Order> dropped = ordersByRegCode.remove(regCode);
        int count = dropped == null ? 0 : dropped.size();
        return json("true", count + " order(s) dropped for reg_code " + regCode, null);
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = files.toPath().resolve(name);
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    /** Reads an application/x-www-form-urlencoded body (the app's encoder uses ISO-8859-1). */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.ISO_8859_1),
                    URLDecoder.decode(value, StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static String json(String status, String message, String result) {
        String text = "{\"status\":\"" + status + "\",\"message\":\"" + escape(message) + "\"";
        if (result != null) {
            text += ",\"result\":\"" + escape(result) + "\"";
        }
        return text + "}";
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
