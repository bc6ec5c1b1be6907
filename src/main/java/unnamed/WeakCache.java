/*
 * Maps keys to weakly referenced values, so a value can be garbage-collected and then read as null
 * while its key stays in the map. One ReentrantLock guards the map, and most operations take it
 * themselves. lock, putUnlocked and unlock let a caller make several writes under one hold.
 * putUnlocked and peek do not lock, so they should run only while lock is held.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class WeakCache<K, T> implements Cache<K, T> {
    private final HashMap<K, Reference<T>> referenceMap;
    private final ReentrantLock cacheLock;

    public WeakCache() {
        referenceMap = new HashMap<>();
        cacheLock = new ReentrantLock();
    }

    @Override
    public boolean removeIfMatches(K key, T value) {
        cacheLock.lock();
        boolean result;
        try {
            // Compares by identity. get and remove lock again, which a ReentrantLock allows on the
            // same thread. A null value, or a stored value already collected, never matches.
            if (this.get(key) == value && value != null) {
                this.remove(key);
                result = true;
            } else {
                result = false;
            }
        } finally {
            cacheLock.unlock();
        }
        return result;
    }

    @Override
    public T peek(K key) {
        Reference<T> reference = referenceMap.get(key);
        return (reference != null) ? reference.get() : null;
    }

    @Override
    public T get(K key) {
        Reference<T> reference;
        cacheLock.lock();
        try {
            reference = referenceMap.get(key);
        } finally {
            cacheLock.unlock();
        }
        return (reference != null) ? reference.get() : null;
    }

    @Override
    public void lock() {
        cacheLock.lock();
    }

    @Override
    public void putUnlocked(K key, T value) {
        // Writes without locking, so it relies on the caller having called lock first.
        referenceMap.put(key, new WeakReference<>(value));
    }

    @Override
    public void unlock() {
        cacheLock.unlock();
    }

    @Override
    public void put(K key, T value) {
        cacheLock.lock();
        try {
            referenceMap.put(key, new WeakReference<>(value));
        } finally {
            cacheLock.unlock();
        }
    }

    @Override
    public void remove(K key) {
        cacheLock.lock();
        try {
            referenceMap.remove(key);
        } finally {
            cacheLock.unlock();
        }
    }

    @Override
    public void removeAll(Iterable<K> keys) {
        cacheLock.lock();
        try {
            for (K key : keys) {
                referenceMap.remove(key);
            }
        } finally {
            cacheLock.unlock();
        }
    }

    @Override
    public void clear() {
        cacheLock.lock();
        try {
            referenceMap.clear();
        } finally {
            cacheLock.unlock();
        }
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
