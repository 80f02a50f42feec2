// Stand-in for Fresco's disk cache type (com.facebook.cache.disk, shrunk name a_2) that imagecache/DiskCacheSupplier
// hands out; the tree only names the type, so it has no members here.
package com.facebook.cache.disk;

public interface a_2 {
}
