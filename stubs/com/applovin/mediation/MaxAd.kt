// Plain stand-in for the AppLovin MAX SDK (an ad service): a loaded ad.
package com.applovin.mediation

/**
 * Empty here, while the SDK's MaxAd carries ad details.
 */
class MaxAd

interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
