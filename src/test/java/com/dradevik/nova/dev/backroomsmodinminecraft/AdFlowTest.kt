/*
 * Drives the real screens from the list through DetailActivity to DownloadActivity and
 * OpenActivity, with the network flags written into the database under BOOL. It checks which ad
 * containers hold ads and which interstitials were shown. Each test also sets a flag of a network
 * that should lose, so it proves the precedence in DetailActivity.loadAds: Yandex over AppLovin
 * under a Russian locale, AppLovin over AdMob elsewhere, and AdMob over Yandex outside the six
 * locales.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import android.os.Looper

/** For each network, the ads that DetailActivity preloads show on the download and open screens. */
class AdFlowTest : AppTest() {
    private fun downloadAd(download: DownloadActivity) = download.findViewById<FrameLayout>(R.id.view_ads_down)
    private fun openAd(open: OpenActivity) = open.findViewById<FrameLayout>(R.id.view_ads_open)

    /** The AppLovin full-screen native shows on arrival, and its close button after 3 s hides it. */
    private fun assertFullScreenAdClosesAfter3s(download: DownloadActivity) {
        val full = download.findViewById<FrameLayout>(R.id.viewAdsFullDown)
        val close = download.findViewById<View>(R.id.closeAd)
        assertTrue(showsAd(full))
        // Idling 2900 ms and then 100 ms pins the close button's delay to exactly 3 s: hidden just
        // before, visible at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(View.GONE, close.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertEquals(View.GONE, full.visibility)
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    fun yandex() {
        val download = toDownload("""{"yandexAd": true, "applovinAdRus": true}""")
        assertTrue(showsAd(downloadAd(download)))
        download.findViewById<View>(R.id.goBackEmpt).performClick()
        // Going back from the download screen shows the download-back interstitial that
        // DetailActivity preloaded through YandexLoader.
        assertTrue(ApplicationClass.yandexInterstitialDownloadBack!!.isShown)

        val open = toOpen("""{"yandexAd": true}""")
        assertTrue(showsAd(openAd(open)))
        // DetailActivity's Yandex branch does not load this interstitial, so it comes from another
        // screen of the flow.
        assertTrue(ApplicationClass.yandexInterstitialDownload!!.isLoaded)
        open.findViewById<View>(R.id.goBackEmpt).performClick()
        // Going back from OpenActivity shows yandexInterstitialOpen, which DetailActivity's Yandex
        // branch does not load either.
        assertTrue(ApplicationClass.yandexInterstitialOpen!!.isShown)
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    fun applovinUnderTheSixLocales() {
        val download = toDownload("""{"applovinAdRus": true, "applovinAd": false}""")
        assertTrue(showsAd(downloadAd(download)))
        assertFullScreenAdClosesAfter3s(download)
        // The next button shows the AppLovin download interstitial and then opens OpenActivity,
        // whose container must then hold the open native ad.
        download.findViewById<View>(R.id.buttonNext).performClick()
        assertTrue(ApplicationClass.appLovInterstitialAdDownload!!.shown)
        assertTrue(showsAd(openAd(next(download, OpenActivity::class.java))))
    }

    @Test
    fun applovin() {
        val download = toDownload("""{"applovinAd": true, "admobAd": true}""")
        assertTrue(showsAd(downloadAd(download)))
        assertFullScreenAdClosesAfter3s(download)
        // DetailActivity never touches the main-screen full ad, so a value here shows that the
        // download screen started that load.
        assertNotNull(ApplicationClass.nativeAdMainFull)
        // The loader in the field must be the one built for adMaxDownload, which checks how
        // ApplovinLoader.loadDownload pairs ids with fields.
        assertEquals(ApplicationClass.adMaxDownload, ApplicationClass.nativeAdLoaderDownload!!.adUnitId)
        download.findViewById<View>(R.id.goBackEmpt).performClick()
        assertTrue(ApplicationClass.appLovInterstitialAdDownloadBack!!.shown)
        // The same pairing check for the download-back interstitial and interstitialDownBack.
        assertEquals(ApplicationClass.interstitialDownBack, ApplicationClass.appLovInterstitialAdDownloadBack!!.adUnitId)
        assertTrue(showsAd(openAd(toOpen("""{"applovinAd": true}"""))))
    }

    @Test
    fun admob() {
        val download = toDownload("""{"admobAd": true, "yandexAd": true}""")
        assertTrue(showsAd(downloadAd(download)))
        // The AdMob path has no full-screen native, so that container must not be visible.
        assertFalse(download.findViewById<View>(R.id.viewAdsFullDown).visibility == View.VISIBLE)
        download.findViewById<View>(R.id.buttonNext).performClick()
        // The next button shows the AdMob download interstitial that DetailActivity preloaded.
        assertTrue(ApplicationClass.adMobInterstitialAdAdDownload!!.shown)
        assertTrue(showsAd(openAd(next(download, OpenActivity::class.java))))
    }
}
