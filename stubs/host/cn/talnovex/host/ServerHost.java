/*
 * Stand-in, on this machine, for the two servers the app talks to (the app's server address is the
 * string server_url, http://127.0.0.1:18380, or the system property vcamera.server, which start()
 * sets to the address it serves on):
 *  - the update server: GET /servlet/SplashServlet answers {"code":200,"msg":"OK!","content":<version>}
 *    with the JSON object in <root>/version.json ({"name":..,"code":..,"description":..}), or
 *    {"code":404,...} when none is published; GET /files/<name> serves <root>/files/<name>, a
 *    "Range: bytes=a-b" request getting 206 with that slice (b clamped to the last byte);
 *  - Weibo's upload API: POST /2/statuses/upload.json takes the multipart form (status,
 *    access_token and the picture part pic), keeps the picture as <root>/uploads/<id>.jpg and answers
 *    in Weibo's JSON: the new status, or {"error","error_code","request"} (21332 no token, 20008 no
 *    picture, 20012 text over 140 characters).
 * <root> is the system property vcamera.server.root (default <tmp>/vcamera-server), read on each
 * request. Started by the start harness and the tests with start(): port 18380, or a free port when
 * another process holds that one; once per JVM (the tests' class loaders share the system property).
 */
package cn.talnovex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens only on the loopback address over plain HTTP, whereas Weibo's upload API is reached over
 * HTTPS.
 */
public final class ServerHost {
    public static final int PORT = 18380;
    private static HttpServer server;

    private ServerHost() {
    }

    public static File root() {
        return new File(System.getProperty("vcamera.server.root",
                new File(System.getProperty("java.io.tmpdir"), "vcamera-server").getPath()));
    }

    public static synchronized void start() {
        if (server != null || System.getProperty("vcamera.server") != null) {
            return;
        }
        try {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 16);
            } catch (BindException taken) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.createContext("/servlet/SplashServlet", ServerHost::version);
        server.createContext("/files/", ServerHost::file);
        server.createContext("/2/statuses/upload.json", ServerHost::upload);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ServerHost");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty("vcamera.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static void main(String[] args) {
        start();
        System.out.println("serving " + System.getProperty("vcamera.server") + "/ from " + root());
    }

    private static void version(HttpExchange ex) throws IOException {
        File json = new File(root(), "version.json");
        String body = json.isFile()
                ? "{\"code\":200,\"msg\":\"OK!\",\"content\":" + new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8) + "}"
                : "{\"code\":404,\"msg\":\"no version published\"}";
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(new File(root(), "files"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, "application/vnd.android.package-archive", data);
            return;
        }
        long first = Long.parseLong(m.group(1));
        long last = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        if (first >= data.length || first > last) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        byte[] part = new byte[(int) (last - first + 1)];
        System.arraycopy(data, (int) first, part, 0, part.length);
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
        send(ex, 206, "application/vnd.android.package-archive", part);
    }

    private static void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.contains("boundary=")) {
            parts = multipart(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9).trim());
        }
        String token = text(parts.get("access_token"));
        String status = text(parts.get("status"));
        byte[] pic = parts.get("pic");
        String body;
        // Only an absent or empty access_token is refused here; Weibo also refuses tokens that are
        // unknown or expired, and those pass this check.
        if (token.isEmpty()) {
            body = error("invalid_access_token", 21332);
        } else if (pic == null || pic.length == 0) {
            body = error("content is null", 20008);
        } else if (status.codePointCount(0, status.length()) > 140) {
            body = error("Text too long, please input text less than 140 characters!", 20012);
        } else {
            long id = System.currentTimeMillis();
            File dir = new File(root(), "uploads");
            dir.mkdirs();
            Files.write(new File(dir, id + ".jpg").toPath(), pic);
            // The new status carries only these five fields, while Weibo's also holds a user
            // object; created_at comes from Date.toString, so it names the JVM's time zone by
            // abbreviation rather than the numeric offset Weibo writes.
            body = "{\"created_at\":\"" + new java.util.Date(id) + "\",\"id\":" + id + ",\"idstr\":\"" + id
                    + "\",\"text\":" + org.json.JSONObject.quote(status) + ",\"original_pic\":\"" + System.getProperty("vcamera.server")
                    + "/uploads/" + id + ".jpg\"}";
        }
        // Every outcome, errors included, goes out with HTTP 200, while Weibo sends its error
        // objects with a non-200 status.
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String error(String message, int code) {
        return "{\"error\":" + org.json.JSONObject.quote(message) + ",\"error_code\":" + code
                + ",\"request\":\"/2/statuses/upload.json\"}";
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its named parts. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, headStart);
            if (next < 0 || headStart > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                int start = headEnd + 4;
                int end = next - 2; // the CRLF before the next delimiter
                byte[] value = new byte[Math.max(0, end - start)];
                System.arraycopy(body, start, value, 0, value.length);
                parts.put(name.group(1), value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
