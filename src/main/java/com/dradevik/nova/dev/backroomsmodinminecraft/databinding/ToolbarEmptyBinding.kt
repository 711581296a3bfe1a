/*
 * Wraps an already inflated toolbar view instead of inflating one. bind casts it to LinearLayout
 * and looks up the back button and the title once. The activity bindings call bind on their
 * included toolbar.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevik.nova.dev.backroomsmodinminecraft.R

/** View binding of layout toolbar_empty, written by hand as the Android Gradle plugin would generate it. */
class ToolbarEmptyBinding private constructor(val root: LinearLayout) {
    val goBackEmpt: Button = root.findViewById(R.id.goBackEmpt)
    val postName: TextView = root.findViewById(R.id.postName)

    companion object {
        @JvmStatic
        fun bind(view: View) = ToolbarEmptyBinding(view as LinearLayout)
    }
}
