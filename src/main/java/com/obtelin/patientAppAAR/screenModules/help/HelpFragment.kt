/*
 * Shows a help page whose title, description, how-to text and picture are chosen by the "type"
 * argument. For the "selectdoctor" type, back and next arrows step through three pages before the
 * fragment closes. Each page looks for its picture under ObteLin/Help on external storage. When
 * the file is missing, imagefromdatabase finds the matching entries in
 * SplashScreenActivity.help.helpImageList, downloads each one with Glide on a worker thread, saves
 * it as PNG and then loads the saved file into the image view. The shared help.isDownloading flag
 * is raised before a download starts and cleared when it ends. Every navigation and close handler
 * checks it first and refuses with a toast while it is set.
 */
package com.obtelin.patientAppAAR.screenModules.help

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.model.GlideApp
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity
import java.io.File
import java.io.FileOutputStream
import java.net.UnknownHostException
import javax.inject.Inject

/**
 * Fragment that shows one help page at a time; its dependencies come from component.inject, so
 * onCreateView must inject before any injected field or the lazy viewModel is read.
 */
class HelpFragment : Fragment() {

    /**
     * Built on first access, which is the inject call in onCreateView.
     */
    private val component by lazy {
        HomeComponentManager.homeComponent()
    }
    /**
     * Filled by component.inject in onCreateView; the lazy viewModel below reads it, so that
     * property must not be touched before injection.
     */
    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory
    /**
     * Resolved once, on first access, and scoped to this fragment through
     * ViewModelProviders.of(this, ...).
     */
    private val viewModel: HomeViewModel by lazy {
        activity.let {
            ViewModelProviders.of(this, viewModelFactory)[HomeViewModel::class.java]
        }
    }

    /**
     * Views bound in onCreateView; the three text views receive the current page's title,
     * description and how-to string resources.
     */
    private lateinit var mhelp_close: LinearLayout
    private lateinit var mhelp_title: TextView
    private lateinit var mhelp_desc: TextView
    private lateinit var mhelp_acheive: TextView
    /**
     * Path of the picture for the page on screen; every page switch reassigns it before it is
     * checked or loaded.
     */
    private lateinit var file: File
    /**
     * Page type from the "type" argument, read once in onCreateView.
     */
    private var mType = ""
    /**
     * Page index for the three-page walkthrough: 0 is the doctor selection map, 1 is consult
     * selection and 2 is direction. Next stops raising it at 2 and back stops lowering it at 0, so
     * it stays in 0..2.
     */
    private var position = 0
    /**
     * Image view that shows the help picture; the download thread also posts through it to run
     * code on the UI thread.
     */
    private lateinit var himage: ImageView


    /**
     * Injected with the other dependencies in onCreateView.
     */
    @Inject
    lateinit var glideRequestManager: RequestManager

