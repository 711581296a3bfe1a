/*
 * Inflates activity_open without a parent, casts its root to LinearLayout and resolves the toolbar
 * and both buttons once in the property initializers. Instances come only from inflate, and the
 * toolbar's views are reached through customToolbarEmpty.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.dradevik.nova.dev.backroomsmodinminecraft.R

/** View binding of layout activity_open, written by hand as the Android Gradle plugin would generate it. */
class ActivityOpenBinding private constructor(val root: LinearLayout) {
    val customToolbarEmpty = ToolbarEmptyBinding.bind(root.findViewById(R.id.customToolbarEmpty))
    val buttonOpen: Button = root.findViewById(R.id.buttonOpen)
    val buttonBack: Button = root.findViewById(R.id.buttonBack)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityOpenBinding(inflater.inflate(R.layout.activity_open, null, false) as LinearLayout)
    }
}
