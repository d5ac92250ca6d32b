/*
 * Abstract base for items that expose a display label and a subtitle, both supplied by subclasses.
 */
package com.garlano.mytunerlib.model.label;

/**
 * An item which can be labelled with a string
 */
public abstract class LabeledItem {
    public LabeledItem() {}

    public LabeledItem(int i) {
        this();
    }

    public abstract String getLabel();
    public abstract String getSubtitle();
}
