package com.garlano.mytunerlib.rating

import com.garlano.mytunerlib.common.items.StoredItem

/** An entry of the page cache: a record of the SDK's preference store. */
typealias TrackEntry = StoredItem
