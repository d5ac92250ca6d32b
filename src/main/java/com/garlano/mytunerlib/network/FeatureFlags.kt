package com.garlano.mytunerlib.network

/** What the SDK's HTTP layer can use here: an OkHttp client ([primary]) and OkHttp 4's request bodies ([secondary]). */
class FeatureFlags private constructor() {
    companion object {
        @JvmField
        val instance = FeatureFlags()

        val primary: Lazy<Boolean> = lazy(ClientAvailabilityCheck)

        val secondary: Lazy<Boolean> = lazy(RequestBodyCheck)
    }
}
