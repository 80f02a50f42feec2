/*
 * Describes an image source by its name, cache key and closeable reference, and offers close to
 * release it.
 */
package source;

import ads.engine.CacheKey;

import reference.CloseableReference;

public interface ImageSource {
    CloseableReference getSourceInfo();

    CacheKey getImageRequest();

    void close();

    String getName();
}
