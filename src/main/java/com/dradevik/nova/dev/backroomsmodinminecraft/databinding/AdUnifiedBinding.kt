/*
 * Inflates ad_unified with a NativeAdView as its root, so LoadAd can register an ad on the root,
 * and resolves the headline TextView once. The cast fails if the root is any other view type.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft.databinding

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.dradevik.nova.dev.backroomsmodinminecraft.R

/** View binding of layout ad_unified, written by hand as the Android Gradle plugin would generate it. */
class AdUnifiedBinding private constructor(val root: NativeAdView) {
    val adHeadline: TextView = root.findViewById(R.id.ad_headline)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            AdUnifiedBinding(inflater.inflate(R.layout.ad_unified, null, false) as NativeAdView)
    }
}
