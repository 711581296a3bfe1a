/*
 * Drives DetailActivity under Robolectric on the screen that toDetail reaches for the mod "Pool
 * Rooms". The tests check that its intent extras fill the name, description and image views, and
 * that the back and download buttons start MainActivity and DownloadActivity. The locale tests
 * check that the Russian description appears only when the locale's region is one the app lists.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class DetailTest : AppTest() {
    private fun description(detail: DetailActivity) = detail.findViewById<TextView>(R.id.descriptionDetail).text

    @Test
    fun tapOpensTheModsDetailAndDownloadPassesItsFieldsOn() {
        val detail = toDetail()
        val extras = detail.intent.extras!!
        // The screen receives 14 extras, and the check below reads five of them; imageInfo2 reads
        // as null whether the key is absent or holds null.
        assertEquals(14, extras.size())
        assertEquals(listOf("Pool Rooms", "https://example.com/pool.mcworld", "pool.mcworld", "info1", null),
            listOf("name", "link", "file", "imageInfo1", "imageInfo2").map { extras.getString(it) })
        assertEquals("Pool Rooms", detail.findViewById<TextView>(R.id.postName).text)
        assertEquals("Halls", description(detail))
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.imagesInfo).childCount)

        detail.findViewById<View>(R.id.goBackEmpt).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        detail.findViewById<View>(R.id.buttonDownload).performClick()
        val download = shadowOf(detail).nextStartedActivity
        assertEquals(DownloadActivity::class.java.name, download.component!!.className)
        // DownloadActivity must receive every extra of the detail intent unchanged, compared key
        // by key as strings.
        assertEquals(extras.keySet().associateWith { extras.getString(it) }, download.extras!!.keySet().associateWith { download.getStringExtra(it) })
        assertEquals(5, ApplicationClass.countAds)
    }

    @Test
    @Config(qualifiers = "ru-rKZ")
    fun aListedRussianLocaleShowsTheRussianDescription() {
        assertEquals("Залы", description(toDetail()))
    }

    /**
     * A plain ru locale with no region still gets the English text, so the Russian description
     * depends on the region as well as the language.
     */
    @Test
    @Config(qualifiers = "ru")
    fun bareRussianIsNoListedLocale() {
        assertEquals("Halls", description(toDetail()))
    }
}
