/*
 * Inflates ad_yandex_unified without a parent and keeps only its root, cast to FrameLayout. It
 * resolves no child views, so callers look up anything else from root.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dradevik.nova.dev.backroomsmodinminecraft.R

/** View binding of layout ad_yandex_unified, written by hand as the Android Gradle plugin would generate it. */
class AdYandexUnifiedBinding private constructor(val root: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            AdYandexUnifiedBinding(inflater.inflate(R.layout.ad_yandex_unified, null, false) as FrameLayout)
    }
}
