/*
 * Empty interface; implementing it adds the type but requires no methods.
 */
package com.garlano.mytunerlib.p.a.fetch;

public interface RatingSource {
}
