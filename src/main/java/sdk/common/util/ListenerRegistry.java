/*
 * Keeps listeners in a concurrent map under string keys. put replaces any listener already stored
 * under the same key, and get returns null for an unknown key.
 */
package sdk.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners by key, looked up when a result arrives.
 */
public class ListenerRegistry {

    public static volatile ListenerRegistry instance;

    public final Map<String, Object> listeners = new ConcurrentHashMap<>();

    public void put(String key, Object listener) {
        listeners.put(key, listener);
    }

    public Object get(String key) {
        return listeners.get(key);
    }

    /**
     * Double-checked creation: the volatile field makes the new instance visible to other threads
     * once it is set.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }
}
