package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The answer shapes the app's beans share. */
public final class Replies {
    private Replies() {
    }

    /** {"error_code":"0"} */
    public static Map<String, Object> ok() {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("error_code", "0");
        return out;
    }

    /** {"error_code":code,"description":description}; code is an Integer or a String as the bean reads it. */
    public static Map<String, Object> error(Object code, String description) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("error_code", code);
        out.put("description", description);
        return out;
    }
}
