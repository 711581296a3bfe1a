// Plain stand-in for Yandex Mobile Ads (an ad service): a native ad loads at once, and binding it
// puts the title "Ad" into the binder's title view.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class NativeAd {
    @Throws(NativeAdException::class)
    fun bindNativeAd(binder: NativeAdViewBinder) {
        binder.titleView?.text = "Ad"
    }
}

class NativeAdException(message: String) : Exception(message)

class NativeAdLoader(context: Context) {
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener) {
        this.listener = listener
    }

    fun loadAd(configuration: NativeAdRequestConfiguration) {
        // Delivers an ad at once; the SDK loads asynchronously.
        listener?.onAdLoaded(NativeAd())
    }
}

fun interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)
}

class NativeAdRequestConfiguration private constructor() {
    class Builder(adUnitId: String) {
        fun build() = NativeAdRequestConfiguration()
    }
}

class NativeAdViewBinder private constructor(val titleView: TextView?) {
    class Builder(nativeAdView: View) {
        private var titleView: TextView? = null

        /**
         * These setters drop their views and only the title view is kept, while the SDK binds
         * every view it is given.
         */
        fun setBodyView(view: TextView?) = this
        fun setCallToActionView(view: TextView?) = this
        fun setDomainView(view: TextView?) = this
        fun setFeedbackView(view: ImageView?) = this
        fun setFaviconView(view: ImageView?) = this
        fun setMediaView(view: View?) = this
        fun setSponsoredView(view: TextView?) = this
        fun setTitleView(view: TextView?) = apply { titleView = view }

        fun build() = NativeAdViewBinder(titleView)
    }
}
