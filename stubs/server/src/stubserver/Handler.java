package stubserver;

import java.io.IOException;

/**
 * Answers one URL resource under /api/. It runs holding the store's lock and returns the object
 * to send as JSON with status 200, or answers itself through {@link Call#json} and returns null.
 */
public interface Handler {
    Object handle(Call call) throws IOException;
}
