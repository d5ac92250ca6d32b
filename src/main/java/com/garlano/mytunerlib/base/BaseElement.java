/*
 * Abstract root type whose int constructor ignores its argument and delegates to the no-argument
 * one.
 */
package com.garlano.mytunerlib.base;

public abstract class BaseElement {
    public BaseElement() {
    }

    public BaseElement(int i) {
        this();
    }
}
