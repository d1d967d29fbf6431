package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** GET /files/name: a seed picture or an upload of this run, typed by its extension. */
final class StaticFiles {

    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("amr", "audio/amr");
        TYPES.put("wav", "audio/wav");
        TYPES.put("txt", "text/plain; charset=utf-8");
        TYPES.put("html", "text/html; charset=utf-8");
        TYPES.put("json", "application/json; charset=utf-8");
    }

    private final Store store;

    StaticFiles(Store store) {
        this.store = store;
    }

    void serve(Call c) throws IOException {
        String name = Call.decode(c.path().substring("/files/".length()), false);
        Path file = store.file(name);
        if (file == null) {
            System.err.println("stubserver: no file " + c.path());
            c.send(404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            return;
        }
        c.send(200, contentType(name), Files.readAllBytes(file));
    }

    static String contentType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String t = TYPES.get(ext);
        return t != null ? t : "application/octet-stream";
    }
}
