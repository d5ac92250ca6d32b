package com.garlano.ituner.media.service2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Tells whether a media-browser client may browse: this app, the system, and the packages named in the XML
 * resource (`<caller package="..."/>`) when the package really runs under the calling uid.
 */
class PackageValidator(private val context: Context, @XmlRes xmlResId: Int) {

    private val allowedPackages: Set<String> = readAllowedPackages(xmlResId)

    fun isKnownCaller(packageName: String, uid: Int): Boolean {
        if (uid == Process.myUid() || uid == Process.SYSTEM_UID) return true
        if (packageName !in allowedPackages) return false
        return try {
            context.packageManager.getApplicationInfo(packageName, 0).uid == uid
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun readAllowedPackages(xmlResId: Int): Set<String> {
        val packages = mutableSetOf<String>()
        val parser = context.resources.getXml(xmlResId)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "caller") {
                parser.getAttributeValue(null, "package")?.let { packages += it }
            }
        }
        parser.close()
        return packages
    }
}
