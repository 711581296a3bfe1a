/*
 * Loads AppLovin MAX native and interstitial ads and keeps both the loader objects and the loaded
 * ads in ApplicationClass static fields. Native loads go through nativeAdLoader, which connects
 * the revenue listener to the ApplicationClass instance and adds a listener that stores the MaxAd;
 * the public methods then start the load on the returned loader. Interstitials are created and
 * loaded in one step by loadInterstitial. A native ad is shown later by passing its stored loader,
 * a view from createNativeAdView and the stored MaxAd to showMaxAds, so the loader field must stay
 * set until then.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

/**
 * Loads and shows AppLovin MAX ads. Each load keeps its loader and, once loaded, its ad in the
 * ApplicationClass fields named for it, with the ad unit id named for it.
 */
class ApplovinLoader {

    /**
     * Binds only the title view R.id.ad_headline of the given layout; no other view in the layout
     * gets ad content.
     */
    fun createNativeAdView(layout: Int, activity: Activity): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(layout).setTitleTextViewId(R.id.ad_headline).build()
        return MaxNativeAdView(binder, activity)
    }

    /**
     * Renders the ad into nAdV through the loader that loaded it, then swaps nAdV in as the
     * container's only child.
     */
    fun showMaxAds(nLoader: MaxNativeAdLoader, vAds: FrameLayout, nAdV: MaxNativeAdView, nAd: MaxAd) {
        vAds.visibility = View.VISIBLE
        nLoader.render(nAdV, nAd)
        vAds.removeAllViews()
        vAds.addView(nAdV)
    }

    /** Creates the main screen's loader only: DownloadActivity starts its load. */
    fun loadMainFull(activity: Activity) {
        ApplicationClass.nativeAdLoaderMainFull = nativeAdLoader(ApplicationClass.adMaxMain, activity) { ApplicationClass.nativeAdMainFull = it }
    }

    fun loadDownload(activity: Activity) {
        // apply starts the load on the new loader before it is stored. Each call replaces the
        // previous loader in the field.
        ApplicationClass.nativeAdLoaderDownload = nativeAdLoader(ApplicationClass.adMaxDownload, activity) { ApplicationClass.nativeAdDownload = it }.apply { loadAd() }
    }

    fun loadDownloadFull(activity: Activity) {
        ApplicationClass.nativeAdLoaderDownloadFull = nativeAdLoader(ApplicationClass.adMaxDownloadFull, activity) { ApplicationClass.nativeAdDownloadFull = it }.apply { loadAd() }
    }

    fun loadDownloadFullBack(activity: Activity) {
        ApplicationClass.nativeAdLoaderDownloadFullBack = nativeAdLoader(ApplicationClass.adMaxDownloadFullBack, activity) { ApplicationClass.nativeAdDownloadFullBack = it }.apply { loadAd() }
    }

    fun loadOpen(activity: Activity) {
        ApplicationClass.nativeAdLoaderOpen = nativeAdLoader(ApplicationClass.adMaxOpen, activity) { ApplicationClass.nativeAdOpen = it }.apply { loadAd() }
    }

    fun loadInterstitialDownload(activity: Activity) {
        ApplicationClass.appLovInterstitialAdDownload = loadInterstitial(ApplicationClass.interstitialDown, activity)
    }

    fun loadInterstitialDownloadBack(activity: Activity) {
        ApplicationClass.appLovInterstitialAdDownloadBack = loadInterstitial(ApplicationClass.interstitialDownBack, activity)
    }

    /**
     * Keeps the loaded MaxAd only. The view passed to onNativeAdLoaded is ignored, because
     * showMaxAds renders into a view of its own.
     */
    private fun nativeAdLoader(adUnitId: String, activity: Activity, onLoaded: (MaxAd) -> Unit): MaxNativeAdLoader {
        val nLoader = MaxNativeAdLoader(adUnitId, activity)
        nLoader.setRevenueListener(ApplicationClass.instance)
        nLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, nativeAd: MaxAd) = onLoaded(nativeAd)
        })
        return nLoader
    }

    /**
     * loadAd is called before the object is returned, so the stored field holds an ad that is
     * already loading. A new call replaces it.
     */
    private fun loadInterstitial(adUnitId: String, activity: Activity): MaxInterstitialAd {
        val interstitialAd = MaxInterstitialAd(adUnitId, activity)
        interstitialAd.setRevenueListener(ApplicationClass.instance)
        interstitialAd.loadAd()
        return interstitialAd
    }
}
