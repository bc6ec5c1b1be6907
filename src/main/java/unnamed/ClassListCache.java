/*
 * Maps a triple of classes to a list of classes, with every read and write of the cache locked on
 * the cache object. Lookups borrow one reusable key from an atomic slot, refill it with set, and
 * put it back afterwards. A lookup that finds the slot empty because another thread holds the key
 * builds a fresh key instead.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A cache of class lists keyed by three classes; a single key instance is reused for lookups.
 */
public class ClassListCache {
  private final KeyedCache<MultiClassKey, List<Class<?>>> cache = new KeyedCache<>();
  private final AtomicReference<MultiClassKey> cachedKey = new AtomicReference<>();

  public void putTypes(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                       List<Class<?>> dataClasses) {
    synchronized (cache) {
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), dataClasses);
    }
  }

  public List<Class<?>> getTypes(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // getAndSet(null) hands the shared key to at most one caller at a time, so two threads never
    // mutate the same key concurrently.
    MultiClassKey key = cachedKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
    } else {
      key.set(dataClass, resourceClass, transcodeClass);
    }
    List types;
    synchronized (cache) {
      types = cache.get(key);
    }
    // The key is returned to the slot only after the locked lookup has finished with it, so a
    // later caller cannot overwrite its fields mid-lookup.
    cachedKey.set(key);

    return types;
  }
}
