/*
 * Sorts a Nimbus bid's markup into VAST XML or MRAID and records its creative id and kind. When
 * setRef is called and no format is known yet, fetchMarkup reads the bid for the request context,
 * sets creativeId and creativeKind, and returns the markup that applyMarkup then classifies.
 */
package p.haeg.ads

import java.lang.ref.WeakReference

/**
 * Extracts the creative id, creative type and VAST/MRAID markup from a Nimbus response.
 */
class NimbusCreative(private val context: AdLoadParams) :
    AdRefHolder<AdContainer> {
    var creativeId: String = ""
        private set

    var creativeKind: AdCreativeType = AdCreativeType.UNKNOWN
        private set

    private var markupFormat: MarkupType = MarkupType.UNKNOWN

    var vastXml: String? = null
        private set

    var mraidMarkup: String? = null
        private set

    val isVastFormat: Boolean
        get() = markupFormat == MarkupType.VAST

    fun applyMarkup(markup: String?) {
        if (markup == null) return
        try {
            // Leading whitespace is ignored; markup not starting with an XML declaration or a VAST
            // tag in any case, e.g. "<div>", is taken as MRAID.
            when (markup.trimStart().let { it.startsWith("<?xml") || it.startsWith("<VAST", ignoreCase = true) }) {
                true -> {
                    markupFormat = MarkupType.VAST
                    vastXml = markup
                }

                false -> {
                    markupFormat = MarkupType.MRAID
                    mraidMarkup = markup
                    // Overrides the video or normal kind set by fetchMarkup; VAST markup keeps
                    // that kind.
                    creativeKind = AdCreativeType.MRAID
                }
            }
        } catch (r: Exception) {
            MibeFenLogger.reportSevereFlag(
                "Can not define type of Nimbus!!!! [$r]",
                true
            )
        }
    }

    fun fetchMarkup(): String? {
        NimbusResponseHelper.INSTANCE.getNimbusResponseFromRequest(context).run {
            this?.bid?.run {
                this.crid?.let {
                    val indexOfName = it.indexOf("<crid>")
                    creativeId = if (indexOfName >= 0) {
                        // Keeps the text after the first "<crid>", e.g. "abc<crid>123" gives
                        // "123".
                        it.substring(indexOfName + "<crid>".length, it.length)
                    } else {
                        it
                    }
                }

                creativeKind = when (this.type) {
                    "video" -> AdCreativeType.VIDEO
                    else -> AdCreativeType.NORMAL
                }

                return this.markup
            }
        }.run {
            // Reached only when there is no response or bid; otherwise the block above has already
            // returned.
            return null
        }
    }

    override fun setRef(reference: WeakReference<AdContainer>) {
        // Once a format is set, later calls do nothing; a null markup leaves it UNKNOWN, so the
        // next call fetches again. The reference itself is not kept.
        if (markupFormat == MarkupType.UNKNOWN) {
            applyMarkup(fetchMarkup())
        }
    }

    /**
     * Returns the creative id rather than a held reference.
     */
    override fun getRef(): Any? = creativeId

    fun release(): Void? {
        return null
    }
}
