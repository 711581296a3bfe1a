/*
 * Loads AdMob interstitial and native ads into ApplicationClass static fields, and later shows or
 * renders them from there. Each public loader picks an ad unit id from ApplicationClass.ads and a
 * setter lambda, then hands both to loadInterstitial or loadNative. Their callbacks store an ad
 * only when it loads, so a failed load leaves the field as it was. The show methods read those
 * fields, so a load must have finished before its show does anything, and a null field makes the
 * show a no-op. getAdmobNative takes an already loaded NativeAd and puts it into a FrameLayout
 * through LoadAd.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.AdUnifiedBinding
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads and shows AdMob ads. Each load keeps its ad in the ApplicationClass field named for it,
 * with the ad unit id of ApplicationClass.ads named for it.
 */
class AdmobLoader {
    /**
     * One LoadAd, reused by every getAdmobNative call of this loader.
     */
    private val loadAdms = LoadAd()

    /**
     * Inflates a fresh ad_unified view on every call, fills it through LoadAd and replaces
     * whatever the container held, so calling it twice leaves only the second ad.
     */
    fun getAdmobNative(nativeAd: NativeAd, viewAds: FrameLayout, layoutInflater: LayoutInflater) {
        viewAds.visibility = View.VISIBLE
        val binding = AdUnifiedBinding.inflate(layoutInflater)
        loadAdms.populateNativeAdView(nativeAd, binding)
        // Clearing first keeps the container to a single child; without it, each call would stack
        // another ad view.
        viewAds.removeAllViews()
        viewAds.addView(binding.root)
    }

    fun loaderInterstitialAdOpen(activity: Activity) {
        // The lambda writes the loaded ad into the field that showInterstitialOpen reads. It runs
        // later, from the load callback, not during this call.
        loadInterstitial(activity, ApplicationClass.ads.adUnitInterstitialOpen) { ApplicationClass.adMobInterstitialAdAdOpen = it }
    }

    fun loaderInterstitialAdOpenBackMain(activity: Activity) {
        loadInterstitial(activity, ApplicationClass.ads.adUnitInterstitialOpenBackMain) { ApplicationClass.adMobInterstitialAdAdOpenBackMain = it }
    }

    fun loaderInterstitialAdDetail(activity: Activity) {
        loadInterstitial(activity, ApplicationClass.ads.adUnitInterstitialDetail) { ApplicationClass.adMobInterstitialAdAdDetail = it }
    }

    fun loaderInterstitialAdDownload(activity: Activity) {
        loadInterstitial(activity, ApplicationClass.ads.adUnitInterstitialDownload) { ApplicationClass.adMobInterstitialAdAdDownload = it }
    }

    fun loaderInterstitialAdDownloadBack(activity: Activity) {
        loadInterstitial(activity, ApplicationClass.ads.adUnitInterstitialDownloadBack) { ApplicationClass.adMobInterstitialAdAdDownloadBack = it }
    }

    fun loaderNativeDownload(activity: Activity) {
        loadNative(activity, ApplicationClass.ads.adUnitNativeDownload) { ApplicationClass.nativeDownloadActivity = it }
    }

    fun loaderNativeOpen(activity: Activity) {
        loadNative(activity, ApplicationClass.ads.adUnitNativeOpen) { ApplicationClass.nativeOpenActivity = it }
    }

    fun showInterstitialDownload(activity: Activity, context: Context) {
        // When the download interstitial has not loaded, the field is null and nothing is shown.
        // The field is not cleared here after showing.
        ApplicationClass.adMobInterstitialAdAdDownload?.show(activity)
    }

    fun showInterstitialDownloadBack(activity: Activity, context: Context) {
        ApplicationClass.adMobInterstitialAdAdDownloadBack?.show(activity)
    }

    fun showInterstitialOpen(activity: Activity, context: Context) {
        ApplicationClass.adMobInterstitialAdAdOpen?.show(activity)
    }

    fun showInterstitialOpenBackMain(activity: Activity, context: Context) {
        ApplicationClass.adMobInterstitialAdAdOpenBackMain?.show(activity)
    }

    /**
     * Each load builds a default AdRequest. Only onAdLoaded is overridden, so the setter sees
     * successful loads only. A null id from Ads is passed on as an empty string.
     */
    private fun loadInterstitial(activity: Activity, adUnitId: String?, onLoaded: (InterstitialAd) -> Unit) {
        InterstitialAd.load(activity, adUnitId.orEmpty(), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) = onLoaded(interstitialAd)
        })
    }

    /**
     * forNativeAd passes each loaded native ad to the setter. The AdLoader is built and used at
     * once and is not kept.
     */
    private fun loadNative(activity: Activity, adUnitId: String?, onLoaded: (NativeAd) -> Unit) {
        AdLoader.Builder(activity, adUnitId.orEmpty()).forNativeAd { onLoaded(it) }.build().loadAd(AdRequest.Builder().build())
    }
}
