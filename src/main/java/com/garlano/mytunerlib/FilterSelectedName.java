/*
 * A single-method callback that receives an int, so it can be built from a lambda or method
 * reference.
 */
package com.garlano.mytunerlib;

public interface FilterSelectedName {
    void remindersChannel(int i);
}
