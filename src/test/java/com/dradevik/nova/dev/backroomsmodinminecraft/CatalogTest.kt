/*
 * Checks how ApplicationClass turns the database into modList, booleansAds and ads: the list
 * order, which child wins, the locale filter, and what survives missing nodes, unmappable children
 * and an unreadable file. Each test writes the database and then idles the main looper or starts
 * MainActivity, so the listeners run before the asserts.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

class CatalogTest : AppTest() {
    @Test
    fun startListsTheModsByNameInKeyOrder() {
        database("{$MODS}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val listMods: ListView = main.findViewById(R.id.listMods)
        // Yellow Rooms has key a and Pool Rooms key b, so the list follows key order, not the
        // order in which the JSON lists them.
        assertEquals(listOf("Yellow Rooms", "Pool Rooms"), (0 until listMods.adapter.count).map { listMods.adapter.getItem(it) })
    }

    @Test
    fun theLastChildOfBoolAndAdsWins() {
        // Each node has two children, and only b's values remain, so each child replaces the whole
        // object instead of merging with a.
        database("""{"BOOL": {"a": {"applovinAd": true}, "b": {"admobAd": true}},
            "ADS": {"a": {"adUnitInterstitialOpen": "first"}, "b": {"adUnitInterstitialOpen": "last"}}}""")
        idle()
        assertEquals(BooleansAds(admobAd = true), ApplicationClass.booleansAds)
        assertEquals(Ads(adUnitInterstitialOpen = "last"), ApplicationClass.ads)
    }

    @Test
    @Config(qualifiers = "ru-rBY")
    fun adsIsNotReadUnderTheSixLocales() {
        // Under ru-BY the ADS node is not applied at all, so ads stays the empty Ads that the
        // reset left.
        database("""{"ADS": {"a": {"adUnitInterstitialOpen": "unit"}}}""")
        idle()
        assertEquals(Ads(), ApplicationClass.ads)
    }

    @Test
    fun aMissingNodeKeepsWhatWasThere() {
        ApplicationClass.modList.add(Mod(name = "kept"))
        ApplicationClass.booleansAds = BooleansAds(yandexAd = true)
        ApplicationClass.ads = Ads(adUnitNativeOpen = "kept")
        // No database write here, so the file still holds the reset's empty object. With no
        // Backstage, BOOL or ADS node, the earlier values stay.
        idle()
        assertEquals(listOf(Mod(name = "kept")), ApplicationClass.modList)
        assertEquals(BooleansAds(yandexAd = true), ApplicationClass.booleansAds)
        assertEquals(Ads(adUnitNativeOpen = "kept"), ApplicationClass.ads)
    }

    @Test
    fun aChildThatCantBeMappedKeepsWhatWasThere() {
        ApplicationClass.modList.add(Mod(name = "kept"))
        // One bad child leaves the whole node unapplied. Backstage has a valid a, but b's name is
        // a boolean, so modList is left as it was. BOOL's only child has a string flag, so
        // booleansAds stays the reset's empty value.
        database("""{"Backstage": {"a": {"name": "Pool Rooms"}, "b": {"name": true}}, "BOOL": {"a": {"admobAd": "yes"}}}""")
        idle()
        assertEquals(listOf(Mod(name = "kept")), ApplicationClass.modList)
        assertEquals(BooleansAds(), ApplicationClass.booleansAds)
    }

    @Test
    fun aFileThatCantBeReadEndsInOnCancelledWhichLogs() {
        database("not json")
        idle()
        // An unparseable file makes the reads fail. Three entries are expected under the tag OK,
        // and modList must stay empty.
        assertEquals(3, ShadowLog.getLogsForTag("OK").size)
        assertTrue(ApplicationClass.modList.isEmpty())
    }
}
