/*
 * Marker interface that adds no members of its own to AdDataBase.
 */
package app.shape;

import app.ads.AdDataBase;

public interface PathShape extends AdDataBase {
}
