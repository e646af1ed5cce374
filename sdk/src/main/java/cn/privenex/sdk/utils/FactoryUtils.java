package cn.privenex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders for collections.
 */
public class FactoryUtils {

    /**
     * Builds a HashMap by chained appends.
     */
    public static class MapFactory<K, V> {
        /**
         * A repeated key overwrites the earlier value, as HashMap.put does.
         */
        private final Map<K, V> mMap = new HashMap<>();

        public MapFactory<K, V> append(K key, V value) {
            mMap.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own live map, so later appends still change a map already handed
         * out.
         */
        public Map<K, V> getMap() {
            return mMap;
        }
    }
}
