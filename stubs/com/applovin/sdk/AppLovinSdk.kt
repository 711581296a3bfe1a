// Plain stand-in for the AppLovin MAX SDK (an ad service): initialising calls the listener at once.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    fun setMediationProvider(mediationProvider: String) {}

    /**
     * Calls back at once; the SDK initialises asynchronously.
     */
    fun initializeSdk(listener: SdkInitializationListener) = listener.onSdkInitialized()

    companion object {
        private val sdk = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context) = sdk
    }
}

fun interface SdkInitializationListener {
    fun onSdkInitialized()
}
