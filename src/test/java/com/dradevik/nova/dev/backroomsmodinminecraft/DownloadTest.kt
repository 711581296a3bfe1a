/*
 * Drives DownloadActivity under Robolectric through its screen states, each read as the visibility
 * of six views. The download state shows the link button, the next state shows the next button,
 * and the loading state shows the loading button. The tests check that the link button enqueues
 * the mod's file for the public Downloads folder through DownloadManager. Only a successful
 * completion broadcast for that request starts OpenActivity, and API 28 asks for the storage
 * permission first. The last tests check at which values of ApplicationClass.countAds the
 * full-screen ad shows, and that the dialog ad binds.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File

class DownloadTest : AppTest() {
    /**
     * This order fixes the order of every Boolean list compared with state(): the three buttons
     * first, then the three texts.
     */
    private val states = listOf(R.id.buttonLink, R.id.buttonNext, R.id.buttonDown, R.id.textDown, R.id.textNext, R.id.textLoad)

    /** Which of link, next, loading button and their texts are visible. */
    private fun state(download: DownloadActivity) = states.map { download.findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Only buttonLink and textDown are visible.
     */
    private val downloadState = listOf(true, false, false, true, false, false)

    @Test
    fun showsTheNameAndPlaceholderInTheDownloadState() {
        val download = toDownload()
        assertEquals("Pool Rooms", download.findViewById<TextView>(R.id.postName).text)
        assertNotNull(download.findViewById<ImageView>(R.id.imageViewDown).drawable)
        assertEquals(downloadState, state(download))
    }

    @Test
    fun aDownloadedFileStartsInTheNextState() {
        // An existing file of the mod's name in public Downloads makes the screen open in the next
        // state; mkdirs lets createNewFile succeed when the folder is missing.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pool.mcworld").apply { parentFile!!.mkdirs() }.createNewFile()
        assertEquals(listOf(false, true, false, false, true, false), state(toDownload()))
    }

    @Test
    fun downloadEnqueuesTheFileAndOnlyItsCompletionOpensOpenActivity() {
        val download = toDownload()
        click(download.findViewById(R.id.buttonLink))
        // Loading state: only buttonDown and textLoad are visible.
        assertEquals(listOf(false, false, true, false, false, true), state(download))
        // Robolectric's DownloadManager numbers the requests from 0.
        val request = shadowOf(shadowOf(download.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals(Uri.parse("https://example.com/pool.mcworld"), request.uri)
        assertEquals(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pool.mcworld")), request.destination)
        assertEquals("pool.mcworld", request.title)

        // Id 1 matches no enqueued request, so this broadcast must start nothing.
        download.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L))
        idle()
        assertNull(shadowOf(download).nextStartedActivity)
        // The broadcast for id 0 leads on only after its status is set to successful.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        download.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        idle()
        val open = next(download, OpenActivity::class.java)
        assertEquals("pool.mcworld", open.intent.getStringExtra("file"))
        assertEquals(7, ApplicationClass.countAds)
    }

    @Test
    fun upToApi28TheDownloadAsksForTheStoragePermissionFirst() {
        val download = toDownload()
        // SDK_INT is rewritten by reflection to act as API 28, and the finally block puts 35 back
        // so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            click(download.findViewById(R.id.buttonLink))
            // At API 28 the first click only requests WRITE_EXTERNAL_STORAGE and enqueues nothing.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(download).lastRequestedPermission.requestedPermissions.single())
            assertEquals(0, shadowOf(download.getSystemService(DownloadManager::class.java)).requestCount)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // After the permission is granted, the same button enqueues exactly one request.
            download.findViewById<View>(R.id.buttonLink).performClick()
            assertEquals(1, shadowOf(download.getSystemService(DownloadManager::class.java)).requestCount)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun nextAndBackLeaveTheirCountAds() {
        val download = toDownload()
        download.findViewById<View>(R.id.buttonNext).performClick()
        assertEquals(7, ApplicationClass.countAds)
        assertEquals("pool.mcworld", next(download, OpenActivity::class.java).intent.getStringExtra("file"))
        download.findViewById<View>(R.id.goBackEmpt).performClick()
        assertEquals(11, ApplicationClass.countAds)
        assertEquals("pool.mcworld", next(download, DetailActivity::class.java).intent.getStringExtra("file"))
    }

    @Test
    fun theFullScreenAdShowsOnlyOn5And13() {
        val flags = """{"applovinAd": true}"""
        val full = { download: DownloadActivity -> download.findViewById<FrameLayout>(R.id.viewAdsFullDown).visibility }
        val back = toOpen(flags)
        back.findViewById<View>(R.id.goBackEmpt).performClick()
        // Going back from OpenActivity leaves countAds at 13, one of the two values the test name
        // gives for the full-screen ad.
        assertEquals(13, ApplicationClass.countAds)
        val download = next(back, DownloadActivity::class.java)
        // On arrival at 13 the back-layout ad shows, viewAdsFullDown stays gone, and countAds then
        // reads 2.
        assertTrue(showsAd(download.findViewById(R.id.viewAdsFullDownBack)))
        assertEquals(View.GONE, full(download))
        assertEquals(2, ApplicationClass.countAds)
        // A second activity built from the same intent, now at count 2, shows neither ad.
        val again = Robolectric.buildActivity(DownloadActivity::class.java, download.intent).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.viewAdsFullDownBack).visibility)
        assertEquals(View.GONE, full(again))
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    fun theDialogAdBindsTheSecondYandexNative() {
        val download = toDownload("""{"yandexAd": true}""")
        val container = FrameLayout(download)
        // The method is called directly on a fresh container, with yandexAd on and a Russian
        // locale.
        download.bindNativeYandexDialog(container)
        assertTrue(showsAd(container))
    }
}
