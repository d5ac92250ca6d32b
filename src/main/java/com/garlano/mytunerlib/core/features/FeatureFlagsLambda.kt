/*
 * Returns true only when both primary and secondary feature flags hold.
 */
package com.garlano.mytunerlib.core.features

import com.garlano.mytunerlib.network.FeatureFlags

object FeatureFlagsLambda : () -> Boolean {
    override fun invoke(): Boolean = FeatureFlags.primary.value && com.garlano.mytunerlib.network.FeatureFlags.secondary.value
}
