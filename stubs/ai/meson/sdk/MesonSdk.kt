// Stand-in for the Meson SDK: no ad server; it only tells its version.
package ai.meson.sdk

class MesonSdk {
    companion object {
        fun getSDKVersion(): String = "1.6.0"
    }
}
