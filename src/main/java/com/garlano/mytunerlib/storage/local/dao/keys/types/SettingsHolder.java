/*
 * Interface exposing two string keys, one for a name and one for an id.
 */
package com.garlano.mytunerlib.storage.local.dao.keys.types;

public interface SettingsHolder {
    String getNameKey();

    String getIdKey();
}
