/*
 * Holds one Track record with a source mode, a device id and an enabled flag, all tagged with one
 * shared ZeroCodeMode instance. The secondary constructor builds a fresh, disabled record from
 * only the times, the mode and the owner.
 */
package com.garlano.mytunerlib.model2

import com.garlano.mytunerlib.flow.RadioIdGenerator
import com.garlano.mytunerlib.model2.entries.Track

data class ImageLoaderModule(override val recordId: Long,
                             override val token: String,
                             override val createdAt: Long,
                             val source: FirebaseNodeMode,
                             override val expiresAt: Long,
                             val deviceId: String,
                             val enabled: Boolean,
                             override val owner: ListMode) : Track(0) {

    /**
     * Sets recordId to 0, token to a fixed string and enabled to false, and derives deviceId from
     * createdAt through RadioIdGenerator.
     */
    constructor(
        startedAtMs: Long,
        stageIndex: FirebaseNodeMode,
        endedAtMs: Long,
        answer: ListMode) :
            this(
                recordId = 0L,
                token = "push_token",
                createdAt = startedAtMs,
                stageIndex,
                endedAtMs,
                deviceId = RadioIdGenerator.generate(startedAtMs),
                enabled = false,
                answer)

    companion object {
        @JvmField
        val Mode = ZeroCodeMode()
    }

    override fun getType(): FixedCodeMode = Mode

    /**
     * The return type is inferred from Mode, so it is ZeroCodeMode rather than FixedCodeMode.
     */
    override fun getKind() = Mode

    /**
     * Uses Track's toString in place of the one a data class would generate.
     */
    override fun toString(): String = super.toString()

}
