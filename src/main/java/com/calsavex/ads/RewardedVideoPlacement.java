/*
 * Adds no fields or methods to Placement beyond its constructor.
 */
package com.calsavex.ads;

@SuppressWarnings("unused")
public class RewardedVideoPlacement extends Placement {

    public RewardedVideoPlacement(String id) {
        super(id);
    }
}
