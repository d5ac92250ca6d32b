/*
 * Wraps a receiver as a one-argument function whose invocation casts it to PrebidExoPlayerBlocker
 * and forwards to block.
 */
package p.haeg.ads

internal class BlockFunctionReference(private val receiver: Any?) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        this.blockPlayerCallback(p1)
    }

    fun blockPlayerCallback(value: Any?) {
        (receiver as PrebidExoPlayerBlocker).block(value)
    }
}
