package com.dradevik.nova.dev.backroomsmodinminecraft

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.ActivityOpenBinding
import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.AdUnifiedBinding
import com.dradevik.nova.dev.backroomsmodinminecraft.databinding.AdYandexUnifiedBinding
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import kotlin.concurrent.thread

/**
 * Every exit path calls finish(), so leaving this screen starts a new MainActivity or
 * DownloadActivity instead of returning to this one through the back stack.
 */
class OpenActivity : AppCompatActivity() {


    /**
     * View binding whose root becomes the content view; the buttons and the toolbar title are
     * reached through it.
     */
    private lateinit var binding: ActivityOpenBinding
    /**
     * Preferences file "Count" holding the open counter; it is assigned in initCountView, which
     * onCreate calls before anything reads it.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Helpers created per activity instance: applovinLoader builds the MaxNativeAdView,
     * admobLoader shows the AdMob interstitials, loadAdms fills AdMob native views and
     * yandexLoader loads the Yandex interstitial.
     */
    private var applovinLoader = ApplovinLoader()
    private var admobLoader = AdmobLoader()
    private var loadAdms = LoadAd()
    /**
     * Container for the native ad; each bind method clears it and adds exactly one ad view.
     */
    private lateinit var viewAds: FrameLayout

    private var yandexLoader = YandexLoader()
    /**
     * Open counter; the initial 2 is replaced by the stored value in initCountView before any ad
     * method reads it.
     */
    private var countViewOpen = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open)
        binding = ActivityOpenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before the ad branches below, because showMaxAds, getAdmobNative and
        // bindNativeYandex all test countViewOpen % 4.
        initCountView()
        viewAds =  findViewById(R.id.view_ads_open)
        // Captured once in onCreate; the click listeners below reuse it, so they see the locale as
        // it was when the activity was created.
        val currentLocale = resources.configuration.locale
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Locale toString gives language_COUNTRY, so only these six exact pairs take the Russian
        // branch; a bare "ru", or ru with any other country, goes to the else branch.
        if (currentLocale.toString() == "ru_RU" || currentLocale.toString() == "ru_UA" || currentLocale.toString() == "ru_BY" || currentLocale.toString() == "ru_KZ" || currentLocale.toString() == "ru_MD" || currentLocale.toString() == "ru_KG") {
            // Flags are compared with == true, so a null or false flag falls through to the next
            // branch; when no flag matches, no ad is bound and the container keeps its layout
            // visibility.
            if(ApplicationClass.booleansAds.yandexAd == true){
                Log.e("YANDEX = ", "OPEN")
                // Starts loading the Yandex interstitial, then binds the cached Yandex native ad
                // into the container.
                loadAdInterstitialYandexAd()
                bindNativeYandex()
            }
            else if(ApplicationClass.booleansAds.applovinAdRus == true){
                Log.e("APPLOVIN = ", "OPEN")
                val nativeAdOpen = ApplicationClass.nativeAdOpen
                // The AppLovin ad is rendered only when both the cached ad and its loader exist;
                // otherwise nothing is shown.
                if (nativeAdOpen != null) {
                    val loaderOpen = ApplicationClass.nativeAdLoaderOpen
                    if (loaderOpen != null) {
                        showMaxAds(loaderOpen, viewAds, applovinLoader.createNativeAdView(R.layout.ad_unified, this), nativeAdOpen)
                    }
                }
            }
        }
        else{
            // Outside the six Russian locales, AppLovin takes priority over AdMob and Yandex is
            // never used.
            if(ApplicationClass.booleansAds.applovinAd == true){
                Log.e("APPLOVIN = ", "OPEN")
                val nativeAdOpen = ApplicationClass.nativeAdOpen
                if (nativeAdOpen != null) {
                    val loaderOpen = ApplicationClass.nativeAdLoaderOpen
                    if (loaderOpen != null) {
                        showMaxAds(loaderOpen, viewAds, applovinLoader.createNativeAdView(R.layout.ad_unified, this), nativeAdOpen)
                    }
                }
            }
            else if(ApplicationClass.booleansAds.admobAd == true){
                Log.e("ADMOB = ", "OPEN")
                val nativeAd = ApplicationClass.nativeOpenActivity
                // The AdMob native ad comes from ApplicationClass.nativeOpenActivity and is
                // skipped when null.
                if (nativeAd != null) {
                    getAdmobNative(nativeAd, viewAds, inflater)
                }
            }
        }

        // Item extras; any may be null here, but the toolbar arrow forces link, file and name with
        // !!, so a missing one throws NullPointerException when the arrow is tapped.
        val imageUri = intent.getStringExtra("image")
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
        val imageInfo6= intent.getStringExtra("imageInfo6")
        val imageInfo7 = intent.getStringExtra("imageInfo7")
        val imageInfo8 = intent.getStringExtra("imageInfo8")

        viewAds =  findViewById(R.id.view_ads_open)
        binding.customToolbarEmpty.postName.text = name

        thread {
            binding.buttonOpen.setOnClickListener {
                try {
                    // New task plus read permission on the passed URI
                    val intent = Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    intent.type = "file/*"
                    val filePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/${file}"
                    intent.data =  Uri.parse("minecraft://?import=$filePath")
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set on the Intent above.
                    applicationContext.startActivity(intent)

                } catch (e: Exception){
                    val dialogView: View = View.inflate(this, R.layout.dialog_not_app, null)
                    val builder = AlertDialog.Builder(this)
                    builder.setView(dialogView)
                    val alertDialog = builder.create()
                    // The show call is posted to the main looper so the dialog is displayed on the
                    // UI thread.
                    Handler(Looper.getMainLooper()).post {
                            alertDialog.show()
                        }
                    alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    // Not cancelable, so the btn_ok_app button is the only way to close it.
                    alertDialog.setCancelable(false)
                    val btnOk: Button = dialogView.findViewById(R.id.btn_ok_app)
                    btnOk.setOnClickListener {
                        alertDialog.dismiss()
                    }
                }
            }
        }

        // Every branch ends in goToMain; the branches only decide whether an interstitial is shown
        // as well.
        binding.buttonBack.setOnClickListener {
            if (currentLocale.toString() == "ru_RU" || currentLocale.toString() == "ru_UA" || currentLocale.toString() == "ru_BY" || currentLocale.toString() == "ru_KZ" || currentLocale.toString() == "ru_MD" || currentLocale.toString() == "ru_KG") {
                if(ApplicationClass.booleansAds.yandexAd == true) {
                    // The ?. result is null only when no Yandex interstitial is cached, so this
                    // branch runs whenever one exists and isLoaded then decides whether to show
                    // it.
                    if (ApplicationClass.yandexInterstitialOpenBackMain?.isLoaded() != null) {
                        if (ApplicationClass.yandexInterstitialOpenBackMain!!.isLoaded() == true){
                            // goToMain starts MainActivity and finishes this activity before
                            // show() is called on the interstitial.
                            goToMain()
                            ApplicationClass.yandexInterstitialOpenBackMain!!.show()
                        }
                        else {
                            goToMain()
                        }
                    }
                    else {
                        goToMain()
                    }
                }
                else if(ApplicationClass.booleansAds.applovinAdRus == true){
                    goToMain()
                }
                else{
                    goToMain()
                }
            }
            else{
                if (ApplicationClass.booleansAds.applovinAd == true) {
                    goToMain()
                }
                else if  (ApplicationClass.booleansAds.admobAd == true){
                    // The AdMob interstitial is shown only when ApplicationClass holds one;
                    // navigation is started before it here too.
                    if(ApplicationClass.adMobInterstitialAdAdOpenBackMain != null) {
                        goToMain()
                        admobLoader.showInterstitialOpenBackMain(this, this)
                    }
                    else {
                        goToMain()
                    }
                }
                else {
                    goToMain()
                }
            }
        }

        // Every branch ends in goBackToDownloadActivityIntent with the same extras; a Yandex
        // interstitial (Russian locales) or an AdMob interstitial (other locales) is shown after
        // navigation when available, while the AppLovin branches show none.
        binding.customToolbarEmpty.goBackEmpt.setOnClickListener {
            if (currentLocale.toString() == "ru_RU" || currentLocale.toString() == "ru_UA" || currentLocale.toString() == "ru_BY" || currentLocale.toString() == "ru_KZ" || currentLocale.toString() == "ru_MD" || currentLocale.toString() == "ru_KG") {
                if(ApplicationClass.booleansAds.yandexAd == true){
                    if (ApplicationClass.yandexInterstitialOpen?.isLoaded() != null) {
                        if (ApplicationClass.yandexInterstitialOpen!!.isLoaded() == true) {
                            goBackToDownloadActivityIntent(
                                link!!, file!!,
                                name!!,
                                descriptionEn,
                                descriptionRu,
                                imageUri,
                                imageInfo1,
                                imageInfo2,
                                imageInfo3,
                                imageInfo4,
                                imageInfo5,
                                imageInfo6,
                                imageInfo7,
                                imageInfo8
                            )
                            ApplicationClass.yandexInterstitialOpen!!.show()

                        } else {
                            goBackToDownloadActivityIntent(
                                link!!, file!!,
                                name!!,
                                descriptionEn,
                                descriptionRu,
                                imageUri,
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
                        goBackToDownloadActivityIntent(
                            link!!, file!!,
                            name!!,
                            descriptionEn,
                            descriptionRu,
                            imageUri,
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
                }
                else if(ApplicationClass.booleansAds.applovinAdRus == true){
                    goBackToDownloadActivityIntent(
                        link!!, file!!,
                        name!!,
                        descriptionEn,
                        descriptionRu,
                        imageUri,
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
                else{
                    goBackToDownloadActivityIntent(
                        link!!, file!!,
                        name!!,
                        descriptionEn,
                        descriptionRu,
                        imageUri,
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
            }
            else{
                if (ApplicationClass.booleansAds.applovinAd == true) {
                    goBackToDownloadActivityIntent(
                        link!!, file!!,
                        name!!,
                        descriptionEn,
                        descriptionRu,
                        imageUri,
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
                else if(ApplicationClass.booleansAds.admobAd == true){
                    if(ApplicationClass.adMobInterstitialAdAdOpen != null) {
                        goBackToDownloadActivityIntent(
                            link!!, file!!,
                            name!!,
                            descriptionEn,
                            descriptionRu,
                            imageUri,
                            imageInfo1,
                            imageInfo2,
                            imageInfo3,
                            imageInfo4,
                            imageInfo5,
                            imageInfo6,
                            imageInfo7,
                            imageInfo8
                        )
                        admobLoader.showInterstitialOpen(this, this)
                    }
                    else {
                        goBackToDownloadActivityIntent(
                            link!!, file!!,
                            name!!,
                            descriptionEn,
                            descriptionRu,
                            imageUri,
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
                }
                else {
                    goBackToDownloadActivityIntent(
                        link!!, file!!,
                        name!!,
                        descriptionEn,
                        descriptionRu,
                        imageUri,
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
            }
        }
    }

    /**
     * Inflates a fresh AdUnifiedBinding on each call, lets loadAdms fill it from the AdMob native
     * ad and replaces whatever the container held, so a second call does not stack two ads.
     */
    private fun getAdmobNative(nativeAd: com.google.android.gms.ads.nativead.NativeAd, viewAds: FrameLayout, layoutInflater: LayoutInflater) {
        viewAds.visibility = View.VISIBLE
        val binding = AdUnifiedBinding.inflate(layoutInflater)
        // True on every fourth open: counts 4, 8 and 12 reveal fakeViewAdUnified, while 3, 5, 6
        // and 7 leave it as the layout defines it.
        if(countViewOpen % 4 == 0){
            binding.root.findViewById<View>(R.id.fakeViewAdUnified).visibility = View.VISIBLE
        }
        loadAdms.populateNativeAdView(nativeAd, binding)
        viewAds.removeAllViews()
        viewAds.addView(binding.root)
    }

    /**
     * Renders a MaxAd into the prepared view with its loader, then makes that view the only child
     * of the container; nLoader and nAd come from ApplicationClass and nAdV from applovinLoader.
     */
    private fun showMaxAds(
        nLoader: MaxNativeAdLoader,
        vAds: FrameLayout,
        nAdV: MaxNativeAdView,
        nAd: MaxAd
    ) {
        // Same every-fourth-open rule as getAdmobNative, applied to the AppLovin layout.
        if(countViewOpen % 4 == 0){
            nAdV.findViewById<View>(R.id.fakeViewAdUnified).visibility = View.VISIBLE
        }
        vAds.visibility = View.VISIBLE
        nLoader.render(nAdV, nAd)
        vAds.removeAllViews()
        vAds.addView(nAdV)
    }

    /**
     * Maps each asset view of the Yandex layout into a NativeAdViewBinder, binds
     * ApplicationClass.yandexNativeOpen to it and puts the layout into viewAds.
     */
    private fun bindNativeYandex(){
        val binding = AdYandexUnifiedBinding.inflate(layoutInflater)
        // Same every-fourth-open rule, here revealing fakeViewAdYa.
        if(countViewOpen % 4 == 0){
            binding.root.findViewById<View>(R.id.fakeViewAdYa).visibility = View.VISIBLE
        }
        val binder = NativeAdViewBinder.Builder(binding.root)
            .setBodyView(binding.root.findViewById(R.id.ad_bodyYandexMin))
            .setCallToActionView(binding.root.findViewById(R.id.ad_call_to_actionYandexMin))
            .setDomainView(binding.root.findViewById(R.id.ad_advertiserYandexMin))
            .setFeedbackView(binding.root.findViewById(R.id.feedbackYandexMin))
            .setFaviconView(binding.root.findViewById(R.id.ad_app_iconYandexMin))
            .setMediaView(binding.root.findViewById(R.id.ad_mediaMin))
            .setSponsoredView(binding.root.findViewById(R.id.ad_storeYandexMin))
            .setTitleView(binding.root.findViewById(R.id.ad_headlineYandexMin))
            .build()
        // bindNativeAd can throw NativeAdException; the catch only logs it, and because the throw
        // skips the following lines, the layout is not added in that case.
        try{
            ApplicationClass.yandexNativeOpen?.bindNativeAd(binder)
            // With no cached native ad, the bind is skipped by ?. and the container's visibility
            // is left as it is, but the unbound layout is still added.
            if(ApplicationClass.yandexNativeOpen != null){
                viewAds.visibility = View.VISIBLE
            }
            viewAds.removeAllViews()
            viewAds.addView(binding.root)
        }
        catch (e: NativeAdException){
            Log.e("Exception", "ну ёпт: ", e)
        }

    }

    /**
     * Reads the stored count (2 when absent) and saves it plus one: a first run stores 3, the next
     * stores 4, and so on.
     */
    private fun initCountView(){
        sharedPreferences = getSharedPreferences("Count", MODE_PRIVATE)
        countViewOpen = sharedPreferences.getInt("countView", 2)
        countViewOpen += 1
        val editor = sharedPreferences.edit()
        editor.putInt("countView", countViewOpen)
        editor.apply()
        // apply writes to disk later but updates the in-memory preferences at once, so this
        // re-read returns the value just incremented.
        countViewOpen = sharedPreferences.getInt("countView", 2)

    }

    /**
     * Sets ApplicationClass.countAds to 13, copies every extra into a new Intent so
     * DownloadActivity receives the same item data, then finishes this activity so it is not left
     * on the back stack.
     */
    private fun goBackToDownloadActivityIntent(link: String, file: String, name: String, descriptionEn: String?, descriptionRu: String?, image: String?, imageInfo1: String?, imageInfo2: String?, imageInfo3: String?, imageInfo4: String?, imageInfo5: String?, imageInfo6: String?, imageInfo7: String?, imageInfo8: String?){
        ApplicationClass.countAds = 13
        val goBack = Intent(applicationContext, DownloadActivity::class.java)
        goBack.putExtra("image", image)
        goBack.putExtra("name", name)
        goBack.putExtra("descriptionEn", descriptionEn)
        goBack.putExtra("descriptionRu", descriptionRu)
        goBack.putExtra("link", link)
        goBack.putExtra("file", file)
        goBack.putExtra("imageInfo1", imageInfo1)
        goBack.putExtra("imageInfo2", imageInfo2)
        goBack.putExtra("imageInfo3", imageInfo3)
        goBack.putExtra("imageInfo4", imageInfo4)
        goBack.putExtra("imageInfo5", imageInfo5)
        goBack.putExtra("imageInfo6", imageInfo6)
        goBack.putExtra("imageInfo7", imageInfo7)
        goBack.putExtra("imageInfo8", imageInfo8)
        startActivity(goBack)
        finish()
    }

    /**
     * Sets countAds to 1, unlike the 13 set when returning to DownloadActivity, then opens
     * MainActivity and finishes this activity.
     */
    private fun goToMain(){
        ApplicationClass.countAds = 1
        startActivity(Intent(applicationContext, MainActivity::class.java))
        finish()
    }

    /**
     * Called only on the Yandex path in onCreate; this activity is passed to
     * yandexLoader.loadInterstitialDownload.
     */
    private fun loadAdInterstitialYandexAd() {
        yandexLoader.loadInterstitialDownload(this)
    }
}
