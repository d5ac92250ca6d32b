/*
 * Lists the ad SDKs a configuration can name; banner creation branches on this value.
 */
package com.garlano.coreprovider.ads.domain

enum class AdSdkNetwork {

    ADMOB,
    HUAWEI,

}
