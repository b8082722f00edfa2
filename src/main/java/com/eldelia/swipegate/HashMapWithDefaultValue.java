/*
 * A HashMap whose get gives the value passed to its constructor for a key that it does not hold.
 */
package com.eldelia.swipegate;

import java.util.HashMap;

public class HashMapWithDefaultValue<K, V> extends HashMap<K, V> {
    private final V _defaultValue;

    public HashMapWithDefaultValue(V defaultValue) {
        _defaultValue = defaultValue;
    }

    @Override
    public V get(Object key) {
        return containsKey(key) ? super.get(key) : _defaultValue;
    }
}
