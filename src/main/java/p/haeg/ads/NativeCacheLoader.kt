/*
 * The GAM native ad that a Prebid bid fills: its cache id and the provider that makes the engine's
 * handles of that ad. A native ad opens no session of its own; the engine watches it through the
 * handles.
 */
package p.haeg.ads

class NativeCacheLoader(val adapterProvider: AdAdapterProvider?, val cacheKey: String) : AdProvider {
    override fun createSession(adLoadParams: AdLoadParams): AdSession3? = null
}
