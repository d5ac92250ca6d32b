package p.haeg.ads

import com.mibefen.sdk.configuration.model.SdkVersionSupport
import com.mibefen.sdk.engine.AdSdk
import java.util.TreeMap

/** Logs, in the publisher's debug mode, the network SDK versions found and those the engine does not support. */
internal object DebuggerReport {
    fun printReport(
        sdkVersions: Map<AdSdk, String>,
        supportData: Map<AdSdk, TreeMap<Int, SdkVersionSupport>>,
        mismatches: Map<AdSdk, AdapterMismatchInfo>,
        debugger: Boolean,
    ) {
        if (!debugger) return
        MibeFenLogger.logInfo("Network SDK versions: " + sdkVersions.entries.joinToString(", ") { "${it.key} = ${it.value}" })
        MibeFenLogger.logInfo("Supported versions known for: " + supportData.keys.joinToString(", "))
        mismatches.values.forEach {
            MibeFenLogger.logWarning("${it.adSdk} ${it.integratedVersion} is not supported by this SDK version (${it.supportedVersions})")
        }
    }
}
