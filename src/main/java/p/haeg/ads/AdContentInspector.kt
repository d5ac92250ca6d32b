package p.haeg.ads

/** Flags what kind of raw payload (tag or HTML) the enrichment sees before it decodes it. */
internal object AdContentInspector {
    @JvmStatic
    fun inspect(content: String?) {
        if (content.isNullOrEmpty()) return
        MibeFenLogger.reportWarningFlag("Enrichment payload of ${content.length} chars, base64=${SdkUtils.isBase64(content)}", true)
    }
}
