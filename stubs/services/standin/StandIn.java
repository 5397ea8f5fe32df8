/*
 * Stand-in for the web services the app calls, which cannot be had here: the server query and
 * RCON relay (port 25000), map pictures, the ping service and the account API (port 80), and the
 * support form (HTTPS, port 443). It answers from standin.json beside this file and keeps what
 * the app changes (players kicked, maps and rules set, online lists, support forms) in memory.
 * The test JVM's hosts file (stubs/hosts) points the app's host names at 127.0.0.1.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandIn implements HttpHandler {

    private static StandIn instance;

    private JSONObject data;
    private final Map<String, String> keys = new HashMap<>();
    /** Every support form received, as field name to value. */
    public final List<Map<String, String>> supportForms = Collections.synchronizedList(new ArrayList<>());
    /** Map picture requests by path. */
    public final Map<String, Integer> mapRequests = Collections.synchronizedMap(new HashMap<>());

    /** Starts the services once and gives them fresh data. */
    public static synchronized StandIn start() throws Exception {
        if (instance == null) {
            StandIn standIn = new StandIn();
            for (int port : new int[] {25000, 80}) {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", standIn);
                server.start();
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", standIn);
            https.start();
            instance = standIn;
        }
        instance.reset();
        return instance;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    public synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/services/standin.json")), StandardCharsets.UTF_8));
        keys.clear();
        supportForms.clear();
        mapRequests.clear();
    }

    /** A game server of the data, to look at or change in a test. */
    public synchronized JSONObject server(String address) {
        return data.optJSONObject("servers").optJSONObject(address);
    }

    /** The online list of an account. */
    public synchronized JSONObject list(String account) {
        return data.optJSONObject("lists").optJSONObject(account);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json";
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path.startsWith("/json/serverquery/")) {
                    body = bytes(query(path.split("/")));
                } else if (path.startsWith("/json/rcon/")) {
                    String[] parts = path.split("/");
                    JSONObject reply = rcon(server(parts[4]), query);
                    status = reply == null ? 403 : 200;
                    body = bytes(reply == null ? new JSONObject() : reply);
                } else if (path.startsWith("/pictures/map/")) {
                    type = "image/png";
                    body = picture(path);
                } else if (path.equals("/ping.php")) {
                    body = bytes(ping(query.get("host")));
                } else if (path.startsWith("/v1/")) {
                    JSONObject reply = api(path.substring(4), exchange.getRequestMethod(), query);
                    status = reply == null ? 403 : 200;
                    body = bytes(reply == null ? new JSONObject() : reply);
                } else if (path.equals("/support/") && exchange.getRequestMethod().equals("POST")) {
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    Map<String, String> fields = parse(form);
                    type = "text/plain";
                    // email and desc must hold more than blanks
                    if (fields.getOrDefault("email", "").isBlank() || fields.getOrDefault("desc", "").isBlank()) {
                        status = 400;
                        body = bytes("email and desc are required");
                    } else {
                        supportForms.add(fields);
                        System.out.println("Stand-in support form: " + form);
                        body = bytes("OK");
                    }
                } else {
                    status = 404;
                    body = bytes("not found");
                }
            }
        } catch (Exception ex) {
            status = 500;
            body = bytes(String.valueOf(ex));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // GET /json/serverquery/{gameId}/{host:port}/rcon
    private JSONObject query(String[] parts) throws JSONException {
        JSONObject server = server(parts[4]);
        JSONObject reply = new JSONObject();
        JSONObject basic = new JSONObject().put("gameid", server == null ? parts[3] : server.getString("gameid"));
        reply.put("basic", basic.put("status", server == null ? "Timeout" : "Alive"));
        if (server == null) {
            return reply;
        }
        reply.put("location", new JSONObject().put("country", server.opt("country")).put("provider", server.opt("provider")));
        JSONArray players = server.getJSONArray("players");
        reply.put("info", new JSONObject().put("hostname", server.get("hostname")).put("playercount", players.length())
                .put("playermax", server.get("playermax")).put("moddir", server.get("moddir")).put("map", server.get("map"))
                .put("friendlyfire", server.get("friendlyfire")).put("addons", server.get("addons")));
        reply.put("players", players);
        reply.put("rules", server.get("rules"));
        reply.put("limits", server.get("limits"));
        JSONObject rcon = server.optJSONObject("rcon");
        if (rcon != null) {
            reply.put("rcon", new JSONObject().put("username", rcon.has("username")).put("port", rcon.has("port"))
                    .put("gameindependentrconlist", rcon.get("commands")));
        }
        return reply;
    }

    // GET /json/rcon/{gameId}/{host:port}?password=&username=&port=&command=; null: refused
    private JSONObject rcon(JSONObject server, Map<String, String> query) throws JSONException {
        JSONObject rcon = server == null ? null : server.optJSONObject("rcon");
        if (rcon == null || !rcon.getString("password").equals(query.get("password"))
                || (rcon.has("username") && !rcon.getString("username").equals(query.get("username")))
                || (rcon.has("port") && !String.valueOf(rcon.getInt("port")).equals(query.get("port")))) {
            return null;
        }
        String command = query.get("command");
        JSONObject reply = new JSONObject();
        String response;
        if (command.startsWith("/kick ")) {
            String name = unquote(command.substring(6));
            JSONArray players = server.getJSONArray("players");
            JSONArray kept = new JSONArray();
            for (int i = 0; i < players.length(); i++) {
                if (!players.getJSONObject(i).getString("name").equals(name)) {
                    kept.put(players.getJSONObject(i));
                }
            }
            server.put("players", kept);
            response = kept.length() < players.length() ? "Kicked " + name : "No player " + name;
        } else if (command.startsWith("/changemap ")) {
            String map = command.substring(11);
            boolean known = contains(server.getJSONArray("maps"), map);
            if (known) {
                server.put("map", map);
            }
            response = known ? "Changing map to " + map : "Unknown map " + map;
        } else if (command.equals("/listmaps")) {
            JSONArray maps = server.getJSONArray("maps");
            JSONArray list = new JSONArray();
            for (int i = 0; i < maps.length(); i++) {
                list.put(new JSONObject().put("Name", maps.getString(i)));
            }
            reply.put("MapList", list);
            response = maps.length() + " maps";
        } else {
            String[] rule = command.split(" ", 2);
            JSONObject rules = server.getJSONObject("rules");
            if (rule.length == 2 && rules.has(rule[0])) {
                rules.put(rule[0], rule[1]);
                response = rule[0] + " is " + rule[1];
            } else {
                response = "Unknown command: " + command;
            }
        }
        return reply.put("response", response);
    }

    // GET /pictures/map/{w}/{h}/{game}/{mod}/{map}.png: one solid colour, by the map's name
    private byte[] picture(String path) throws IOException {
        mapRequests.merge(path, 1, Integer::sum);
        String[] parts = path.split("/");
        BufferedImage image = new BufferedImage(Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), BufferedImage.TYPE_INT_RGB);
        Color color = new Color(parts[parts.length - 1].hashCode() & 0xffffff);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // GET /ping.php?host=H: the time the host takes to be reached
    private JSONObject ping(String host) throws Exception {
        long start = System.nanoTime();
        InetAddress.getByName(host).isReachable(500);
        return new JSONObject().put("ping", (System.nanoTime() - start) / 1000000);
    }

    // the account API under /v1/; null: refused
    private JSONObject api(String resource, String method, Map<String, String> query) throws JSONException {
        if (resource.equals("login")) {
            String password = data.getJSONObject("accounts").optString(query.get("username"), null);
            if (password == null || !password.equals(query.get("password"))) {
                return null;
            }
            String key = UUID.randomUUID().toString();
            keys.put(key, query.get("username"));
            return new JSONObject().put("apikey", key);
        }
        String account = keys.get(query.get("apikey"));
        if (account == null || !"mobile".equals(query.get("name"))) {
            return null;
        }
        JSONObject list = list(account);
        JSONArray servers = list.getJSONArray("servers");
        if (resource.equals("serverlist")) {
            return list;
        }
        String address = query.get("address") + ":" + query.get("port");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < servers.length(); i++) {
            if (!servers.getJSONObject(i).getString("address").equals(address)) {
                kept.put(servers.getJSONObject(i));
            }
        }
        if (resource.equals("serverlist/add") && method.equals("GET") && kept.length() == servers.length()) {
            kept.put(new JSONObject().put("address", address).put("gametype", query.get("gametype"))
                    .put("rconusername", "").put("rconpassword", "").put("rconport", -1));
        } else if (!(resource.equals("serverlist/delete") && method.equals("DELETE"))) {
            kept = servers;
        }
        if (kept.length() != servers.length()) {
            list.put("servers", kept).put("lastsync", System.currentTimeMillis());
        }
        return new JSONObject();
    }

    // one argument in double quotes, where \" and \\ stand for " and \; null when it is not one
    private static String unquote(String argument) {
        StringBuilder value = new StringBuilder();
        int last = argument.length() - 1;
        if (last < 1 || argument.charAt(0) != '"' || argument.charAt(last) != '"') {
            return null;
        }
        for (int i = 1; i < last; i++) {
            char c = argument.charAt(i);
            if (c == '"' || (c == '\\' && i + 1 == last)) {
                return null;
            }
            value.append(c == '\\' ? argument.charAt(++i) : c);
        }
        return value.toString();
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static byte[] bytes(Object value) {
        return String.valueOf(value).getBytes(StandardCharsets.UTF_8);
    }
}
