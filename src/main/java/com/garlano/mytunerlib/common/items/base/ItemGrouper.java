/*
 * Splits a list into buckets keyed by each item's group, returning a LinkedHashMap from group to
 * the list of items in it.
 */
package com.garlano.mytunerlib.common.items.base;

import com.garlano.mytunerlib.common.KeyedItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ItemGrouper {
    /**
     * Groups the items by their group, keeping the order in which groups first appear.
     */
    public static final LinkedHashMap groupByKey(List items) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Every element must be a KeyedItem or the cast throws ClassCastException; an empty list
        // yields an empty map.
        for (java.lang.Object element : items) {
            java.lang.Object collectionHeadersList = ((KeyedItem) element).getGroup();
            java.lang.Object listIds = linkedHashMap.get(collectionHeadersList);
            // A new list is made only the first time a group is seen, so groups come out in
            // first-seen order and items keep their input order within each group.
            if (listIds == null) {
                listIds = new ArrayList();
                linkedHashMap.put(collectionHeadersList, listIds);
            }
            ((List) listIds).add(element);
        }
        return linkedHashMap;
    }
}
