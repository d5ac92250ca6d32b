/*
 * Names the sampling lifecycle signals that the job service posts on the SDK event bus.
 */
package com.zalrobex.sdk.core.domain.controller.sampling

enum class SamplingEvent(value: Int) {
    Unknown(0),
    Start(1),
    End(2),
    Stop(3);

    companion object SamplingEventCompanion
}
