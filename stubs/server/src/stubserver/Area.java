package stubserver;

import java.util.Map;

/** One area of the app's server (login/home, notices, attendance…): a group of resources. */
public interface Area {
    /** Adds this area's handlers, keyed by resource name ("login" for /api/login). */
    void register(Map<String, Handler> routes);
}
