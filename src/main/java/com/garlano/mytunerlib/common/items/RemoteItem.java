/*
 * Empty final subclass of BaseItem that adds no members of its own.
 */
package com.garlano.mytunerlib.common.items;

import com.garlano.mytunerlib.common.items.base.BaseItem;

public final class RemoteItem extends BaseItem {

}
