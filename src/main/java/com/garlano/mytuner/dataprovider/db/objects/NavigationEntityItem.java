/*
 * Declares a serializable item identified by a single long id.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import java.io.Serializable;

public interface NavigationEntityItem extends Serializable {

    long getObjectId();
}
