/*
 * Sets up process-wide state when the app starts. It initializes Firebase and the Yandex ads SDK,
 * then attaches live listeners to three Realtime Database paths. Their snapshots fill the static
 * fields of the companion object: the mod list, the remote ad-unit config and the ad-network
 * flags. The companion also holds nullable slots for loaded AdMob, Yandex and AppLovin MAX ads,
 * and ad-unit id strings for other code to read. Only onCreate assigns the lateinit fields, so any
 * read of them before it runs throws UninitializedPropertyAccessException.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.app.Application
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.instream.MobileInstreamAds
import java.util.ArrayList
import java.util.HashMap

class ApplicationClass : Application(), MaxAdRevenueListener {

    companion object {
        lateinit var instance: ApplicationClass
        /**
         * Changed in place by the Backstage listener with clear and addAll, so anyone holding this
         * list object sees later updates without re-reading the field.
         */
        lateinit var modList: ArrayList<Mod>
        /**
         * Created empty in onCreate; the listeners in this class do not write to it.
         */
        lateinit var modListAds: HashMap<String, String>
        /**
         * The private setter means only this class can assign it, which onCreate does after
         * FirebaseApp.initializeApp.
         */
        lateinit var firebaseDatabase: FirebaseDatabase
            private set
        /**
         * Point at the "Backstage", "ADS" and "BOOL" paths, which are read by getPostData,
         * getAdmobAds and getBooleanAds.
         */
        lateinit var dbReference: DatabaseReference
        lateinit var dbReferenceAds: DatabaseReference
        lateinit var dbReferenceBoolean: DatabaseReference



        /**
         * Starts as a default instance and is replaced by the last child of each BOOL update, so
         * readers see defaults until the first snapshot arrives.
         */
        var booleansAds = BooleansAds()
        /**
         * Replaced only by getAdmobAds, which is attached only outside the Russian locales checked
         * in onCreate; in those locales it keeps its default values for the whole process.
         */
        var ads: Ads = Ads()


        /**
         * Null means no ad of that kind is held; these slots start empty and are shared by
         * whatever code loads or shows the ads.
         */
        var nativeDetailActivity: NativeAd? = null
        var nativeDetailActivityTwo: NativeAd? = null
        var nativeDownloadActivity: NativeAd? = null
        var nativeDownloadActivityTwo: NativeAd? = null
        var nativeOpenActivity: NativeAd? = null
        var adMobInterstitialAdAdDownload: InterstitialAd? = null
        var adMobInterstitialAdAdDownloadBack: InterstitialAd? = null
        var adMobInterstitialAdAdSplash: InterstitialAd? = null
        var adMobInterstitialAdAdOpen: InterstitialAd? = null
        var adMobInterstitialAdAdDetail: InterstitialAd? = null
        var adMobInterstitialAdAdOpenBackMain: InterstitialAd? = null
        var countAds: Int = 0

        //яндекс
        var yandexNativeDetail: com.yandex.mobile.ads.nativeads.NativeAd? = null
        var yandexNativeDetailTwo: com.yandex.mobile.ads.nativeads.NativeAd? = null
        var yandexNativeDownload: com.yandex.mobile.ads.nativeads.NativeAd? = null
        var yandexNativeDownloadTwo: com.yandex.mobile.ads.nativeads.NativeAd? = null
        var yandexNativeOpen: com.yandex.mobile.ads.nativeads.NativeAd? = null

        var yandexInterstitialDownload: com.yandex.mobile.ads.interstitial.InterstitialAd? = null
        var yandexInterstitialOpen: com.yandex.mobile.ads.interstitial.InterstitialAd? = null
        var yandexInterstitialSplash: com.yandex.mobile.ads.interstitial.InterstitialAd? = null
        var yandexInterstitialDetail: com.yandex.mobile.ads.interstitial.InterstitialAd? = null
        var yandexInterstitialDownloadBack: com.yandex.mobile.ads.interstitial.InterstitialAd? = null
        var yandexInterstitialOpenBackMain: com.yandex.mobile.ads.interstitial.InterstitialAd? = null

        /**
         * These are vars, so the ad-unit ids can be swapped at runtime before a loader is created
         * with them.
         */
        var bannerApplovin: String = "YOUR_MAX_BANNER_AD_UNIT_ID"
        var adMaxMain: String = "YOUR_MAX_MAIN_AD_UNIT_ID"
        var adMaxDetail: String = "YOUR_MAX_DETAIL_AD_UNIT_ID"
        var adMaxDetailTwo: String = "YOUR_MAX_DETAIL_TWO_AD_UNIT_ID"
        var adMaxDetailFull: String = ""
        var adMaxDownload: String = "YOUR_MAX_DOWNLOAD_AD_UNIT_ID"
        var adMaxDownloadTwo: String = "YOUR_MAX_DOWNLOAD_TWO_AD_UNIT_ID"
        var adMaxDownloadFull: String = "YOUR_MAX_DOWNLOAD_FULL_AD_UNIT_ID"
        var adMaxDownloadFullBack: String = "YOUR_MAX_DOWNLOAD_FULL_BACK_AD_UNIT_ID"
        var adMaxOpen: String = "YOUR_MAX_OPEN_AD_UNIT_ID"

        var interstitialSplash: String = "YOUR_MAX_INTERSTITIAL_SPLASH_AD_UNIT_ID"
        var interstitialDown: String = "YOUR_MAX_INTERSTITIAL_DOWNLOAD_AD_UNIT_ID"
        var interstitialDownBack: String = "YOUR_MAX_INTERSTITIAL_DOWNLOAD_BACK_AD_UNIT_ID"

        //яндекс
        var nativeYandexDetailActivity: String = "YOUR_YANDEX_NATIVE_DETAIL_AD_UNIT_ID"
        var nativeYandexDetailActivityTwo: String = "YOUR_YANDEX_NATIVE_DETAIL_TWO_AD_UNIT_ID"
        var nativeYandexDownloadActivity: String = "YOUR_YANDEX_NATIVE_DOWNLOAD_AD_UNIT_ID"
        var nativeYandexDownloadActivityTwo: String = "YOUR_YANDEX_NATIVE_DOWNLOAD_TWO_AD_UNIT_ID"
        var nativeYandexOpenActivity: String = "YOUR_YANDEX_NATIVE_OPEN_AD_UNIT_ID"
        var bannerYandexAds: String = "YOUR_YANDEX_BANNER_AD_UNIT_ID"
        var interstitialYandexDownload: String = "YOUR_YANDEX_INTERSTITIAL_DOWNLOAD_AD_UNIT_ID"
        var interstitialYandexOpen: String = "YOUR_YANDEX_INTERSTITIAL_OPEN_AD_UNIT_ID"
        var interstitialYandexSplash: String = "YOUR_YANDEX_INTERSTITIAL_SPLASH_AD_UNIT_ID"
        var interstitialYandexDetail: String = "YOUR_YANDEX_INTERSTITIAL_DETAIL_AD_UNIT_ID"
        var interstitialYandexOpenBackMain: String = "YOUR_YANDEX_INTERSTITIAL_OPEN_BACK_MAIN_AD_UNIT_ID"
        var interstitialYandexDownloadBack: String = "YOUR_YANDEX_INTERSTITIAL_DOWNLOAD_BACK_AD_UNIT_ID"
        //яндекс

        //AppLovin MAX
        var appLovInterstitialAdDownloadBack: MaxInterstitialAd? = null
        var appLovInterstitialAdDownload: MaxInterstitialAd? = null
        var appLovInterstitialAdSplash: MaxInterstitialAd? = null

        /**
         * MAX loaders and, below, the MaxAd objects they hand back, all nullable and empty at
         * startup.
         */
        var nativeAdLoaderMainFull: MaxNativeAdLoader? = null
        var nativeAdLoaderDetail: MaxNativeAdLoader? = null
        var nativeAdLoaderDetailTwo: MaxNativeAdLoader? = null
        var nativeAdLoaderDetailFull: MaxNativeAdLoader? = null
        var nativeAdLoaderDownload: MaxNativeAdLoader? = null
        var nativeAdLoaderDownloadTwo: MaxNativeAdLoader? = null
        var nativeAdLoaderDownloadFull: MaxNativeAdLoader? = null
        var nativeAdLoaderDownloadFullBack: MaxNativeAdLoader? = null
        var nativeAdLoaderOpen: MaxNativeAdLoader? = null

        var nativeAdMainFull: MaxAd? = null
        var nativeAdDetail: MaxAd? = null
        var nativeAdDetailTwo: MaxAd? = null
        var nativeAdDetailFull: MaxAd? = null
        var nativeAdDownload: MaxAd? = null
        var nativeAdDownloadTwo: MaxAd? = null
        var nativeAdDownloadFull: MaxAd? = null
        var nativeAdDownloadFullBack: MaxAd? = null
        var nativeAdOpen: MaxAd? = null
