// Plain stand-in for the AppLovin MAX SDK (an ad service): a native ad loads at once, and
// rendering it puts the title "Ad" into the ad view's title view.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class MaxNativeAdLoader(val adUnitId: String, context: Context) {
    private var listener: MaxNativeAdListener? = null

    /**
     * Ignores the listener, unlike the MAX SDK.
     */
    fun setRevenueListener(listener: MaxAdRevenueListener) {}

    fun setNativeAdListener(listener: MaxNativeAdListener) {
        this.listener = listener
    }

    /**
     * Calls the listener at once with a new ad; the MAX SDK loads over the network and can fail.
     */
    fun loadAd() {
        listener?.onNativeAdLoaded(null, MaxAd())
    }

    fun render(view: MaxNativeAdView, ad: MaxAd): Boolean {
        view.titleTextView?.text = "Ad"
        return true
    }
}

abstract class MaxNativeAdListener {
    abstract fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, nativeAd: MaxAd)
}

class MaxNativeAdView(binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    val titleTextView: TextView? =
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this).findViewById(binder.titleTextViewId)
}

class MaxNativeAdViewBinder private constructor(val layoutResourceId: Int, val titleTextViewId: Int) {
    class Builder(private val layoutResourceId: Int) {
        private var titleTextViewId = View.NO_ID

        fun setTitleTextViewId(titleTextViewId: Int) = apply { this.titleTextViewId = titleTextViewId }

        fun build() = MaxNativeAdViewBinder(layoutResourceId, titleTextViewId)
    }
}
