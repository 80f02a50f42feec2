/*
 * Supplies a disk cache object on demand through a single get method.
 */
package imagecache;

public interface DiskCacheSupplier {
    com.facebook.cache.disk.a_2 get();
}
