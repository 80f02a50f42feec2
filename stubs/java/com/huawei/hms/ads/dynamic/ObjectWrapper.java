// Stand-in for the HMS dynamic-loading class com.huawei.hms.ads.dynamic.ObjectWrapper (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads.dynamic;

/**
 * Wraps an object for passing across a binder in the same process.
 */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T object;

    private ObjectWrapper(T object) {
        this.object = object;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    /**
     * The wrapped object; null for null or for a wrapper from another process.
     */
    public static Object unwrap(IObjectWrapper wrapper) {
        if (wrapper instanceof ObjectWrapper) {
            return ((ObjectWrapper<?>) wrapper).object;
        }
        return null;
    }
}
