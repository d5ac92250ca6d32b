/*
 * Declares an empty final class with no fields or methods.
 */
package com.garlano.mytunerlib.suppress;

public final class SuppressPlaceholder {}
