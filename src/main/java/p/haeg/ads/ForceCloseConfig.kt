package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** How long a full-screen ad of these formats and networks may stay open (no networks: all of them). */
class ForceCloseConfig(val durationSeconds: Long, val adFormats: Array<AdFormat>, val adSdks: Array<AdSdk>)
