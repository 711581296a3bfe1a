package com.dradevik.nova.dev.backroomsmodinminecraft

/** Which ad network the screens use, mapped from a child of the database node BOOL. */
data class BooleansAds(
    var yandexAd: Boolean? = null,
    var admobAd: Boolean? = null,
    var applovinAd: Boolean? = null,
    var applovinAdRus: Boolean? = null
)
