/*
 * Shows one downloadable item whose details arrive as Intent extras. It lets the user fetch the
 * item's file into the public Downloads folder through the system DownloadManager, then passes the
 * same extras on to OpenActivity, or back to DetailActivity. Which ad network runs is chosen by
 * the device locale and the ApplicationClass.booleansAds flags. The shared
 * ApplicationClass.countAds counter decides whether a full-screen native ad appears here, and it
 * is rewritten before every exit. checkFile and downloadFile share one button/text state machine:
 * checkFile sets the idle or done state, downloadFile sets the loading state, and the download
 * receiver either navigates away or calls checkFile again.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.bumptech.glide.Glide
import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.ActivityDownloadBinding
import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.AdYandexUnifiedBinding
import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.AdYandexUnifiedDialogBinding
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import java.io.File
import kotlin.concurrent.thread

/**
 * Screen that leaves through one of two navigation helpers, and each of them finishes this
 * activity after starting the next one.
 */
class DownloadActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any visibility change; checkFile and downloadFile switch the buttons
     * and texts through it.
     */
    private lateinit var binding: ActivityDownloadBinding
    /**
     * Replaced each time a full-screen native ad is shown; it holds the delayed task that reveals
     * that ad's close button.
     */
    private var handler: Handler? = null
    /**
     * Container for the small native ad; it is assigned in onCreate before the ad branches run,
     * and bindNativeYandex fills it.
     */
    private lateinit var viewAds: FrameLayout
    /**
     * Assigned only inside the delayed task of showMaxAdsFull, so it stays uninitialised until
     * that task has run.
     */
    private lateinit var viewClose: ImageView
    /**
     * Same as viewClose, but for the back variant in showMaxAdsFullBack.
     */
    private lateinit var viewCloseBack: ImageView
    internal var applovinLoader = ApplovinLoader()
    internal var admobLoader = AdmobLoader()
    private var yandexLoader = YandexLoader()
    internal var viewAds2: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)
        binding = ActivityDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewAds = findViewById(R.id.view_ads_down)
        // The locale's toString has the form language_COUNTRY, so a Russian-language device in
        // Russia gives "ru_RU"; the six codes below are compared against it in every branch.
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater; val deviceLocale = resources.configuration.locale
        // Russian-locale devices try Yandex first and then AppLovin (applovinAdRus); all other
        // locales try AppLovin (applovinAd) and then AdMob. Because of the else-if chain, at most
        // one network's setup runs.
        if (deviceLocale.toString() == "ru_RU" || deviceLocale.toString() == "ru_UA" || deviceLocale.toString() == "ru_BY" || deviceLocale.toString() == "ru_KZ" || deviceLocale.toString() == "ru_MD" || deviceLocale.toString() == "ru_KG") {
            // The flags are compared with == true, so a null flag counts as off.
            if (ApplicationClass.booleansAds.yandexAd == true) {
                Log.e("YANDEX = ", "DOWNLOAD")
                loadAdInterstitialYandexAd(); bindNativeYandex()
            } else if (ApplicationClass.booleansAds.applovinAdRus == true) {
                Log.e("APPLOVIN = ", "DOWNLOAD")
                // The native ad for this screen is preloaded elsewhere and kept in
                // ApplicationClass; it is rendered only when both the loader and the ad are
                // present.
                val nLoader = ApplicationClass.nativeAdLoaderDownload; val nAd = ApplicationClass.nativeAdDownload
                if (nAd != null && nLoader != null) {
                    applovinLoader.showMaxAds(nLoader, viewAds, applovinLoader.createNativeAdView(R.layout.ad_unified, this), nAd)
                }
                // After the SDK initialises, the callback prepares and loads the next full-screen
                // native for the main screen, so the ad is fetched ahead of time.
                AppLovinSdk.getInstance(this).setMediationProvider("max")
                AppLovinSdk.getInstance(this).initializeSdk { createNativeAdLoader(); loadAdMax() }
            }
        } else {
            if (ApplicationClass.booleansAds.applovinAd == true) {
                Log.e("APPLOVIN = ", "DOWNLOAD")
                val nLoader = ApplicationClass.nativeAdLoaderDownload; val nAd = ApplicationClass.nativeAdDownload
                if (nAd != null && nLoader != null) {
                    applovinLoader.showMaxAds(nLoader, viewAds, applovinLoader.createNativeAdView(R.layout.ad_unified, this), nAd)
                }
                // Same AppLovin setup as the Russian branch, gated here by applovinAd instead of
                // applovinAdRus.
                AppLovinSdk.getInstance(this).setMediationProvider("max")
                AppLovinSdk.getInstance(this).initializeSdk { createNativeAdLoader(); loadAdMax() }
            } else if (ApplicationClass.booleansAds.admobAd == true) {
                Log.e("ADMOB = ", "DOWNLOAD")
                // Preloads the AdMob interstitials used by later screens, then shows the preloaded
                // AdMob native for this screen if one exists.
                loadAdInterstitialAdmobAd(); loadAdInterstitialAdmobAdDetail(); val nativeAd = ApplicationClass.nativeDownloadActivity
                if (nativeAd != null) {
                    admobLoader.getAdmobNative(nativeAd, viewAds, inflater)
                }
            }
        }
        // A countAds value of 5 on arrival shows the full-screen native ad. showMaxAdsFull resets
        // the counter to 2, so, for example, arriving with 5 shows the ad once and leaves 2
        // behind. Only AppLovin has a full-screen path here.
        if (ApplicationClass.countAds == 5) {
            if (deviceLocale.toString() == "ru_RU" || deviceLocale.toString() == "ru_UA" || deviceLocale.toString() == "ru_BY" || deviceLocale.toString() == "ru_KZ" || deviceLocale.toString() == "ru_MD" || deviceLocale.toString() == "ru_KG") {
                if (ApplicationClass.booleansAds.applovinAdRus == true) {
                    Log.e("APPLOVIN = ", "MAIN COUNT = 5")
                    val nLoader = ApplicationClass.nativeAdLoaderDownloadFull; val nAd = ApplicationClass.nativeAdDownloadFull
                    if (nAd != null && nLoader != null) {
                        showMaxAdsFull(nLoader, binding.viewAdsFullDown, applovinLoader.createNativeAdView(R.layout.native_admob_start, this), nAd)
                    }
                }
            } else {
                if (ApplicationClass.booleansAds.applovinAd == true) {
                    Log.e("APPLOVIN = ", "MAIN COUNT = 5")
                    val nLoader = ApplicationClass.nativeAdLoaderDownloadFull; val nAd = ApplicationClass.nativeAdDownloadFull
                    if (nAd != null && nLoader != null) {
                        showMaxAdsFull(nLoader, binding.viewAdsFullDown, applovinLoader.createNativeAdView(R.layout.native_admob_start, this), nAd)
                    }
                }
            }
        }
        // A countAds value of 13 shows the back variant of the full-screen native. It uses its own
        // loader, ad, layout and container, and it also resets the counter to 2.
        if (ApplicationClass.countAds == 13) {
            if (deviceLocale.toString() == "ru_RU" || deviceLocale.toString() == "ru_UA" || deviceLocale.toString() == "ru_BY" || deviceLocale.toString() == "ru_KZ" || deviceLocale.toString() == "ru_MD" || deviceLocale.toString() == "ru_KG") {
                if (ApplicationClass.booleansAds.applovinAdRus == true) {
                    Log.e("APPLOVIN = ", "MAIN COUNT = 13")
                    val nLoader = ApplicationClass.nativeAdLoaderDownloadFullBack; val nAd = ApplicationClass.nativeAdDownloadFullBack
                    if (nAd != null && nLoader != null) {
                        showMaxAdsFullBack(nLoader, binding.viewAdsFullDownBack, applovinLoader.createNativeAdView(R.layout.native_admob_start_back, this), nAd)
                    }
                }
            } else {
                if (ApplicationClass.booleansAds.applovinAd == true) {
                    Log.e("APPLOVIN = ", "MAIN COUNT = 13")
                    val nLoader = ApplicationClass.nativeAdLoaderDownloadFullBack; val nAd = ApplicationClass.nativeAdDownloadFullBack
                    if (nAd != null && nLoader != null) {
                        showMaxAdsFullBack(nLoader, binding.viewAdsFullDownBack, applovinLoader.createNativeAdView(R.layout.native_admob_start_back, this), nAd)
                    }
                }
            }
        }

            // Every extra is nullable. file is forced non-null right below, while link and name
            // are checked, or forced, only when a button is tapped.
            val image = intent.getStringExtra("image")
            val name = intent.getStringExtra("name")
            val descriptionEn = intent.getStringExtra("descriptionEn")
            val descriptionRu = intent.getStringExtra("descriptionRu")
            val link = intent.getStringExtra("link")
            val file = intent.getStringExtra("file")
            val imageInfo1 = intent.getStringExtra("imageInfo1")
            val imageInfo2 = intent.getStringExtra("imageInfo2")
            val imageInfo3 = intent.getStringExtra("imageInfo3")
            val imageInfo4 = intent.getStringExtra("imageInfo4")
            val imageInfo5 = intent.getStringExtra("imageInfo5")
            val imageInfo6 = intent.getStringExtra("imageInfo6")
            val imageInfo7 = intent.getStringExtra("imageInfo7")
            val imageInfo8 = intent.getStringExtra("imageInfo8")

            // Looks up the same container that was already assigned at the top of onCreate.
            viewAds = findViewById(R.id.view_ads_down)

            binding.customToolbarEmpty.postName.text = name

            // Shows the placeholder drawable until Glide has loaded the image string into the
            // header view.
            Glide.with(applicationContext).load(image).placeholder(R.drawable.progress_animation).into(binding.imageViewDown)

            // Chooses the first button state: if the file already exists in Downloads, the Next
            // button shows; otherwise the download button shows.
            checkFile(file!!)

            // Only the listener is set on the worker thread. The click lambda itself runs on the
            // main thread when the button is tapped, because view clicks are dispatched there.
            thread {
                binding.buttonLink.setOnClickListener {
                    // On API 28 and lower the storage write permission is checked first. On newer
                    // versions downloadFile is called directly, and any exception it throws is
                    // logged.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        // A tap does nothing when link or name is missing.
                        if (link != null && name != null) {
                            checkPermission(
                                link,
                                file,
                                name,
                                descriptionEn,
                                descriptionRu,
                                image,
                                imageInfo1,
                                imageInfo2,
                                imageInfo3,
                                imageInfo4,
                                imageInfo5,
                                imageInfo6,
                                imageInfo7,
                                imageInfo8
                            )
                        }
                    } else {
                        if (link != null && name != null) {
                            try {
                                downloadFile(
                                    link,
                                    file,
                                    name,
                                    descriptionEn,
                                    descriptionRu,
                                    image,
                                    imageInfo1,
                                    imageInfo2,
                                    imageInfo3,
                                    imageInfo4,
                                    imageInfo5,
                                    imageInfo6,
                                    imageInfo7,
                                    imageInfo8
                                )
                            } catch (e: Exception) {
                                Log.e("Exception", "ну ёпт: ", e)
                            }
                        }
                    }
                }
            }

            // Every branch ends in goToOpenActivityIntent. When the matching interstitial is
            // ready, it is shown right after the next activity has been started and this one
            // finished; otherwise the app just navigates.
            binding.buttonNext.setOnClickListener {
                if (deviceLocale.toString() == "ru_RU" || deviceLocale.toString() == "ru_UA" || deviceLocale.toString() == "ru_BY" || deviceLocale.toString() == "ru_KZ" || deviceLocale.toString() == "ru_MD" || deviceLocale.toString() == "ru_KG") {
                    if (ApplicationClass.booleansAds.yandexAd == true) {
                        Log.e("YANDEX = ", "BTN NEXT")
                        // The Yandex interstitial shows only when the object exists and isLoaded
                        // is true; both other outcomes navigate without an ad.
                        if (ApplicationClass.yandexInterstitialDownload != null && ApplicationClass.yandexInterstitialDownload?.isLoaded != null) {
                            if (ApplicationClass.yandexInterstitialDownload?.isLoaded == true) {
                                goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                                ApplicationClass.yandexInterstitialDownload!!.show()
                            } else {
                                goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            }
                        } else {
                            goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else if (ApplicationClass.booleansAds.applovinAdRus == true) {
                        Log.e("APPLOVIN = ", "BTN NEXT")
                        // The safe call makes a null interstitial take the same path as one that
                        // is not ready.
                        if (ApplicationClass.appLovInterstitialAdDownload?.isReady == true) {
                            goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            ApplicationClass.appLovInterstitialAdDownload?.showAd()
                        } else {
                            goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else {
                        goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                    }
                } else {
                    if (ApplicationClass.booleansAds.applovinAd == true) {
                        Log.e("APPLOVIN = ", "BTN NEXT")
                        if (ApplicationClass.appLovInterstitialAdDownload?.isReady == true) {
                            goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            ApplicationClass.appLovInterstitialAdDownload?.showAd()
                        } else {
                            goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else if (ApplicationClass.booleansAds.admobAd == true) {
                        Log.e("ADMOB = ", "BTN NEXT")
                        // For AdMob, a non-null stored interstitial counts as available;
                        // admobLoader gets this activity in both of its arguments.
                        if (ApplicationClass.adMobInterstitialAdAdDownload != null) {
                            goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            admobLoader.showInterstitialDownload(this, this)
                        } else {
                            goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else {
                        goToOpenActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                    }
                }
            }

            // Mirrors the Next button but uses the back interstitial slots and returns to
            // DetailActivity instead of OpenActivity.
            binding.customToolbarEmpty.goBackEmpt.setOnClickListener {
                if (deviceLocale.toString() == "ru_RU" || deviceLocale.toString() == "ru_UA" || deviceLocale.toString() == "ru_BY" || deviceLocale.toString() == "ru_KZ" || deviceLocale.toString() == "ru_MD" || deviceLocale.toString() == "ru_KG") {
                    if (ApplicationClass.booleansAds.yandexAd == true) {
                        Log.e("YANDEX = ", "BTN BACK")
                        if (ApplicationClass.yandexInterstitialDownloadBack != null && ApplicationClass.yandexInterstitialDownloadBack?.isLoaded != null) {
                            if (ApplicationClass.yandexInterstitialDownloadBack?.isLoaded == true) {
                                goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                                ApplicationClass.yandexInterstitialDownloadBack!!.show()
                            } else {
                                goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            }
                        } else {
                            goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else if (ApplicationClass.booleansAds.applovinAdRus == true) {
                        Log.e("APPLOVIN = ", "BTN BACK")
                        if (ApplicationClass.appLovInterstitialAdDownloadBack?.isReady == true) {
                            goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            ApplicationClass.appLovInterstitialAdDownloadBack?.showAd()
                        } else {
                            goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else {
                        goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                    }
                } else {
                    if (ApplicationClass.booleansAds.applovinAd == true) {
                        Log.e("APPLOVIN = ", "BTN BACK")
                        if (ApplicationClass.appLovInterstitialAdDownloadBack?.isReady == true) {
                            goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            ApplicationClass.appLovInterstitialAdDownloadBack?.showAd()
                        } else {
                            goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else if (ApplicationClass.booleansAds.admobAd == true) {
                        Log.e("ADMOB = ", "BTN BACK")
                        if (ApplicationClass.adMobInterstitialAdAdDownloadBack != null) {
                            goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                            admobLoader.showInterstitialDownloadBack(this, this)
                        } else {
                            goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                        }
                    } else {
                        goBackToDetailActivityIntent(link!!, file, name!!, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                    }
                }
            }
        }

    /**
     * When WRITE_EXTERNAL_STORAGE is not granted, this call only shows the permission request with
     * request code 1 and does not start the download. When it is granted, the download starts at
     * once and any exception is logged.
     */
    private fun checkPermission(link: String?, file: String?, name: String?, descriptionEn: String?, descriptionRu: String?, image: String?, imageInfo1: String?, imageInfo2: String?, imageInfo3: String?, imageInfo4: String?, imageInfo5: String?, imageInfo6: String?, imageInfo7: String?, imageInfo8: String?) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        } else {
            try {
                downloadFile(link, file, name, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
            } catch (e: Exception) {
                Log.e("Exception", "ну ёпт: ", e)
            }
        }
    }

    private fun downloadFile(link: String?, file: String?, name: String?, descriptionEn: String?, descriptionRu: String?, image: String?, imageInfo1: String?, imageInfo2: String?, imageInfo3: String?, imageInfo4: String?, imageInfo5: String?, imageInfo6: String?, imageInfo7: String?, imageInfo8: String?) {
        binding.buttonLink.visibility = View.GONE
        binding.buttonNext.visibility = View.GONE
        binding.buttonDown.visibility = View.VISIBLE
        binding.textDown.visibility = View.GONE
        binding.textNext.visibility = View.GONE
        binding.textLoad.visibility = View.VISIBLE
        // setTitle and the destination both use the file name. The notification stays visible
        // while the download runs and after it completes, and metered networks are allowed.
        val request = DownloadManager.Request(Uri.parse(link))
            .setTitle(file)
            .setDescription("nova.dev")
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns the id that the receiver below uses to pick this download out of the
        // completion broadcasts.
        val downloadId = downloadManager.enqueue(request)

        // Moves on to the next screen once this download has succeeded. The broadcast also comes
        // when it fails; then the screen goes back to the state that checkFile finds.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing extra gives -1 and a null intent gives null, so neither can match a
                // real download id.
                val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (id == downloadId) {
                    // Unregistering first means the receiver handles exactly one completion for
                    // this download.
                    unregisterReceiver(this)
                    val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                    // cursor.use closes the cursor. The result is false when no row comes back or
                    // when the status is anything but STATUS_SUCCESSFUL, so a failed download and
                    // a removed download are treated alike.
                    val succeeded = cursor.use { it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL }
                    if (succeeded) {
                        goToOpenActivityIntent(link, file, name, descriptionEn, descriptionRu, image, imageInfo1, imageInfo2, imageInfo3, imageInfo4, imageInfo5, imageInfo6, imageInfo7, imageInfo8)
                    } else {
                        // checkFile finds no file after a failure and puts the download button
                        // back.
                        checkFile(file!!)
                    }
                }
            }
        }
        // The receiver is registered on the activity context, and only after enqueue, because the
        // id it compares against comes from enqueue.
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(receiver, intentFilter)
    }

    /**
     * Tests only that a file with this name exists in the public Downloads folder. It does not
     * check the file's size or content, so a same-named file from another source also counts as
     * downloaded.
     */
    private fun checkFile(file: String) {
        // Done state: only the Next button and its text are visible.
        if (File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file).exists()) {
            binding.buttonLink.visibility = View.GONE
            binding.buttonNext.visibility = View.VISIBLE
            binding.buttonDown.visibility = View.GONE
            binding.textNext.visibility = View.VISIBLE
            binding.textDown.visibility = View.GONE
            binding.textLoad.visibility = View.GONE
            Log.e("FILE", "СОЗДАН")
        } else {
            // Idle state: only the download button and its prompt text are visible.
            binding.buttonLink.visibility = View.VISIBLE
            binding.buttonNext.visibility = View.GONE
            binding.buttonDown.visibility = View.GONE
            binding.textNext.visibility = View.GONE
            binding.textDown.visibility = View.VISIBLE
            binding.textLoad.visibility = View.GONE
            Log.e("FILE", "НИХУА")
        }
    }

    /**
     * Sets countAds to 7, then forwards all fourteen values under the same keys this screen read
     * them from. Both the Next button and the download receiver call it. finish removes this
     * screen from the back stack.
     */
    internal fun goToOpenActivityIntent(link: String?, file: String?, name: String?, descriptionEn: String?, descriptionRu: String?, image: String?, imageInfo1: String?, imageInfo2: String?, imageInfo3: String?, imageInfo4: String?, imageInfo5: String?, imageInfo6: String?, imageInfo7: String?, imageInfo8: String?) {
        // The next screen reads this counter to decide its own ads.
        ApplicationClass.countAds = 7
        val intent = Intent(applicationContext, OpenActivity::class.java)
        intent.putExtra("image", image)
        intent.putExtra("name", name)
        intent.putExtra("descriptionEn", descriptionEn)
        intent.putExtra("descriptionRu", descriptionRu)
        intent.putExtra("link", link)
        intent.putExtra("file", file)
        intent.putExtra("imageInfo1", imageInfo1)
        intent.putExtra("imageInfo2", imageInfo2)
        intent.putExtra("imageInfo3", imageInfo3)
        intent.putExtra("imageInfo4", imageInfo4)
        intent.putExtra("imageInfo5", imageInfo5)
        intent.putExtra("imageInfo6", imageInfo6)
        intent.putExtra("imageInfo7", imageInfo7)
        intent.putExtra("imageInfo8", imageInfo8)
        startActivity(intent)
        finish()
    }

    /**
     * Works like goToOpenActivityIntent but targets DetailActivity and sets countAds to 11.
     */
    private fun goBackToDetailActivityIntent(link: String?, file: String?, name: String?, descriptionEn: String?, descriptionRu: String?, image: String?, imageInfo1: String?, imageInfo2: String?, imageInfo3: String?, imageInfo4: String?, imageInfo5: String?, imageInfo6: String?, imageInfo7: String?, imageInfo8: String?) {
        ApplicationClass.countAds = 11
            val intentBack = Intent(applicationContext, DetailActivity::class.java)
            intentBack.putExtra("image", image)
            intentBack.putExtra("name", name)
            intentBack.putExtra("descriptionEn", descriptionEn)
            intentBack.putExtra("descriptionRu", descriptionRu)
            intentBack.putExtra("link", link)
            intentBack.putExtra("file", file)
            intentBack.putExtra("imageInfo1", imageInfo1)
            intentBack.putExtra("imageInfo2", imageInfo2)
            intentBack.putExtra("imageInfo3", imageInfo3)
            intentBack.putExtra("imageInfo4", imageInfo4)
            intentBack.putExtra("imageInfo5", imageInfo5)
            intentBack.putExtra("imageInfo6", imageInfo6)
            intentBack.putExtra("imageInfo7", imageInfo7)
            intentBack.putExtra("imageInfo8", imageInfo8)
            startActivity(intentBack)
            finish()
    }

    /**
     * Runs inside the AppLovin init callback, just before loadAdMax.
     */
    private fun createNativeAdLoader() {
        applovinLoader.loadMainFull(this)
    }

    /**
     * Preloads three Yandex interstitials that other screens show, not this one.
     */
    private fun loadAdInterstitialYandexAd() {
        yandexLoader.loadInterstitialOpenBackMain(this)
        yandexLoader.loadInterstitialOpen(this)
        yandexLoader.loadInterstitialDetail(this)
    }

    /**
     * Preloads AdMob interstitials for the open screen and for the back-to-main path.
     */
    private fun loadAdInterstitialAdmobAd() {
        admobLoader.loaderInterstitialAdOpen(this)
        admobLoader.loaderInterstitialAdOpenBackMain(this)
    }
    /**
     * Preloads the AdMob interstitial for the detail screen; onCreate calls it right after
     * loadAdInterstitialAdmobAd.
     */
    private fun loadAdInterstitialAdmobAdDetail() {
        admobLoader.loaderInterstitialAdDetail(this)
    }

    /**
     * The safe call makes this do nothing while the shared main-full loader is still null.
     */
    private fun loadAdMax() {
        ApplicationClass.nativeAdLoaderMainFull?.loadAd()
    }

    /**
     * Sets countAds to 2 so the counter check in onCreate will not show this ad again until the
     * counter reaches 5 again. The container shows at once, and the close button appears after a
     * 3000 ms delay. Tapping it hides the whole container.
     */
    private fun showMaxAdsFull(nLoader: MaxNativeAdLoader, vAds: FrameLayout, nAdV: MaxNativeAdView, nAd: MaxAd) {
        ApplicationClass.countAds = 2
        vAds.visibility = View.VISIBLE
        handler = Handler()
        handler?.postDelayed({
            viewClose = findViewById(R.id.closeAd)
            viewClose.visibility = View.VISIBLE
            viewClose.setOnClickListener { vAds.visibility = View.GONE }
        }, 3000)
        // The ad is rendered into its view before that view replaces whatever the container held.
        nLoader.render(nAdV, nAd)
        vAds.removeAllViews()
        vAds.addView(nAdV)
    }

    /**
     * Same as showMaxAdsFull, but it uses the back layout's close button closeAdBack and also
     * resets countAds to 2.
     */
    private fun showMaxAdsFullBack(nLoader: MaxNativeAdLoader, vAds: FrameLayout, nAdV: MaxNativeAdView, nAd: MaxAd) {
        ApplicationClass.countAds = 2
        vAds.visibility = View.VISIBLE
        handler = Handler()
        handler?.postDelayed({
            viewCloseBack = findViewById(R.id.closeAdBack)
            viewCloseBack.visibility = View.VISIBLE
            viewCloseBack.setOnClickListener { vAds.visibility = View.GONE }
        }, 3000)
        nLoader.render(nAdV, nAd)
        vAds.removeAllViews()
        vAds.addView(nAdV)
    }


    /**
     * Inflates the Yandex native layout and maps its view ids to the ad's fields, then binds the
     * preloaded ApplicationClass.yandexNativeDownload. The container is made visible only when
     * that ad exists, but the inflated view is added in both cases.
     */
    private fun bindNativeYandex() {

        val binding =
            AdYandexUnifiedBinding.inflate(
                layoutInflater,
            )

        val nativeAdViewBinder: NativeAdViewBinder = NativeAdViewBinder.Builder(binding.root)
            .setBodyView(binding.root.findViewById(R.id.ad_bodyYandexMin))
            .setCallToActionView(binding.root.findViewById(R.id.ad_call_to_actionYandexMin))
            .setDomainView(binding.root.findViewById(R.id.ad_advertiserYandexMin))
            .setFeedbackView(binding.root.findViewById(R.id.feedbackYandexMin))
            .setFaviconView(binding.root.findViewById(R.id.ad_app_iconYandexMin))
            .setMediaView(binding.root.findViewById(R.id.ad_mediaMin))
            .setSponsoredView(binding.root.findViewById(R.id.ad_storeYandexMin))
            .setTitleView(binding.root.findViewById(R.id.ad_headlineYandexMin))
            .build()

        // If bindNativeAd throws NativeAdException, the exception is logged and the container is
        // left unchanged, because the view swap comes after it inside the try.
        try {
            ApplicationClass.yandexNativeDownload?.bindNativeAd(nativeAdViewBinder)
            if (ApplicationClass.yandexNativeDownload != null) {
                viewAds.visibility = View.VISIBLE
            }
            viewAds.removeAllViews()
            viewAds.addView(binding.root)
        } catch (e: NativeAdException) {
            Log.e("Exception", "ну ёпт: ", e)
        }
    }

    /**
     * Dialog variant of bindNativeYandex. It binds ApplicationClass.yandexNativeDownloadTwo into
     * the dialog layout and puts it in the container passed in, not in viewAds. Visibility and the
     * exception follow the same rules as bindNativeYandex.
     */
    internal fun bindNativeYandexDialog(viewAds2: FrameLayout) {

        val binding =
            AdYandexUnifiedDialogBinding.inflate(layoutInflater)

        val nativeAdViewBinderDialog: NativeAdViewBinder = NativeAdViewBinder.Builder(binding.root)
            .setBodyView(binding.root.findViewById(R.id.bodyDialog))
            .setCallToActionView(binding.root.findViewById(R.id.callDialog))
            .setDomainView(binding.root.findViewById(R.id.advertiserDialog))
            .setFeedbackView(binding.root.findViewById(R.id.fbDialog))
            .setFaviconView(binding.root.findViewById(R.id.iconDialog))
            .setMediaView(binding.root.findViewById(R.id.mediaDialog))
            .setSponsoredView(binding.root.findViewById(R.id.storeDialog))
            .setTitleView(binding.root.findViewById(R.id.headlineDialog))
            .build()

        try {
            ApplicationClass.yandexNativeDownloadTwo?.bindNativeAd(nativeAdViewBinderDialog)
            if (ApplicationClass.yandexNativeDownloadTwo != null) {
                viewAds2.visibility = View.VISIBLE
            }
            viewAds2.removeAllViews()
            viewAds2.addView(binding.root)
        } catch (e: NativeAdException) {
            Log.e("Exception", "ну ёпт: ", e)
        }
    }


}
