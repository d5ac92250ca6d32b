package com.garlano.mytuner.dataprovider.api

import java.util.Locale

internal fun Locale.toSimplifiedString(): String {
    val languageCode = when (this.language) {
        Locale("iw").language -> "he"
        Locale("in").language -> "id"
        Locale("ji").language -> "yi"
        else -> this.language
    }
    return languageCode + '_' + this.country
}
