package com.mibefen.sdk.utils;

/** How one step of a reflection path reaches the next object. */
public enum CachedFieldType {
    REGULAR,
    MAP_KEY,
    MAP_VALUE,
    COLLECTION,
    OBJECT_ARRAY,
    WEAKREFERENCE,
    ATOMICREFERENCE,
    PROXY,
    CHILD_VIEW
}
