package cn.nordalix.bizcore.cache.memory;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the running app, dropped by clear().
 */
public class MemoryCache {

    private static final MemoryCache instance = new MemoryCache();

    private final Map<String, Object> values = new HashMap<>();

    public static MemoryCache getInstance() {
        return instance;
    }

    public synchronized void clear() {
        values.clear();
    }
}
