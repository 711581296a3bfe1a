/*
 * Loads Yandex interstitial and native ads into ApplicationClass static fields, using the ad unit
 * id that ApplicationClass holds for each. loadInterstitial creates an interstitial, gives it its
 * id and loads it, and the object is stored right away, before the load completes. Native ads are
 * stored only from the loader's callback, so their fields stay null until an ad arrives. Nothing
 * here shows an ad; the screens read the fields.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.app.Activity
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

/**
 * Loads Yandex ads. Each load keeps its ad in the ApplicationClass field named for it, with the ad
 * unit id named for it.
 */
class YandexLoader {
    fun loadInterstitialOpenBackMain(activity: Activity) {
        // Each call builds a new InterstitialAd and replaces the one in the field.
        ApplicationClass.yandexInterstitialOpenBackMain = loadInterstitial(activity, ApplicationClass.interstitialYandexOpenBackMain)
    }

    fun loadInterstitialOpen(activity: Activity) {
        ApplicationClass.yandexInterstitialOpen = loadInterstitial(activity, ApplicationClass.interstitialYandexOpen)
    }

    fun loadInterstitialDetail(activity: Activity) {
        ApplicationClass.yandexInterstitialDetail = loadInterstitial(activity, ApplicationClass.interstitialYandexDetail)
    }

    fun loadInterstitialDownload(activity: Activity) {
        ApplicationClass.yandexInterstitialDownload = loadInterstitial(activity, ApplicationClass.interstitialYandexDownload)
    }

    fun loadInterstitialDownloadBack(activity: Activity) {
        ApplicationClass.yandexInterstitialDownloadBack = loadInterstitial(activity, ApplicationClass.interstitialYandexDownloadBack)
    }

    fun loadNativeDownload(activity: Activity) {
        // Download and DownloadTwo use separate ids and separate fields, so two native ads can be
        // held for the download screen.
        loadNative(activity, ApplicationClass.nativeYandexDownloadActivity) { ApplicationClass.yandexNativeDownload = it }
    }

    fun loadNativeDownloadTwo(activity: Activity) {
        loadNative(activity, ApplicationClass.nativeYandexDownloadActivityTwo) { ApplicationClass.yandexNativeDownloadTwo = it }
    }

    fun loadNativeOpen(activity: Activity) {
        loadNative(activity, ApplicationClass.nativeYandexOpenActivity) { ApplicationClass.yandexNativeOpen = it }
    }

    private fun loadInterstitial(activity: Activity, adUnitId: String): InterstitialAd {
        // The id is set on the ad object, not on the request, so it goes in before loadAd.
        val interstitialAd = InterstitialAd(activity)
        interstitialAd.setAdUnitId(adUnitId)
        interstitialAd.loadAd(AdRequest.Builder().build())
        return interstitialAd
    }

    private fun loadNative(activity: Activity, adUnitId: String, onLoaded: (NativeAd) -> Unit) {
        // A new NativeAdLoader is created for each call and is not kept; the id travels in the
        // request configuration.
        val nativeAdLoader = NativeAdLoader(activity)
        nativeAdLoader.setNativeAdLoadListener { onLoaded(it) }
        nativeAdLoader.loadAd(NativeAdRequestConfiguration.Builder(adUnitId).build())
    }
}
