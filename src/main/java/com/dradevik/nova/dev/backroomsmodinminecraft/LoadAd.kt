/*
 * Sets the headline text from a NativeAd, then registers the ad with the NativeAdView root that
 * AdUnifiedBinding inflated.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.AdUnifiedBinding
import com.google.android.gms.ads.nativead.NativeAd

/** Fills the layout ad_unified with an AdMob native ad. */
class LoadAd {
    fun populateNativeAdView(nativeAd: NativeAd, binding: AdUnifiedBinding) {
        binding.adHeadline.text = nativeAd.headline
        binding.root.setNativeAd(nativeAd)
    }
}
