package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local replacement of the app's HTTP server, on 127.0.0.1. Every answer is computed from a
 * {@link Store} seeded from seed.json. URLs: /api/&lt;resource&gt;?… (one {@link Area} class per
 * area of the app) and /files/&lt;name&gt; (pictures and uploads).
 *
 * <p>Seed file: the system property {@code stubserver.seed}, else {@code stubs/server/seed.json}
 * under the working directory (or the nearest parent that has one). Set
 * {@code stubserver.verbose=true} to log every request to stderr.
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final StaticFiles files;
    private final boolean verbose = Boolean.getBoolean("stubserver.verbose");

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        this.files = new StaticFiles(store);
        new LoginHomeArea(store).register(routes);
        new DailyArea(store).register(routes);
        new NoticeArea(store).register(routes);
        new AccountTalkArea(store).register(routes);
        new AttendanceArea(store).register(routes);
        new VideoArea(store).register(routes);
        new GrowthArea(store).register(routes);
        // later areas: new NoticeArea(store).register(routes); …

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        http.start();
    }

    /** Starts a server seeded from the default seed file; port 0 takes any free port. */
    public static StubServer start(int port) {
        return start(port, defaultSeed());
    }

    /** Starts a server seeded from that file; port 0 takes any free port. */
    public static StubServer start(int port, Path seedFile) {
        try {
            return new StubServer(Store.load(seedFile), port);
        } catch (IOException e) {
            throw new UncheckedIOException("stubserver: cannot start on port " + port + " with seed " + seedFile.toAbsolutePath(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        store.deleteUploads();
    }

    /** The seed file: -Dstubserver.seed, else stubs/server/seed.json here or in a parent folder. */
    public static Path defaultSeed() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path rel = Paths.get("stubs", "server", "seed.json");
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            if (Files.isRegularFile(dir.resolve(rel))) {
                return dir.resolve(rel);
            }
        }
        return rel;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = null;
        try {
            call = new Call(exchange, port());
            String path = call.path();
            if (verbose) {
                System.err.println("stubserver: " + call.method() + " " + exchange.getRequestURI()
                        + (call.form().isEmpty() ? "" : " form " + call.form()));
            }
            if (path.startsWith("/files/")) {
                files.serve(call);
                return;
            }
            Handler h = path.startsWith("/api/") ? routes.get(call.resource()) : null;
            if (h == null) {
                System.err.println("stubserver: unknown resource " + call.method() + " " + exchange.getRequestURI());
                call.json(404, Replies.error("404", "unknown resource"));
                return;
            }
            Object body;
            synchronized (store) {
                body = h.handle(call);
            }
            if (!call.answered()) {
                call.json(200, body);
            }
        } catch (RuntimeException e) {
            System.err.println("stubserver: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " failed");
            e.printStackTrace();
            if (call != null && !call.answered()) {
                call.json(500, Replies.error("500", String.valueOf(e)));
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = defaultSeed();
        final StubServer s = start(port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                s.stop();
            }
        }));
        System.out.println("stubserver: http://127.0.0.1:" + s.port() + "/ seeded from " + seed.toAbsolutePath());
    }
}
