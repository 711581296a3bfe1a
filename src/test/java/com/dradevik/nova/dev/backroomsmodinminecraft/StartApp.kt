/*
 * Finds the launcher activity's class by name from the manifest's launch intent and builds it
 * through Robolectric. It then prints each item that its listMods adapter holds.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.app.Activity
import android.widget.ListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start, outside the test run: starts the app as Android would, ApplicationClass from the
 * manifest and then the launcher activity, on the database file that -Dfirebase.database.file
 * names, and prints what the first screen lists. See README.md.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! ends the run with an exception if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume, so the list is filled
        // before it is read.
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        val listMods: ListView = activity.findViewById(R.id.listMods)
        println("${activity.javaClass.simpleName} lists ${listMods.adapter.count} mods:")
        for (i in 0 until listMods.adapter.count) {
            println("  ${listMods.adapter.getItem(i)}")
        }
    }
}
