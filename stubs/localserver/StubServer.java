// A small replacement of the app's remote servers (theme feed, in-house ad list, ad config, in-house
// ad tracking), on 127.0.0.1 only, answering from the data files under stubs/localserver/data/.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final int MAX_BODY = 16 * 1024;
    private static final Pattern IMAGE = Pattern.compile("/img/([a-z0-9_]+\\.(png|gif))");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",}]*)");

    private final HttpServer server;
    private final String url;
    private final Map<String, Integer> counts = new TreeMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 8);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String url() {
        return url;
    }

    /** http://127.0.0.1:PORT/, as Retrofit base URLs need it. */
    public String baseUrl() {
        return url + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** In-house tracking reports so far, "event pkg" to count. */
    public synchronized Map<String, Integer> counts() {
        return new TreeMap<>(counts);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean get = "GET".equals(ex.getRequestMethod());
        boolean post = "POST".equals(ex.getRequestMethod());
        Matcher image = IMAGE.matcher(path);
        if (get && path.equals("/theme.txt")) {
            // No charset: the app reads the body as ISO-8859-1 and re-decodes it as UTF-8.
            send(ex, 200, "text/plain", text("theme.txt"));
        } else if (get && path.equals("/file/0fhkir0p2dda5t2/New_Inhouse.json/file")) {
            send(ex, 200, "application/json", text("inhouse.json"));
        } else if (get && image.matches()) {
            send(ex, 200, "image/" + image.group(2), read("img/" + image.group(1)));
        } else if (post && path.equals("/SMAdSLibarary/api.php")) {
            String pkg = fields(body(ex)).getOrDefault("apppkg", "");
            byte[] config = pkg.matches("[A-Za-z0-9_.]+") ? read("adconfig/" + pkg + ".json") : null;
            send(ex, 200, "text/plain", config != null ? config : bytes("{\"response\":404}"));
        } else if (post && path.equals("/inhouseads.php")) {
            Map<String, String> f = fields(body(ex));
            String key = f.getOrDefault("event", "") + " " + f.getOrDefault("pkg", "");
            int n;
            synchronized (this) {
                n = counts.merge(key, 1, Integer::sum);
            }
            send(ex, 200, "text/plain", bytes("{\"response\":200,\"count\":" + n + "}"));
        } else {
            send(ex, 404, "text/plain", null);
        }
    }

    /** Top-level string and number fields of a flat JSON object. */
    private static Map<String, String> fields(String json) {
        Map<String, String> map = new TreeMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            map.putIfAbsent(m.group(1), m.group(2).trim());
        }
        return map;
    }

    private static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int r; (r = in.read(buf)) > 0 && out.size() < MAX_BODY; ) {
                out.write(buf, 0, r);
            }
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private byte[] text(String name) throws IOException {
        byte[] raw = read(name);
        return raw == null ? null : bytes(new String(raw, StandardCharsets.UTF_8).replace("{base}", url));
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
            return out.toByteArray();
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (data == null) {
            status = 404;
            type = "text/plain";
            data = bytes("not found");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server at " + s.baseUrl());
    }
}
