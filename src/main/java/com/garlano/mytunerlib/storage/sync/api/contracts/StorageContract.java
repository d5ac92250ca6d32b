/*
 * Interface with no methods, implemented by StorageManager.
 */
package com.garlano.mytunerlib.storage.sync.api.contracts;

public interface StorageContract {

}
