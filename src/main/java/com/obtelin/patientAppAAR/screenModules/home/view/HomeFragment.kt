/*
 * Builds the home screen: it picks one of four welcome layouts from a stored logo-position
 * preference, loads PNG logos from a folder on external storage into that layout, and wires its
 * tiles to navigation targets. Some tiles check stored registration data first; if it is
 * incomplete, the user gets a snackbar, or a dialog that leads to registration. Each view creation
 * also logs a timestamped event and requests a Firebase instance ID, whose token is saved to
 * shared preferences when the asynchronous task succeeds. Separate helpers turn a saved language
 * name into a locale and apply it to a context, choosing the API path by SDK version.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HomeFragment : Fragment() {
    /**
     * The lateinit view fields are assigned in onCreateView only after the layout is inflated;
     * reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var covidCalculator: LinearLayout
    lateinit var nearby_lay: LinearLayout
    lateinit var reporthazardlay: LinearLayout
    lateinit var mClinic_img: ImageView
    lateinit var mClinic_img1: ImageView
    lateinit var mView_nearby: TextView
    lateinit var alert1: ImageView
    private lateinit var mReportprblm: TextView
    private lateinit var privacy: TextView
    private lateinit var mWelcome_lay: LinearLayout
    var primaryBaseContext: Context? = null
    private lateinit var changelanguage: TextView

    @Suppress("DEPRECATION")
    private fun checkDir1(): File? {
        val file = File(Environment.getExternalStorageDirectory().toString(), "ObteLin")
        file.mkdir()
        val file1 = File(file, "Logo")
        file1.mkdir()
        return file1
    }

    /**
     * Builds a non-cancelable alert on the given context. OK starts HomeActivityNew with the extra
     * registration1 set to true. Cancel only dismisses the dialog.
     */
    private fun showRegistrationDialog(message: String, asy: Context) {
        val dialog: AlertDialog.Builder = AlertDialog.Builder(asy)
        dialog.setTitle(resources.getString(R.string.alert))
        dialog.setMessage(message)
        dialog.setCancelable(false)
        dialog.setPositiveButton(resources.getString(R.string.ok),
                DialogInterface.OnClickListener { arg0, arg1 ->
                    val intent = Intent(asy, HomeActivityNew::class.java)
                    intent.putExtra("registration1", true)
                    startActivity(intent)
                })
        dialog.setNegativeButton(resources.getString(R.string.cancel),
                DialogInterface.OnClickListener { arg0, arg1 -> })
        dialog.show()
    }

    /**
     * Compares the saved language name, ignoring case, with the texts of the language string
     * resources. Those texts come from the application context, so a match depends on the locale
     * that context currently resolves. For example, if savedLang equals the text of
     * R.string.tamil, the result is "ta". A null value or a value with no match falls back to
     * "en".
     */
    private fun updateBaseContextLocale(context: Context): Context {
        val savedLang = App.appComponent.sharedPreferences().savedLanguage

        var languageToLoad: String? = "en"

        if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.english), true)) {
            languageToLoad = "en"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.hindi), true)) {
            languageToLoad = "hi"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.assamese), true)) {
            languageToLoad = "as"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.bangla), true)) {
            languageToLoad = "bn"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.kannada), true)) {
            languageToLoad = "kn"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.tamil), true)) {
            languageToLoad = "ta"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.marathi), true)) {
            languageToLoad = "mr"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.arabic), true)) {
            languageToLoad = "ar"
        } else if (savedLang != null && savedLang.equals(App.appComponent.context().getString(R.string.urdu), true)) {
            languageToLoad = "ur"
        } else languageToLoad = "en"
        var locale: Locale = Locale(languageToLoad)
        // Sets the default locale for the whole process, so later locale-sensitive formatting
        // anywhere in the app uses this language too.
        Locale.setDefault(locale)

        // On API 24 and above a new configuration context is returned. Older versions change the
        // existing Resources in place and hand back the same context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else updateResourcesLocaleLegacy(context, locale)

    }

    // for android api level 24+
    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        // Builds a separate context that carries the new locale; the caller must use the returned
        // context to see localized resources.
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }// for older android devices

    @Suppress("DEPRECATION")
    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        // updateConfiguration changes the shared Resources object, so everything that holds it
        // sees the new locale, not just the caller.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        var hospitalLogo: String
        var clinicLogo: String
        val view: View
        val dir: File? = checkDir1()
        // checkDir1 as written always returns a File, so the non-null assertion does not throw
        // here. Logo paths are built as this folder, a slash, a resource-named file name and
        // ".png".
        val FullFilePath = dir!!.path
        // "11" selects the 1center_1bottom layout, "12" 1center_2bottom, "21" 2center_1bottom and
        // "22" 2center_2bottom. Any other value, including an empty one, gets the same layout and
        // logos as "11". BitmapFactory.decodeFile returns null for a missing or undecodable file,
        // which leaves that ImageView blank.
        if (App.appComponent.sharedPreferences().logoPostion == "11") {
            view = inflater.inflate(R.layout.activity_welcome_1center_1bottom, container, false)
            hospitalLogo = FullFilePath + "/" + resources.getString(R.string.c) + ".png"
            view.findViewById<ImageView>(R.id.clinic_img).setImageBitmap(BitmapFactory.decodeFile(hospitalLogo))
            clinicLogo = FullFilePath + "/" + resources.getString(R.string.b) + ".png"
            view.findViewById<ImageView>(R.id.left_logo).setImageBitmap(BitmapFactory.decodeFile(clinicLogo))
        } else if (App.appComponent.sharedPreferences().logoPostion == "12") {
            view = inflater.inflate(R.layout.activity_welcome_1center_2bottom, container, false)
            hospitalLogo = FullFilePath + "/" + resources.getString(R.string.c) + ".png"
            view.findViewById<ImageView>(R.id.clinic_img).setImageBitmap(BitmapFactory.decodeFile(hospitalLogo))
            clinicLogo = FullFilePath + "/" + resources.getString(R.string.bl) + ".png"
            view.findViewById<ImageView>(R.id.left_logo).setImageBitmap(BitmapFactory.decodeFile(clinicLogo))
            clinicLogo = FullFilePath + "/" + resources.getString(R.string.br) + ".png"
            view.findViewById<ImageView>(R.id.right_logo).setImageBitmap(BitmapFactory.decodeFile(clinicLogo))
        } else if (App.appComponent.sharedPreferences().logoPostion == "21") {
            view = inflater.inflate(R.layout.activity_welcome_2center_1bottom, container, false)
            hospitalLogo = FullFilePath + "/" + resources.getString(R.string.cl) + ".png"
            view.findViewById<ImageView>(R.id.clinic_img).setImageBitmap(BitmapFactory.decodeFile(hospitalLogo))
            hospitalLogo = FullFilePath + "/" + resources.getString(R.string.cr) + ".png"
            view.findViewById<ImageView>(R.id.clinic_img2).setImageBitmap(BitmapFactory.decodeFile(hospitalLogo))
            clinicLogo = FullFilePath + "/" + resources.getString(R.string.b) + ".png"
            view.findViewById<ImageView>(R.id.left_logo).setImageBitmap(BitmapFactory.decodeFile(clinicLogo))
        } else if (App.appComponent.sharedPreferences().logoPostion == "22") {
            view = inflater.inflate(R.layout.activity_welcome_2center_2bottom, container, false)
            hospitalLogo = FullFilePath + "/" + resources.getString(R.string.cl) + ".png"
            view.findViewById<ImageView>(R.id.clinic_img).setImageBitmap(BitmapFactory.decodeFile(hospitalLogo))
            hospitalLogo = FullFilePath + "/" + resources.getString(R.string.cr) + ".png"
            view.findViewById<ImageView>(R.id.clinic_img2).setImageBitmap(BitmapFactory.decodeFile(hospitalLogo))
            clinicLogo = FullFilePath + "/" + resources.getString(R.string.bl) + ".png"
            view.findViewById<ImageView>(R.id.left_logo).setImageBitmap(BitmapFactory.decodeFile(clinicLogo))
            clinicLogo = FullFilePath + "/" + resources.getString(R.string.br) + ".png"
            view.findViewById<ImageView>(R.id.right_logo).setImageBitmap(BitmapFactory.decodeFile(clinicLogo))
        } else {
            view = inflater.inflate(R.layout.activity_welcome_1center_1bottom, container, false)
            hospitalLogo = FullFilePath + "/" + resources.getString(R.string.c) + ".png"
            view.findViewById<ImageView>(R.id.clinic_img).setImageBitmap(BitmapFactory.decodeFile(hospitalLogo))
            clinicLogo = FullFilePath + "/" + resources.getString(R.string.b) + ".png"
            view.findViewById<ImageView>(R.id.left_logo).setImageBitmap(BitmapFactory.decodeFile(clinicLogo))
        }
        // Each cast to a non-null type throws if the inflated layout lacks the id. Every one of
        // the four layouts must therefore contain all of these views, including clinic_img2.
        mView_nearby = view.findViewById(R.id.view_nearby) as TextView
        nearby_lay = view.findViewById(R.id.nearby_lay) as LinearLayout
        reporthazardlay = view.findViewById(R.id.reporthazard_lay) as LinearLayout
        mClinic_img = view.findViewById(R.id.clinic_img) as ImageView
        mClinic_img1 = view.findViewById(R.id.clinic_img2) as ImageView
        covidCalculator = view.findViewById(R.id.covid_lay) as LinearLayout
        alert1 = view.findViewById(R.id.alert1) as ImageView
        mReportprblm = view.findViewById(R.id.reportprblm) as TextView
        privacy = view.findViewById(R.id.obtelin_policy) as TextView
        mWelcome_lay = view.findViewById(R.id.welcome_lay) as LinearLayout
        changelanguage = view.findViewById(R.id.changelanguage) as TextView
        // Starts the blink animation on the alert icon, and it keeps running for as long as the
        // animation resource defines.
        var animation = AnimationUtils.loadAnimation(context, R.anim.blink)
        alert1?.startAnimation(animation)
        var codeLine:ArrayList<String> = arrayListOf()
        var data:ArrayList<String> = arrayListOf()
        codeLine.add("HomeFragment")

        // Formats the timestamp with Locale.US so the digits and separators stay the same whatever
        // default locale updateBaseContextLocale may have set. The event log gets the class name
        // as its code line and this timestamp as its data.
        var simpleDateFormat:SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
        var currentTime:Calendar = Calendar.getInstance()
        var dateTime:String = simpleDateFormat.format(currentTime.getTime())
        data.add(dateTime)
        App.appLogger.eventLog("onCreateView", codeLine,data)

        // Replaces the content of frame_container with a new LocationFragment tagged
        // "locationFragment". The transaction is not added to the back stack. When the fragment is
        // detached, fragmentManager is null and the safe calls do nothing.
        mView_nearby.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                var fragmentTransaction: FragmentTransaction? = fragmentManager?.beginTransaction()

                fragmentTransaction?.replace(R.id.frame_container, LocationFragment(), "locationFragment")
                fragmentTransaction?.commit()
            }
        })

        // Opens SettingsActivity with welcome set to true, so that screen can tell it was opened
        // from here.
        changelanguage.setOnClickListener {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra("welcome", true)
            startActivity(intent)
        }
        reporthazardlay.setOnClickListener {
            // Only a stored, non-empty userId allows the hazard list. The shared header text is
            // set before the fragment swap, so the title matches the new screen. Without a userId,
            // a short snackbar anchored to mReportprblm shows the register message.
            if (App.appComponent.sharedPreferences().userId.isNotEmpty()) {
                HomeActivityNew.Title.mheader.text = resources.getString(R.string.report)
                var fragmentTransaction: FragmentTransaction? = fragmentManager?.beginTransaction()

                fragmentTransaction?.replace(R.id.frame_container, ReportHazardList(), "reportListFragment")
                fragmentTransaction?.commit()
            } else
                Snackbar.make(mReportprblm, resources.getString(R.string.register), Snackbar.LENGTH_SHORT).show()
        }

        covidCalculator.setOnClickListener {
            // All of these must hold: the user is verified, gender and date of birth are
            // non-empty, and at least one of the first, last or middle names is non-empty. For
            // example, a verified user with gender, date of birth and only a middle name passes,
            // while a missing date of birth opens the registration dialog.
            if (App.appComponent.sharedPreferences().isUserVerified && App.appComponent.sharedPreferences().userGender.isNotEmpty()
                    && App.appComponent.sharedPreferences().userDOB.isNotEmpty() && (App.appComponent.sharedPreferences().userFirstName.isNotEmpty()
                            || App.appComponent.sharedPreferences().userLastName.isNotEmpty() || App.appComponent.sharedPreferences().userMiddleName.isNotEmpty())) {
                val intent = Intent(context, HomeActivityNew::class.java)
                intent.putExtra("patient", true)
                startActivity(intent)
            } else {
                // The dialog appears only while the fragment has a context; when it is detached
                // the click does nothing.
                context?.let { it1 -> resources.getString(R.string.reg_creation).let { it2 -> showRegistrationDialog(it2, it1) } }

            }
        }

        // Opens PrivacyPolicy with no extras.
        privacy.setOnClickListener {
            val intent = Intent(context, PrivacyPolicy::class.java)
            startActivity(intent)
        }

        // Initializes Firebase with the fragment's context before the instance is requested, and
        // only when a context is available.
        context?.let { FirebaseApp.initializeApp(it) }
        var firebaseInstanceId:FirebaseInstanceId = FirebaseInstanceId.getInstance()
        firebaseInstanceId.getInstanceId().addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                // A failed task or a null result returns without touching preferences, so any
                // previously stored token stays in place. The callback runs asynchronously and may
                // arrive after this view is gone; it touches only shared preferences.
                if (!task.isSuccessful) {
                    return
                }
                var res:InstanceIdResult = task.result ?: return
                res.javaClass
                val token = res.token
                // Overwrites any earlier token with the one just received.
                App.appComponent.sharedPreferences().fcmToken = token
                Log.i("Welcome", "FCM token received")
            }
        })

        return view
    }
}
