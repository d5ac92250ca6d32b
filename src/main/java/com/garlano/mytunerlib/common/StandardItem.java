/*
 * Empty final subclass of FixedCodeMode that adds no members of its own.
 */
package com.garlano.mytunerlib.common;

import com.garlano.mytunerlib.model2.FixedCodeMode;

public final class StandardItem extends FixedCodeMode {

}
