/*
 * Abstract subtype of BaseElement: both constructors end in BaseElement's int constructor with 0,
 * and the int argument here is ignored.
 */
package com.garlano.mytunerlib.base.json;

import com.garlano.mytunerlib.base.BaseElement;

public abstract class JsonBaseElement extends BaseElement {
    public JsonBaseElement() {
        super(0);
    }

    public JsonBaseElement(int i) {
        this();
    }
}
