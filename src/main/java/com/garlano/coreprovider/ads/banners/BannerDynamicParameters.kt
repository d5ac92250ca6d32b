package com.garlano.coreprovider.ads.banners

interface BannerDynamicParameters {

    /**
     * Parameter to know when to restart the waterfall (in ms)
     */
    val restartTimeMillis: Long
}
