/*
 * Empty Marker implementation, created lazily by SingletonHolder.
 */
package singleton;

public final class SingletonImpl implements SingletonHolder.Marker {
}