//AppLovin MAX
    }


    /**
     * The order of steps matters: each database reference needs firebaseDatabase, and the
     * containers must exist before any listener callback reads them.
     */
    override fun onCreate() {
        super.onCreate()

        instance = this

        //Firebase init database
        FirebaseApp.initializeApp(applicationContext)
        firebaseDatabase = FirebaseDatabase.getInstance()
        initSdk()
        dbReference = firebaseDatabase.getReference("Backstage")
        dbReferenceAds = firebaseDatabase.getReference("ADS")
        dbReferenceBoolean = firebaseDatabase.getReference("BOOL")
        // The containers are created after the listeners' targets are set but before attaching
        // them. Firebase calls back on the main thread, so no callback can run before onCreate
        // returns.
        modList = ArrayList()
        modListAds = HashMap()

        //Get reference post from database
        getPostData()
        getBooleanAds()
        // The locale string has the form language_COUNTRY. A device set to "ru_RU" skips AdMob;
        // "en_US", or a bare "ru" with no country, still calls getAdmobAds.
        val currentLocale = resources.configuration.locale
        var value = currentLocale.toString()
        // AdMob ad units are only loaded outside Russian-language locales
        if(value != "ru_RU" && value != "ru_UA" && value != "ru_BY" && value != "ru_KZ" && value != "ru_MD" && value != "ru_KG") {
            getAdmobAds()
        }
    }


    /**
     * The listener stays attached for the whole process. It receives the current Backstage data
     * once, then again after every change, and each delivery rebuilds modList.
     */
    private fun getPostData() {
        dbReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // If the path is missing or deleted, modList keeps its previous contents instead
                // of being emptied.
                if (dataSnapshot.exists()) {
                    // Every child is mapped before modList changes: a child that cannot be mapped
                    // to Mod throws here, and that update is dropped with the previous list kept.
                    val posts = ArrayList<Mod>()
                    try {
                        for (ds in dataSnapshot.children) {
                            val post: Mod = ds.getValue(Mod::class.java)!!
                            posts.add(post)
                        }
                    } catch (e: DatabaseException) {
                        Log.e("OK", "Backstage", e)
                        return
                    }
                    // Clearing and refilling, rather than assigning a new list, keeps the same
                    // object that other code may already reference.
                    modList.clear()
                    modList.addAll(posts)
                }
            }

            // Only logs the error; nothing here re-attaches the listener.
            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("OK", databaseError.message)
            }
        })
    }

    /**
     * Each child of ADS overwrites ads, so the last child wins: with three children, the third
     * one's values remain.
     */
    private fun getAdmobAds() {
        dbReferenceAds.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // If a later child fails to map, the earlier children have already been
                    // assigned, so ads holds the last child that mapped.
                    try {
                        for (ds in dataSnapshot.children) {
                            val post: Ads = ds.getValue(Ads::class.java)!!
                            ads = post
                        }
                    } catch (e: DatabaseException) {
                        Log.e("OK", "ADS", e)
                    }
                }
                // Runs on every update, including a missing path, so it logs whatever ads
                // currently holds, possibly the default.
                val adUnit = ads.adUnitInterstitialSplash
                if (adUnit != null) {
                    Log.e("ads", adUnit)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("OK", databaseError.message)
            }
        })
    }
    /**
     * Follows the same pattern as getAdmobAds: the last mappable child of BOOL replaces
     * booleansAds, and a failed or missing snapshot leaves the previous flags in place.
     */
    private fun getBooleanAds() {
        dbReferenceBoolean.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    try {
                        for (ds in dataSnapshot.children) {
                            val post: BooleansAds = ds.getValue(BooleansAds::class.java)!!
                            booleansAds = post
                        }
                    } catch (e: DatabaseException) {
                        Log.e("OK", "BOOL", e)
                    }
                }
                // Logs all four flags after each delivery, whether or not the snapshot changed
                // them.
                Log.e("booleansAds yandexAd", booleansAds.yandexAd.toString())
                Log.e("booleansAds admobAd", booleansAds.admobAd.toString())
                Log.e("booleansAds applovinAd", booleansAds.applovinAd.toString())
                Log.e("booleansAds applovinAdR", booleansAds.applovinAdRus.toString())
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("OK", databaseError.message)
            }
        })
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
    }

    /**
     * Configures the Yandex SDK: it turns on instream ad-group preloading, starts initialization
     * with a callback that logs on completion, then enables SDK logging.
     */
    private fun initSdk() {
        MobileInstreamAds.setAdGroupPreloading(true)
        MobileAds.initialize(this) { Log.e("NN", "SDK initialized")
        }
        MobileAds.enableLogging(true)
    }

}
