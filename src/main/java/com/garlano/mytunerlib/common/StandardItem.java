package com.garlano.mytunerlib.common;

import com.garlano.mytunerlib.common.items.base.BaseItem;

public final class StandardItem extends BaseItem {

}