    //creates the ObteLin/Help directory on external storage and returns it
    private fun checkDir(): File {
        // mkdir makes only one level and returns false when the folder already exists, so each
        // level is created in turn and the results are ignored; ObteLin/Help is returned either
        // way.
        var file = File(Environment.getExternalStorageDirectory().toString(), "ObteLin")
        file.mkdir()
        file = File(file, "Help")
        file.mkdir()
        return file;
    }

/**
 * Downloads the picture for every list entry whose screenName matches screenName while ignoring
 * case, writes it under ObteLin/Help and shows it. With a null or empty list, or no match, nothing
 * starts and help.isDownloading keeps its value.
 */
@SuppressLint("CheckResult", "CommitTransaction")
    private fun imagefromdatabase(screenName: String) {

        // The empty branch turns a missing or empty list into a no-op.
        if(SplashScreenActivity.help.helpImageList.isNullOrEmpty()){
        }else {
            val mImageListLength = SplashScreenActivity.help.helpImageList.size

            // Every entry is checked; the loop does not stop after the first match.
            for (i in 0 until mImageListLength) {
                // The match ignores case, so an argument "Consult" selects an entry named
                // "consult".
                if (SplashScreenActivity.help.helpImageList.get(i).screenName.equals(
                        screenName, true
                    )
                ) {
                    // Raised on the UI thread before the worker starts, so the navigation handlers
                    // stay blocked until the worker clears it.
                    help.isDownloading = true
                    // The request is built on the application context, so it is not tied to this
                    // fragment. Both Glide caches are turned off, so every call fetches from the
                    // server. into(width, height) returns a future-backed target, whose get() in
                    // the worker blocks until the bitmap arrives. Example: an entry with screenUrl
                    // a.png requests appUrl + "viewPersonalImage?personalImageUrl=a.png".
                    val target = GlideApp.with(App.appComponent.context()).asBitmap()
                        .load(
                            App.appComponent.sharedPreferences().appUrl + "viewPersonalImage?personalImageUrl=" +
                                    SplashScreenActivity.help.helpImageList.get(i).screenUrl
                        )

                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .listener(listener).override(750, 1024).into(-1,-1)

                    // Saved under ObteLin/Help/<entry screenName> in external storage through
                    // checkDir(). The readers in onCreateView build the same path from
                    // R.string.obtelin and R.string.help. Those resources must resolve to
                    // "ObteLin" and "Help" for a downloaded image to be found.
                    val map_file: File =
                        File(checkDir(), SplashScreenActivity.help.helpImageList.get(i).screenName)

                    // The file takes the entry's own screenName, which can differ in letter case
                    // from the argument. Any earlier copy is removed first, so the worker writes a
                    // fresh file.
                    if (map_file.exists()) {

                        map_file.delete()
                    }

                    // on a background thread, writes the downloaded bitmap to the file and shows it
                    Thread {
                        // Every path below clears the flag, so even a failing write unlocks
                        // navigation. If several list entries match the same screenName, each
                        // starts its own thread, and the first one to finish clears the flag.
                        try {
                            // createNewFile and opening the stream sit in the outer try, so a
                            // failure here goes to the outer catch, which removes the file and
                            // clears the flag.
                            map_file.createNewFile()
                            val out = FileOutputStream(map_file)
                            try {
                                // get() blocks this worker until Glide finishes. PNG is lossless,
                                // so Android ignores the quality value 40.
                                target.get().compress(Bitmap.CompressFormat.PNG, 40, out)
                            } catch (e: UnknownHostException) {
                                // Toasts must be shown on the UI thread, hence the post through
                                // himage.
                                himage.post { Toast.makeText(context, "No internet", Toast.LENGTH_SHORT).show() }
                                help.isDownloading = false
                            } catch (e: IllegalArgumentException) {
                                // A partly written file is removed, so a later visit finds no file
                                // and downloads again.
                                if (map_file.exists()) {
                                    map_file.delete()
                                }
                                help.isDownloading = false
                            } finally {
                                // Closes the stream on success and after each caught failure,
                                // before the image is shown.
                                out?.close()
                            }
                            // Runs on the UI thread after the write, including after a caught
                            // failure. In that case the file is missing or empty, and Glide shows
                            // the nodata error drawable. Calling findViewById on himage returns
                            // himage itself, because it carries R.id.image.
                            himage.post {
                                // Cleared on the UI thread just before the saved picture loads,
                                // which unblocks the arrows and the close button.
                                help.isDownloading = false
                                try {
                                    // A timestamp signature gives every load its own cache key, so
                                    // Glide decodes the file again instead of reusing an older
                                    // bitmap for the same path.
                                    Glide.with(this)
                                        .asBitmap()
                                        .load(map_file.absoluteFile).apply(
                                            RequestOptions()
                                                .error(R.drawable.nodata)
                                                .signature(ObjectKey(System.currentTimeMillis()))
                                        )
                                        .into(himage.findViewById(R.id.image))
                                } catch (e: Exception) {
                                    // Failures of the UI-side load are only printed.
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            // Any other failure lands here, including those from createNewFile or
                            // opening the stream; the flag is cleared from the worker thread
                            // itself.
                            e.printStackTrace()
                            if (map_file.exists()) {
                                map_file.delete()
                            }
                            help.isDownloading = false
                        }
                    }.start()
                }
            }
        }
    }

    /**
     * Attached to every download request; both callbacks return false, which leaves Glide to
     * deliver the result or the failure to the target as usual.
     */
    var listener: RequestListener<Bitmap> = object : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs right after inflating, before any listener or lazy property can read the
        // injected fields.
        val root = inflater.inflate(R.layout.activity_helpconsultselection, container, false)
        component.inject(this)
        // getString yields null when no "type" was passed or arguments are absent. toString turns
        // that into the text "null", which matches none of the branches below.
        mType = arguments?.getString("type").toString()

        mhelp_close = root.findViewById(R.id.help_close)
        mhelp_acheive = root.findViewById(R.id.help_acheive)
        mhelp_desc = root.findViewById(R.id.help_desc)
        mhelp_title = root.findViewById(R.id.help_title)
        himage = root.findViewById(R.id.image)

        // Back arrow for the walkthrough: it lowers position by one, never below 0, then redraws
        // the page for the new value. Example: from page 1 it drops to 0 and shows the doctor
        // selection map with the back arrow hidden; at 0 it stays at 0 and redraws the same page.
        root.findViewById<ImageView>(R.id.id_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (position != 0) {
                    position--
                }


                if (position == 0) {

                    // Each page refuses to switch while help.isDownloading is set.
                    if(help.isDownloading){
                        Toast.makeText(context, "Please wait image is downloading" , Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Page 0 is the first page, so there is nothing to go back to and the arrow is
                    // hidden.
                    root.findViewById<ImageView>(R.id.id_back).visibility = View.GONE
                    mhelp_title.setText(getResources().getString(R.string.title_DrSelectionMap))
                    mhelp_desc.setText(getResources().getString(R.string.description_DrSelectionMap))
                    mhelp_acheive.setText(getResources().getString(R.string.howto_DrSelectionMap))
                    // The path is rebuilt from string resources on each visit. A missing file
                    // starts a download, but the Glide load below still runs at once and shows
                    // nodata until the download thread loads the saved file.
                    file = File(
                        Environment.getExternalStorageDirectory().toString(),
                        getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" +
                                getString(R.string.help_Image_Drselectionmap)
                    )
                    if (!file.exists()) {
                        imagefromdatabase(getString(R.string.help_Image_Drselectionmap))
                    }
                    val mimage = Glide.with(this@HelpFragment)
                        .asBitmap()
                        .load(file.absoluteFile)
                        .apply(
                            RequestOptions()
                                .error(R.drawable.nodata)
                                .signature(ObjectKey(System.currentTimeMillis()))
                        )
                        .into(root.findViewById(R.id.image))
                } else if (position == 1) {

                    if(help.isDownloading){
                        Toast.makeText(context, "Please wait image is downloading" , Toast.LENGTH_SHORT).show()
                        return
                    }

                    // Pages 1 and 2 keep the back arrow visible.
                    root.findViewById<ImageView>(R.id.id_back).visibility = View.VISIBLE
                    mhelp_title.setText(getResources().getString(R.string.title_consultSelection))
                    mhelp_desc.setText(getResources().getString(R.string.description_consultSelection))
                    mhelp_acheive.setText(getResources().getString(R.string.howto_consultSelection))
                    file = File(
                        Environment.getExternalStorageDirectory().toString(),
                        getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" +
                                getString(R.string.help_Image_consult)
                    )
                    if (!file.exists()) {
                        imagefromdatabase(getString(R.string.help_Image_consult))
                    }

                    val mimage = Glide.with(this@HelpFragment)
                        .asBitmap()
                        .load(file.absoluteFile)
                        .apply(
                            RequestOptions()
                                .error(R.drawable.nodata)
                                .signature(ObjectKey(System.currentTimeMillis()))
                        )
                        .into(root.findViewById(R.id.image))
                } else if(position == 2) {
                    if(help.isDownloading){
                        Toast.makeText(context, "Please wait image is downloading" , Toast.LENGTH_SHORT).show()
                        return
                    }
                    root.findViewById<ImageView>(R.id.id_back).visibility = View.VISIBLE
                    mhelp_title.setText(getResources().getString(R.string.title_direction))
                    mhelp_desc.setText(getResources().getString(R.string.description_direction))
                    mhelp_acheive.setText(getResources().getString(R.string.howto_direction))
                    file = File(
                        Environment.getExternalStorageDirectory().toString(),
                        getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" +
                                getString(R.string.help_image_direction)
                    )
                    if (!file.exists()) {
                        imagefromdatabase(getString(R.string.help_image_direction))
                    }
                    val mimage = Glide.with(this@HelpFragment)
                        .asBitmap()
                        .load(file.absoluteFile)
                        .apply(
                            RequestOptions()
                                .error(R.drawable.nodata)
                                .signature(ObjectKey(System.currentTimeMillis()))
                        )
                        .into(root.findViewById(R.id.image))
                } else {

                    // Only positions outside 0..2 reach here; the fragment closes unless a
                    // download is running.
                    if (!help.isDownloading) {
                        closefragment()
                        return
                    }else{
                        Toast.makeText(context, "Please wait image is downloading" , Toast.LENGTH_SHORT).show()
                    }

                }
            }
        })

        // Next arrow: it is blocked entirely while a download runs. Otherwise it raises position
        // by one, or closes the fragment at position 2. closefragment resets position to 0, so
        // after closing, the position == 0 branch below still runs and hides the back arrow on the
        // removed view.
        root.findViewById<ImageView>(R.id.id_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (help.isDownloading) {
                    Toast.makeText(context, "Please wait image is downloading", Toast.LENGTH_SHORT).show()
                    return
                }
                if (position != 2) {
                    position++
                } else{
                    // help.isDownloading was already checked at the top, and only the UI thread
                    // sets it to true, so this branch always closes.
                    if (!help.isDownloading){
                        closefragment()
                    }else{
                        Toast.makeText(context, "Please wait image is downloading" , Toast.LENGTH_SHORT).show()
                    }
                }

                if(position == 0) {
                    root.findViewById<ImageView>(R.id.id_back).visibility = View.GONE
                }else if (position == 1) {
                    // Switches to the consult selection page. Unlike the back arrow, these loads
                    // also show nodata as a placeholder while the file decodes.
                    if (!help.isDownloading) {
                        root.findViewById<ImageView>(R.id.id_back).visibility = View.VISIBLE
                        mhelp_title.setText(getResources().getString(R.string.title_consultSelection))
                        mhelp_desc.setText(getResources().getString(R.string.description_consultSelection))
                        mhelp_acheive.setText(getResources().getString(R.string.howto_consultSelection))
                        file = File(
                            Environment.getExternalStorageDirectory().toString(),
                            getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" +
                                    getString(R.string.help_Image_consult)
                        )
                        if (!file.exists()) {
                            imagefromdatabase(getString(R.string.help_Image_consult))
                        }
                        val mimage = Glide.with(this@HelpFragment)
                            .asBitmap()
                            .load(file.absoluteFile)
                            .apply(
                                RequestOptions().placeholder(R.drawable.nodata).error(
                                    R.drawable.nodata
                                ).signature(ObjectKey(System.currentTimeMillis()))
                            )
                            .into(root.findViewById(R.id.image))
                    } else {
                        Toast.makeText(
                            context,
                            "Please wait image is downloading",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (position == 2){
                    // Same steps as page 1, but for the direction page.
                    if (!help.isDownloading) {
                        root.findViewById<ImageView>(R.id.id_back).visibility = View.VISIBLE
                        mhelp_title.setText(getResources().getString(R.string.title_direction))
                        mhelp_desc.setText(getResources().getString(R.string.description_direction))
                        mhelp_acheive.setText(getResources().getString(R.string.howto_direction))
                        file = File(
                            Environment.getExternalStorageDirectory().toString(),
                            getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" +
                                    getString(R.string.help_image_direction)
                        )
                        if (!file.exists()) {
                            imagefromdatabase(getString(R.string.help_image_direction))
                        }
                        val mimage = Glide.with(this@HelpFragment)
                            .asBitmap()
                            .load(file.absoluteFile)
                            .apply(
                                RequestOptions().placeholder(R.drawable.nodata).error(
                                    R.drawable.nodata
                                ).signature(ObjectKey(System.currentTimeMillis()))
                            )
                            .into(root.findViewById(R.id.image))
                    } else {
                        Toast.makeText(
                            context,
                            "Please wait image is downloading",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Only positions outside 0..2 reach here.
                    if (!help.isDownloading) {
                        closefragment()
                        return
                    }
                    Toast.makeText(
                        context,
                        "Please wait image is downloading",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        // The close button works from any page and any type, but it waits for a running download
        // just like the arrows.
        mhelp_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!help.isDownloading) {
                    // Set here and again inside closefragment.
                    App.appComponent.sharedPreferences().isCovidOverLayVerified = true
                    closefragment()
                } else {
                    Toast.makeText(context, "Please wait image is downloading", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
        root.findViewById<LinearLayout>(R.id.explain_lay).isClickable = false
        root.findViewById<LinearLayout>(R.id.image_lay).isClickable = false
        // Picks the page for the "type" argument. Each branch sets the three texts and the picture
        // path, and starts a download when the file is missing. Any unmatched value, including
        // "null", falls to the consult list page in the last else.
        if (mType.equals("consult")){
            mhelp_title.setText(getResources().getString(R.string.title_consultSelection))
            mhelp_desc.setText(getResources().getString(R.string.description_consultSelection))
            mhelp_acheive.setText(getResources().getString(R.string.howto_consultSelection))

            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_consult)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_consult))
            }

        } else if (mType.equals("symptom")) {

            mhelp_title.setText(getResources().getString(R.string.title_COVID1))
            mhelp_desc.setText(getResources().getString(R.string.description_COVID1))
            mhelp_acheive.setText(getResources().getString(R.string.howto_COVID1))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_COVID1)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_COVID1))
            }

        } else if (mType.equals("location")) {

            mhelp_title.setText(getResources().getString(R.string.title_COVID2))
            mhelp_desc.setText(getResources().getString(R.string.description_COVID2))
            mhelp_acheive.setText(getResources().getString(R.string.howto_COVID2))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_COVID2)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_COVID2))
            }

        }else if (mType.equals("selectdoctor")) {

            // Only this type makes bottomlay visible, and it hides the back arrow to match
            // position 0 of the walkthrough.
            root.findViewById<RelativeLayout>(R.id.bottomlay).visibility = View.VISIBLE
            root.findViewById<ImageView>(R.id.id_back).visibility = View.GONE
            mhelp_title.setText(getResources().getString(R.string.title_DrSelectionMap))
            mhelp_desc.setText(getResources().getString(R.string.description_DrSelectionMap))
            mhelp_acheive.setText(getResources().getString(R.string.howto_DrSelectionMap))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_Drselectionmap)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_Drselectionmap))
            }

        }else if (mType.equals("reportproblem")) {

            mhelp_title.setText(getResources().getString(R.string.title_hazardAddition))
            mhelp_desc.setText(getResources().getString(R.string.description_hazardAddition))
            mhelp_acheive.setText(getResources().getString(R.string.howto_hazardAddition))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_hazardaddition)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_hazardaddition))
            }


        } else if (mType.equals("welcome")) {

            mhelp_title.setText(getResources().getString(R.string.title_homepage))
            mhelp_desc.setText(getResources().getString(R.string.description_homepage))
            mhelp_acheive.setText(getResources().getString(R.string.howto_homepage))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_homepage)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_homepage))
            }

        } else if (mType.equals("language")) {

            mhelp_title.setText(getResources().getString(R.string.title_languageSelection))
            mhelp_desc.setText(getResources().getString(R.string.description_languageSelection))
            mhelp_acheive.setText(getResources().getString(R.string.howto_languageSelection))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_languageselection)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_languageselection))
            }

        } else if (mType.equals("addmember")) {

            mhelp_title.setText(getResources().getString(R.string.title_patientAddition))
            mhelp_desc.setText(getResources().getString(R.string.description_patientAddition))
            mhelp_acheive.setText(getResources().getString(R.string.howto_patientAddition))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_patientaddition)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_patientaddition))
            }

        } else if (mType.equals("patient")) {

            mhelp_title.setText(getResources().getString(R.string.title_patientlList))
            mhelp_desc.setText(getResources().getString(R.string.description_patientlList))
            mhelp_acheive.setText(getResources().getString(R.string.howto_patientlList))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_patientlist)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_patientlist))
            }

        }else if (mType.equals("preconsultation")) {

            mhelp_title.setText(getResources().getString(R.string.title_preconsult))
            mhelp_desc.setText(getResources().getString(R.string.description_preconsult))
            mhelp_acheive.setText(getResources().getString(R.string.howto_preconsult))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_preconsult)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_preconsult))
            }

        }else if (mType.equals("reportlist")) {

            mhelp_title.setText(getResources().getString(R.string.title_reportHazardList))
            mhelp_desc.setText(getResources().getString(R.string.description_reportHazardList))
            mhelp_acheive.setText(getResources().getString(R.string.howto_reportHazardList))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                         getString(R.string.help_Image_reporthazardlist)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_reporthazardlist))
            }

        }else if (mType.equals("doctorlist")) {

            mhelp_title.setText(getResources().getString(R.string.title_doctorlist))
            mhelp_desc.setText(getResources().getString(R.string.description_doctorlist))
            mhelp_acheive.setText(getResources().getString(R.string.howto_doctorlist))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_image_doctorlist)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_image_doctorlist))
            }

        }else if (mType.equals("direction")) {

            mhelp_title.setText(getResources().getString(R.string.title_direction))
            mhelp_desc.setText(getResources().getString(R.string.description_direction))
            mhelp_acheive.setText(getResources().getString(R.string.howto_direction))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_image_direction)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_image_direction))
            }

        }else {
            mhelp_title.setText(getResources().getString(R.string.title_consultList))
            mhelp_desc.setText(getResources().getString(R.string.description_consultList))
            mhelp_acheive.setText(getResources().getString(R.string.howto_consultList))
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) +"/"+ getString(R.string.help) +"/"+
                        getString(R.string.help_Image_consultlist)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_consultlist))
            }
        }

        // A present file is shown now. A missing file is loaded by the download thread after
        // saving. If no list entry matched, the image view keeps what the layout gives it.
        if (file.exists()) {
            val mimg = Glide.with(this)
                .asBitmap()
                .load(file.absoluteFile)
                .apply(
                    RequestOptions()
                        .error(R.drawable.nodata)
                        .signature(ObjectKey(System.currentTimeMillis()))
                )
                .into(root.findViewById(R.id.image))
        }

        return root
    }


    /**
     * Resets position, removes this fragment with a transaction and marks isCovidOverLayVerified.
     * fragmentManager is null when the fragment is detached; the safe calls then skip the removal
     * but still set the preference. commit schedules the removal rather than running it at once.
     */
    @SuppressLint("CommitTransaction")
    private fun closefragment() {
        position = 0
        val fragmentManager = fragmentManager
        val mTransaction = fragmentManager?.beginTransaction()
        mTransaction?.remove(this)
        mTransaction?.commit()
        App.appComponent.sharedPreferences().isCovidOverLayVerified = true
    }

    /**
     * Single process-wide instance shared by every HelpFragment and by the download threads, so
     * the flag outlives any one fragment. imagefromdatabase sets it to true on the UI thread; the
     * worker or its posted block sets it back to false.
     */
    object help{
        var isDownloading: Boolean = false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Resets the walkthrough index when the fragment is destroyed.
        position = 0

    }
}
