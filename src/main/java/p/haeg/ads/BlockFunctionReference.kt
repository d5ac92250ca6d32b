package p.haeg.ads

import kotlin.jvm.internal.FunctionReferenceImpl

internal class BlockFunctionReference(adBlocker: Any?) :
    FunctionReferenceImpl(1, adBlocker, PrebidExoPlayerBlocker::class.java, "block", "block(Ljava/lang/Object;)V", 0),
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        this.blockPlayerCallback(p1)
    }

    fun blockPlayerCallback(value: Any?) {
        (receiver as PrebidExoPlayerBlocker).block(value)
    }
}
