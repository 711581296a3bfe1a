/*
 * Looks up every view of the inflated activity_download root once, at construction, and keeps
 * typed references. The private constructor means instances come only from inflate. inflate
 * inflates without a parent and casts the root to FrameLayout, so the layout's root must be a
 * FrameLayout. customToolbarEmpty wraps the included toolbar through ToolbarEmptyBinding.bind.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dradevik.nova.dev.backroomsmodinminecraft.R

/** View binding of layout activity_download, written by hand as the Android Gradle plugin would generate it. */
class ActivityDownloadBinding private constructor(val root: FrameLayout) {
    /**
     * Property initializers run in order after root is set, so every lookup sees the fully
     * inflated tree.
     */
    val customToolbarEmpty = ToolbarEmptyBinding.bind(root.findViewById(R.id.customToolbarEmpty))
    val imageViewDown: ImageView = root.findViewById(R.id.imageViewDown)
    val textDown: TextView = root.findViewById(R.id.textDown)
    val textNext: TextView = root.findViewById(R.id.textNext)
    val textLoad: TextView = root.findViewById(R.id.textLoad)
    val buttonLink: Button = root.findViewById(R.id.buttonLink)
    val buttonNext: Button = root.findViewById(R.id.buttonNext)
    val buttonDown: Button = root.findViewById(R.id.buttonDown)
    val viewAdsFullDown: FrameLayout = root.findViewById(R.id.viewAdsFullDown)
    val viewAdsFullDownBack: FrameLayout = root.findViewById(R.id.viewAdsFullDownBack)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityDownloadBinding(inflater.inflate(R.layout.activity_download, null, false) as FrameLayout)
    }
}
