/*
 * Shows one help screen chosen by the "type" extra (location, symptom or language). The screen has
 * a title, description and how-to text, plus an image cached under the external storage folders
 * named by the obtelin and help strings. When the cached file is missing, imagefromdatabase finds
 * the screen in SplashScreenActivity.help.helpImageList and starts a Glide download. Three seconds
 * later a worker thread writes the bitmap to that file, and the UI thread then shows it.
 * isDownloading is shared by that thread and the close and back handlers, which refuse to leave
 * while it is true.
 */
package com.obtelin.patientAppAAR.screenModules.help

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.ice.restring.Restring
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.screenModules.base.BaseActivity
import com.obtelin.patientAppAAR.screenModules.home.model.GlideApp
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity
import java.io.File
import java.io.FileOutputStream
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.ExecutionException

class HelpActivity : BaseActivity() {

    private lateinit var mhelp_close: LinearLayout
    private lateinit var mhelp_acheive: TextView
    private lateinit var mhelp_desc: TextView
    private lateinit var mhelp_title: TextView
    private lateinit var file: File
    private var mType = ""
    /**
     * Set on the main thread by imagefromdatabase and cleared from the worker thread and the UI
     * thread; while true, back and the close button only show a toast.
     */
    private var isDownloading: Boolean = false

    override fun setUpRootView() {
        TODO("Not yet implemented")
    }

    private fun checkDir(): File {
        // Creates the obtelin folder and then its help subfolder one level at a time; mkdir's
        // false result for an existing folder is ignored, so repeat calls return the same path.
        var dir: File = File(Environment.getExternalStorageDirectory().toString() + "", getString(R.string.obtelin))
        dir.mkdir()
        dir = File(dir, getString(R.string.help))
        dir.mkdir()
        return dir
    }

