/*
 * Marker interface with no methods of its own.
 */
package com.garlano.mytunerlib.storage.local.dao.keys.types;

public interface CacheMarker {

}
