// Plain stand-in for the AppLovin MAX SDK (an ad service): an interstitial loads at once, and
// showing it only records that it was shown.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdRevenueListener

class MaxInterstitialAd(val adUnitId: String, activity: Activity) {
    var isReady = false
        private set
    var shown = false
        private set

    /**
     * Never calls the listener, unlike the MAX SDK.
     */
    fun setRevenueListener(listener: MaxAdRevenueListener) {}

    fun loadAd() {
        isReady = true
    }

    fun showAd() {
        shown = true
    }
}