    /**
     * Every entry whose screenName matches case-insensitively starts its own download and delayed
     * save, so duplicate names start several downloads that write the same file.
     */
    private fun imagefromdatabase(screenName: String){
        if(!SplashScreenActivity.help.helpImageList.isNullOrEmpty()) {
            val helpList = SplashScreenActivity.help.helpImageList.size
            for (i in 0 until helpList) {
                if (SplashScreenActivity.help.helpImageList[i].screenName.equals(screenName, ignoreCase = true)) {
                    isDownloading = true
                    // into(-1, -1) returns a future target instead of drawing into a view; with
                    // disk and memory caching off, each call fetches from appUrl, and override
                    // bounds the decoded bitmap to 750 by 1024.
                    val imageDownload = GlideApp.with(App.appComponent.context()).asBitmap()
                        .load(
                            App.appComponent.sharedPreferences().appUrl + "viewPersonalImage?personalImageUrl=" + SplashScreenActivity.help.helpImageList[i].screenUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .listener(listener)
                        .override(750, 1024)
                        .into(-1, -1)
                    // Named by the list entry's screenName, which must equal the name onCreate
                    // checks for the cached file to be found next time.
                    val path = File(checkDir(),  SplashScreenActivity.help.helpImageList[i].screenName)
                    if(path.exists()) path.delete()
                    // Save the downloaded bitmap after a delay, then show it
                    Handler().postDelayed(object : Runnable{
                            override fun run() {
                                Thread {
                                try {
                                    try {
                                        path.createNewFile()
                                        // PNG is lossless, so compress ignores the quality value
                                        // 40; use closes the stream even when get() throws.
                                        FileOutputStream(path).use { fos ->
                                            imageDownload.get().compress(Bitmap.CompressFormat.PNG, 40, fos)
                                        }
                                    }catch (e: UnknownHostException ){
                                        runOnUiThread { Toast.makeText(this@HelpActivity,"No internet",Toast.LENGTH_SHORT).show() }
                                        isDownloading = false
                                    }catch (e: ExecutionException ){
                                        // Drops the empty file so the error drawable is shown
                                        // instead.
                                        if(path.exists()) path.delete()
                                        runOnUiThread { Toast.makeText(this@HelpActivity,"No internet",Toast.LENGTH_SHORT).show() }
                                    }catch (e: IllegalArgumentException ){
                                        // An IllegalArgumentException also removes the partial
                                        // file, but shows no toast.
                                        if(path.exists()) path.delete()
                                        isDownloading = false
                                    }
                                }catch (exception: Exception){
                                    exception.printStackTrace()
                                }
                                // Runs whatever happened above: a written file is shown, otherwise
                                // Glide falls back to R.drawable.nodata, and isDownloading ends up
                                // false on every path.
                                runOnUiThread {
                                try {
                                    isDownloading = false
                                    // A signature from the current time gives each load a new
                                    // cache key, so a file rewritten at the same path is read
                                    // again rather than served from Glide's cache.
                                    Glide.with(this@HelpActivity /* context */)
                                        .asBitmap()
                                        .load(path.absoluteFile)
                                        .apply(
                                            RequestOptions()
                                                .error(R.drawable.nodata)
                                                .signature(ObjectKey(System.currentTimeMillis()))
                                        )
                                        .into(this@HelpActivity.findViewById<ImageView>(R.id.image))
                                }catch (exception: Exception){
                                    exception.printStackTrace()
                                    isDownloading = false
                                }
                                }
                                }.start()
                            }}, 3000
                    )
                }
            }
        }
    }
    /**
     * Returning false from both callbacks lets Glide go on with its normal handling; the listener
     * only observes.
     */
    var listener: RequestListener<Bitmap> = object : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Bitmap?>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any,
            target: Target<Bitmap?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }
    /**
     * Same locale steps as BaseActivity's private copies: a new configuration context on API N and
     * above, an in-place resource update below.
     */
    private fun updateBaseContextLocale(context: Context): Context? {
        val locale = Locale(App.appComponent.sharedPreferences().savedLocale)
        Locale.setDefault(locale)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else updateResourcesLocaleLegacy(context, locale)
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResourcesLocale(context: Context, locale: Locale): Context? {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context? {
        var configuration: Configuration
        configuration = context.resources.configuration
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context
    }

    /**
     * Reads shared preferences before BaseActivity.initApp runs, so App.appComponent must already
     * have been built by an earlier activity. The context returned by updateBaseContextLocale is
     * not kept; super stores the Restring-wrapped context, runs initApp and applies the locale
     * again.
     */
    override fun attachBaseContext(newBaseContext: Context) {
        primaryBaseContext = newBaseContext
        if (App.appComponent.sharedPreferences().savedLocale != "") updateBaseContextLocale(
            newBaseContext
        )
        super.attachBaseContext(Restring.wrapContext(newBaseContext))
    }

    override fun onBackPressed() {
        // While a download is pending, back presses are swallowed and a toast is shown.
        if(!isDownloading)
            super.onBackPressed()
        else
            Toast.makeText(this,"Please wait image is downloading",Toast.LENGTH_SHORT).show();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helpconsultselection)
        mhelp_close = findViewById(R.id.help_close)
        mhelp_acheive = findViewById(R.id.help_acheive)
        mhelp_desc = findViewById(R.id.help_desc)
        mhelp_title = findViewById(R.id.help_title)
        mhelp_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(!isDownloading)
                finish()
                else
                    Toast.makeText(this@HelpActivity,"Please wait image is downloading",Toast.LENGTH_SHORT).show();
            }
        })

        // A missing extra makes toString() return the text "null", so this check always passes and
        // mType then matches none of the three types.
        if (intent.getStringExtra("type").toString() != null) {
            mType = intent.getStringExtra("type").toString()
        }
        // Each known type sets its three texts and points file at its cached image, starting a
        // download only when that file is not on disk.
        if (mType == "location") {
            mhelp_title.text = resources.getString(R.string.title_COVID2)
            mhelp_desc.text = resources.getString(R.string.description_COVID2)
            mhelp_acheive.text = resources.getString(R.string.howto_COVID2)
            file = File(Environment.getExternalStorageDirectory().toString(), "" + getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" + getString(R.string.help_Image_COVID2))
            if(!file.exists()){
                imagefromdatabase(getString(R.string.help_Image_COVID2))
            }
        } else if (mType == "symptom") {
            mhelp_title.text = resources.getString(R.string.title_COVID1)
            mhelp_desc.text = resources.getString(R.string.description_COVID1)
            mhelp_acheive.text = resources.getString(R.string.howto_COVID1)
            file = File(Environment.getExternalStorageDirectory().toString(), "" + getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" + getString(R.string.help_Image_COVID1))
            if(!file.exists()){
                imagefromdatabase(getString(R.string.help_Image_COVID1))
            }
        } else if (mType == "language") {
            mhelp_title.text = resources.getString(R.string.title_languageSelection)
            mhelp_desc.text = resources.getString(R.string.description_languageSelection)
            mhelp_acheive.text = resources.getString(R.string.howto_languageSelection)
            file = File(Environment.getExternalStorageDirectory().toString(), "" + getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" + getString(R.string.help_Image_languageselection))
            if(!file.exists()){
                imagefromdatabase(getString(R.string.help_Image_languageselection))
            }
        }
        // file is assigned only in the three branches above, so an unknown type throws
        // UninitializedPropertyAccessException here. On a first visit the download has not
        // finished, so this load is skipped and the worker thread shows the image later.
        if (file.exists()) {
            Glide.with(this /* context */)
                .asBitmap()
                .load(file.absoluteFile)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.nodata)
                        .error(R.drawable.nodata)
                        .signature(ObjectKey(System.currentTimeMillis()))
                )
                .into(findViewById<ImageView>(R.id.image))
        }

    }
}
