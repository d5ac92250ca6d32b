/*
 * Declares an empty final class with no fields or methods.
 */
package com.garlano.mytunerlib.lazyvalues;

public final class AppStorage {
}
