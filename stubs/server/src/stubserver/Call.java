package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the stub server: its query, form and multipart fields, the files it carries, and
 * the way to answer it. The app appends query values unencoded, so query values are decoded
 * leniently; when a name appears twice the last value wins (the type fragment "&catid=2" comes
 * first, an explicit catid later).
 */
public final class Call {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One file part of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Upload(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final HttpExchange exchange;
    private final int boundPort;
    private final Map<String, String> query;
    private final Map<String, String> form = new LinkedHashMap<String, String>();
    private final List<Upload> uploads = new ArrayList<Upload>();
    private boolean answered;

    Call(HttpExchange exchange, int boundPort) throws IOException {
        this.exchange = exchange;
        this.boundPort = boundPort;
        this.query = parsePairs(exchange.getRequestURI().getRawQuery(), false);
        readBody();
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getRawPath();
    }

    /** The resource name after /api/, e.g. "login". */
    public String resource() {
        String p = path();
        return p.startsWith("/api/") ? p.substring(5) : p;
    }

    public Map<String, String> query() {
        return Collections.unmodifiableMap(query);
    }

    public Map<String, String> form() {
        return Collections.unmodifiableMap(form);
    }

    public List<Upload> uploads() {
        return Collections.unmodifiableList(uploads);
    }

    /** The first uploaded file of the given field, or null. */
    public Upload upload(String field) {
        for (Upload u : uploads) {
            if (u.field.equals(field)) {
                return u;
            }
        }
        return null;
    }

    /** A form (or multipart) field, else the query field of that name, else null. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** The parameter as an int, or the fallback when it is missing or not a number. */
    public int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The server's own address as the client reached it ("http://127.0.0.1:8080"): from the Host
     * header, or the bound port when the header is missing or odd.
     */
    public String baseUrl() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.matches("[A-Za-z0-9.\\-]+(:[0-9]+)?|\\[[0-9A-Fa-f:.]+\\](:[0-9]+)?")) {
            return "http://" + host;
        }
        return "http://127.0.0.1:" + boundPort;
    }

    /** The URL of a stored file name; a full URL or an empty name is kept as it is. */
    public String fileUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return baseUrl() + "/files/" + name;
    }

    public List<String> fileUrls(List<String> names) {
        List<String> out = new ArrayList<String>();
        if (names != null) {
            for (String n : names) {
                out.add(fileUrl(n));
            }
        }
        return out;
    }

    boolean answered() {
        return answered;
    }

    /**
     * Sends a JSON answer. Characters outside ASCII are written as \\uXXXX escapes, so the app
     * reads the same text whatever its default charset.
     */
    public void json(int status, Object body) throws IOException {
        String text = asciiJson(GSON.toJson(body));
        send(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.US_ASCII));
    }

    public void send(int status, String contentType, byte[] body) throws IOException {
        if (answered) {
            return;
        }
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(method());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        if (!head) {
            out.write(body);
        }
        out.close();
    }

    static String asciiJson(String json) {
        StringBuilder sb = new StringBuilder(json.length() + 16);
        for (int i = 0; i < json.length(); i++) {
            char ch = json.charAt(i);
            if (ch < 0x80) {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }

    // ---- parsing ----

    private void readBody() throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0 || type == null) {
            return;
        }
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parsePairs(new String(body, charsetOf(type)), true));
        } else if (lower.startsWith("multipart/form-data")) {
            String boundary = headerParam(type, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary);
            }
        }
    }

    /**
     * Splits "a=1&b=2", skipping empty pairs. Form bodies are decoded as forms ('+' is a space);
     * query values, which the app does not encode, keep a '+' as it is. A value that does not
     * decode is kept raw.
     */
    static Map<String, String> parsePairs(String raw, boolean formEncoded) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k, formEncoded);
            if (k.isEmpty()) {
                continue;
            }
            out.put(k, decode(v, formEncoded));
        }
        return out;
    }

    static String decode(String raw, boolean formEncoded) {
        String s = formEncoded ? raw : raw.replace("+", "%2B");
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return raw;
        } catch (UnsupportedEncodingException e) {
            return raw;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int p = pos + delim.length;
            if (p + 1 < body.length && body[p] == '-' && body[p + 1] == '-') {
                return; // closing delimiter
            }
            p = skipLineEnd(body, p);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), p);
            if (headersEnd < 0) {
                return;
            }
            String headers = new String(body, p, headersEnd - p, StandardCharsets.UTF_8);
            int start = headersEnd + 4;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                return;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            if (end < start) {
                end = start;
            }
            addPart(headers, body, start, end);
            pos = next;
        }
    }

    private void addPart(String headers, byte[] body, int start, int end) {
        String disposition = null;
        String contentType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) {
                disposition = value;
            } else if (name.equals("content-type")) {
                contentType = value;
            }
        }
        if (disposition == null) {
            return;
        }
        String field = headerParam(disposition, "name");
        if (field == null) {
            return;
        }
        String filename = headerParam(disposition, "filename");
        byte[] data = new byte[end - start];
        System.arraycopy(body, start, data, 0, data.length);
        if (filename != null) {
            uploads.add(new Upload(field, filename, contentType, data));
        } else {
            Charset cs = contentType != null ? charsetOf(contentType) : StandardCharsets.UTF_8;
            form.put(field, new String(data, cs));
        }
    }

    private static int skipLineEnd(byte[] b, int p) {
        if (p < b.length && b[p] == '\r') {
            p++;
        }
        if (p < b.length && b[p] == '\n') {
            p++;
        }
        return p;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A parameter of a header value: boundary=..., name="...", filename="...". */
    static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            if (t.substring(0, eq).trim().equalsIgnoreCase(param)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static Charset charsetOf(String contentType) {
        String cs = headerParam(contentType, "charset");
        if (cs != null) {
            try {
                return Charset.forName(cs);
            } catch (RuntimeException e) {
                // fall through
            }
        }
        return StandardCharsets.UTF_8;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
