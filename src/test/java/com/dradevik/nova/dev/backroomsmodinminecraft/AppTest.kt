/*
 * Sets up the app for Robolectric tests and walks the screens the way a user would. Before each
 * test it nulls every static ApplicationClass field whose type comes from an ad SDK, resets the
 * flags, the ad ids and the counter, and points the database at a temp file that holds an empty
 * object. The navigation helpers each call the previous one, so toOpen runs the list, detail and
 * download steps in turn. next starts whatever activity the given one launched last, which ties
 * each step to the screen the code itself chose.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Base of the tests: the app runs as Android starts it (ApplicationClass from the manifest), on a
 * database file that each test writes, with the app's static state reset before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun resetStaticState() {
        // Matches on the type name, so every field whose type is in an AppLovin, Google Mobile Ads
        // or Yandex package is nulled, loaders included, without listing them. The database
        // reference, whose type is in com.google.firebase, is kept.
        for (field in ApplicationClass::class.java.declaredFields) {
            if (field.type.name.matches(Regex("com\\.(applovin|google\\.android\\.gms|yandex)\\..*"))) {
                // The fields may be private at the JVM level, hence isAccessible. Passing null as
                // the receiver works only for static fields.
                field.isAccessible = true
                field.set(null, null)
            }
        }
        ApplicationClass.booleansAds = BooleansAds()
        ApplicationClass.ads = Ads()
        ApplicationClass.countAds = 0
        // The empty object means no BOOL, ADS or Backstage node, so a test that needs data writes
        // its own before it starts a screen.
        database("{}")
    }

    /** Writes the database; ApplicationClass's listeners read it on the next idle of the main looper. */
    fun database(json: String) {
        // Rewrites the same temp file each time, so a later call replaces the whole database.
        databaseFile.writeText(json)
        System.setProperty("firebase.database.file", databaseFile.path)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Goes from the list to the DetailActivity of the mod Pool Rooms. */
    fun toDetail(booleansAds: String = "{}"): DetailActivity {
        // MODS is inserted as a JSON fragment, and the flags go under BOOL as a single child named
        // flags.
        database("""{$MODS, "BOOL": {"flags": $booleansAds}}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Position 1 is Pool Rooms: the list follows key order, and Pool Rooms has key b, after
        // Yellow Rooms' key a.
        main.findViewById<ListView>(R.id.listMods).performItemClick(null, 1, 1)
        return next(main, DetailActivity::class.java)
    }

    /** Goes on from that DetailActivity with its download button to DownloadActivity. */
    fun toDownload(booleansAds: String = "{}"): DownloadActivity {
        val detail = toDetail(booleansAds)
        detail.findViewById<View>(R.id.buttonDownload).performClick()
        return next(detail, DownloadActivity::class.java)
    }

    /** Goes on from DownloadActivity with its next button to OpenActivity. */
    fun toOpen(booleansAds: String = "{}"): OpenActivity {
        val download = toDownload(booleansAds)
        download.findViewById<View>(R.id.buttonNext).performClick()
        return next(download, OpenActivity::class.java)
    }

    /** Starts the activity that [from] started last, as Android would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity consumes the launch it returns, so each started intent is used once.
        // A wrong target fails the class-name assertion before any screen is built.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The new activity gets the same intent, extras included, that the code started.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Clicks a view whose listener the screen sets from a worker thread, once it is set. */
    fun click(view: View) {
        // Polls every 5 ms with no time limit until the listener is set.
        while (!view.hasOnClickListeners()) Thread.sleep(5)
        view.performClick()
    }

    /** Whether the container is shown and holds an ad with the stand-ins' title "Ad". */
    fun showsAd(container: ViewGroup): Boolean =
        container.visibility == View.VISIBLE && texts(container).contains("Ad")

    /**
     * Collects TextView texts depth-first in child order; other leaf views add nothing.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /**
         * One temp file for the whole run, deleted when the JVM exits.
         */
        private val databaseFile: File = File.createTempFile("database", ".json").apply { deleteOnExit() }

        /**
         * A raw JSON fragment without outer braces, so callers wrap it in braces together with
         * other nodes. Key a is Yellow Rooms and key b is Pool Rooms, so key order puts Yellow
         * Rooms first even though Pool Rooms is written first.
         */
        const val MODS = """"Backstage": {
            "b": {"name": "Pool Rooms", "descriptionEn": "Halls", "descriptionRu": "Залы", "image": null,
                  "link": "https://example.com/pool.mcworld", "file": "pool.mcworld", "imageInfo1": "info1"},
            "a": {"name": "Yellow Rooms", "file": "yellow.mcaddon", "link": "https://example.com/yellow.mcaddon"}}"""
    }
}
