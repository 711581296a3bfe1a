/*
 * Inflates ad_yandex_unified_dialog without a parent and keeps only the root, cast to
 * LinearLayout. No child view is looked up, and a different root type makes inflate throw on the
 * cast.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevik.nova.dev.backroomsmodinminecraft.R

/** View binding of layout ad_yandex_unified_dialog, written by hand as the Android Gradle plugin would generate it. */
class AdYandexUnifiedDialogBinding private constructor(val root: LinearLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            AdYandexUnifiedDialogBinding(inflater.inflate(R.layout.ad_yandex_unified_dialog, null, false) as LinearLayout)
    }
}
