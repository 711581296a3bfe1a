// Plain stand-in for Yandex Mobile Ads (an ad service): the app shows no instream ads.
package com.yandex.mobile.ads.instream

object MobileInstreamAds {
    /**
     * Ignores the setting.
     */
    fun setAdGroupPreloading(adGroupPreloading: Boolean) {}
}
