/*
 * Tracks registered Firefly addresses in a synchronized list shared by all threads. Register
 * ignores null and addresses already present, so each address is stored at most once.
 */
package app.firefly;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FireflyRegistry {

    private static final List<String> addresses = Collections.synchronizedList(new ArrayList<>());

    public static boolean isUnregistered(Firefly firefly) {
        return !addresses.contains(firefly.address);
    }

    public static void unregister(Firefly firefly) {
        addresses.removeAll(Collections.singletonList(firefly.address));
    }

    public static void register(Firefly firefly) {
        if (firefly == null || addresses.contains(firefly.address)) {
            return;
        }
        addresses.add(firefly.address);
    }
}
