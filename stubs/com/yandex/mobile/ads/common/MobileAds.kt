// Plain stand-in for Yandex Mobile Ads (an ad service): initialising calls the listener at once.
package com.yandex.mobile.ads.common

import android.content.Context

object MobileAds {
    /**
     * Calls back at once; the SDK initialises asynchronously.
     */
    fun initialize(context: Context, listener: InitializationListener) = listener.onInitializationCompleted()

    fun enableLogging(value: Boolean) {}
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
