/*
 * Reads the mod's fields from the starting intent and fills the detail screen, after first
 * starting the ad preloads that loadAds chooses. The ads land in ApplicationClass fields through
 * the three loader objects, which is where later screens read them. Both buttons finish this
 * screen after starting the next one. The download button also sets ApplicationClass.countAds and
 * forwards the whole intent.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/**
 * Shows one mod: its name, the description for the locale and its images. Download passes the
 * same fourteen extras on to DownloadActivity. On arrival it preloads, for the network that the
 * locale and ApplicationClass.booleansAds choose, the ads that DownloadActivity and OpenActivity
 * show.
 */
class DetailActivity : AppCompatActivity() {
    private var applovinLoader = ApplovinLoader()
    private var admobLoader = AdmobLoader()
    private var yandexLoader = YandexLoader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // The same six locales as the other screens, compared in language_COUNTRY form.
        val russian = resources.configuration.locale.toString() in listOf("ru_RU", "ru_UA", "ru_BY", "ru_KZ", "ru_MD", "ru_KG")
        // Ads are requested before the views are filled; the loads complete later through their
        // callbacks.
        loadAds(russian)

        findViewById<TextView>(R.id.postName).text = intent.getStringExtra("name")
        // Example: under ru_RU the descriptionRu extra is shown, and under en_US descriptionEn. A
        // missing extra leaves the text empty.
        findViewById<TextView>(R.id.descriptionDetail).text = intent.getStringExtra(if (russian) "descriptionRu" else "descriptionEn")
        Glide.with(applicationContext).load(intent.getStringExtra("image")).placeholder(R.drawable.progress_animation).into(findViewById<ImageView>(R.id.imageDetail))
        val imagesInfo: LinearLayout = findViewById(R.id.imagesInfo)
        // Adds one ImageView for each present extra from imageInfo1 to imageInfo8, in that order.
        // A missing extra is skipped, so a mod with only imageInfo1 and imageInfo3 gets two
        // images.
        for (i in 1..8) {
            val imageInfo = intent.getStringExtra("imageInfo$i") ?: continue
            val imageView = ImageView(this)
            imagesInfo.addView(imageView)
            Glide.with(applicationContext).load(imageInfo).placeholder(R.drawable.progress_animation).into(imageView)
        }

        findViewById<View>(R.id.goBackEmpt).setOnClickListener {
            // Starts a new MainActivity and finishes this one, instead of returning to an earlier
            // list.
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()
        }
        findViewById<View>(R.id.buttonDownload).setOnClickListener {
            // DownloadActivity shows its full-screen ad on 5.
            ApplicationClass.countAds = 5
            // putExtras(intent) copies every extra of this screen's intent, so DownloadActivity
            // receives the same keys that MainActivity set.
            startActivity(Intent(applicationContext, DownloadActivity::class.java).putExtras(intent))
            finish()
        }
    }

    /**
     * The first matching branch wins. Under the six locales Yandex comes before AppLovin, and
     * AdMob is tried only outside them, and only when AppLovin is off. A null flag counts as
     * false. Example: outside the locales, with applovinAd and admobAd both true, only AppLovin
     * loads; under ru_RU with only admobAd true, nothing loads.
     */
    private fun loadAds(russian: Boolean) {
        val booleansAds = ApplicationClass.booleansAds
        if (russian && booleansAds.yandexAd == true) {
            yandexLoader.loadNativeDownload(this)
            yandexLoader.loadNativeDownloadTwo(this)
            yandexLoader.loadNativeOpen(this)
            yandexLoader.loadInterstitialDownloadBack(this)
        } else if (if (russian) booleansAds.applovinAdRus == true else booleansAds.applovinAd == true) {
            applovinLoader.loadDownload(this)
            applovinLoader.loadDownloadFull(this)
            applovinLoader.loadDownloadFullBack(this)
            applovinLoader.loadOpen(this)
            applovinLoader.loadInterstitialDownload(this)
            applovinLoader.loadInterstitialDownloadBack(this)
        } else if (!russian && booleansAds.admobAd == true) {
            admobLoader.loaderNativeDownload(this)
            admobLoader.loaderNativeOpen(this)
            admobLoader.loaderInterstitialAdDownload(this)
            admobLoader.loaderInterstitialAdDownloadBack(this)
        }
    }
}
