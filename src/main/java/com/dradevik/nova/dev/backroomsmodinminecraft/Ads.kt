package com.dradevik.nova.dev.backroomsmodinminecraft

/** AdMob ad unit ids, mapped from a child of the database node ADS. */
data class Ads(
    var adUnitInterstitialSplash: String? = null,
    var adUnitInterstitialOpen: String? = null,
    var adUnitInterstitialOpenBackMain: String? = null,
    var adUnitInterstitialDetail: String? = null,
    var adUnitInterstitialDownload: String? = null,
    var adUnitInterstitialDownloadBack: String? = null,
    var adUnitNativeDownload: String? = null,
    var adUnitNativeOpen: String? = null
)
