// Plain stand-in for Google Mobile Ads (an ad service): a native ad whose headline is "Ad", and
// the view that holds it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAd {
    val headline = "Ad"

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Ignores the ad, which the real view registers.
     */
    fun setNativeAd(nativeAd: NativeAd) {}
}
