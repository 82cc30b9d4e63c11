/*
 * Shows one help page for a screen of the app. onCreate reads a type key from the fragment's
 * arguments, and onCreateView uses that key to pick the title, description and how-to strings,
 * along with an image file path under external storage. Glide then loads the image from that path
 * and falls back to a drawable when the file cannot be read. Arguments must be attached before the
 * fragment is created, usually through newInstance1, because onCreate reads them only once. When
 * the fragment is destroyed it removes itself from its manager and sets the isCovidOverLayVerified
 * preference to true.
 */
package com.obtelin.patientAppAAR.screenModules.help

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import java.io.File

class HelpConsultationSelection : Fragment() {
    /**
     * Image path chosen in onCreateView. Every branch of the type chain assigns it, including the
     * final else, so it is always set before the Glide load reads it.
     */
    private lateinit var file: File;
    private lateinit var mhelp_close:LinearLayout
    private lateinit var mhelp_acheive:TextView
    private lateinit var mhelp_desc:TextView
    private lateinit var mhelp_title:TextView
    /**
     * Help page key. It stays empty until onCreate runs.
     */
    private var mType:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle1 = this.arguments
        // If there are no arguments or no "type" entry, toString turns the null result into the
        // string "null". That matches no key, so onCreateView shows the consult list page.
        mType = bundle1?.getString("type").toString()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, so the container attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.activity_helpconsultselection, container, false)
        mhelp_close = rootView.findViewById(R.id.help_close);
        // The close control is hidden for every help type.
        mhelp_close.visibility = View.GONE
        mhelp_acheive = rootView.findViewById(R.id.help_acheive)
        mhelp_desc = rootView.findViewById(R.id.help_desc)
        mhelp_title = rootView.findViewById(R.id.help_title)

        // Each recognised key sets the three texts and the image path from its own resources. The
        // branches differ only in resource ids, except selectdoctor, which also changes view
        // visibility.
        if (mType == "consult") {
            mhelp_title.text = resources.getString(R.string.title_consultSelection)
            mhelp_desc.text = resources.getString(R.string.description_consultSelection)
            mhelp_acheive.text = resources.getString(R.string.howto_consultSelection)
            // Path is <external storage>/<obtelin>/<help>/<image name>, each part taken from a
            // string resource.
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" + getString(R.string.help_Image_consult)
            )
            // When the image is not on disk, its name is passed on. The Glide load below still
            // runs on the same path either way.
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_consult))
            }
        }
        else if (mType == "symptom") {
            mhelp_title.text = resources.getString(R.string.title_COVID1)
            mhelp_desc.text = resources.getString(R.string.description_COVID1)
            mhelp_acheive.text = resources.getString(R.string.howto_COVID1)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" + getString(R.string.help_Image_COVID1)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_COVID1))
            }
            }
        else  if (mType == "location") {
            mhelp_title.text = resources.getString(R.string.title_COVID2)
            mhelp_desc.text = resources.getString(R.string.description_COVID2)
            mhelp_acheive.text = resources.getString(R.string.howto_COVID2)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help) + "/" + getString(R.string.help_Image_COVID2)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_COVID2))
            }
        }
        else  if (mType == "selectdoctor") {
            // Only the doctor-selection page shows the bottom layout and hides the back arrow.
            // Other types leave both views as the layout inflates them.
            val map =rootView.findViewById<RelativeLayout>(R.id.bottomlay)
            map.visibility=View.VISIBLE
            val back =rootView.findViewById<ImageView>(R.id.id_back)
            back.visibility=View.GONE
            mhelp_title.text = resources.getString(R.string.title_DrSelectionMap)
            mhelp_desc.text = resources.getString(R.string.description_DrSelectionMap)
            mhelp_acheive.text = resources.getString(R.string.howto_DrSelectionMap)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+ "/" + getString(R.string.help_Image_Drselectionmap)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_Drselectionmap))
            }
        }
        else if (mType == "welcome") {
            mhelp_title.text = resources.getString(R.string.title_homepage)
            mhelp_desc.text = resources.getString(R.string.description_homepage)
            mhelp_acheive.text = resources.getString(R.string.howto_homepage)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+ "/" + getString(R.string.help_Image_homepage)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_homepage))
            }
        }
        else if (mType == "language") {
            mhelp_title.text = resources.getString(R.string.title_languageSelection)
            mhelp_desc.text = resources.getString(R.string.description_languageSelection)
            mhelp_acheive.text = resources.getString(R.string.howto_languageSelection)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+ "/" + getString(R.string.help_Image_languageselection)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_languageselection))
            }
        }
        else if (mType == "addmember") {
            mhelp_title.text = resources.getString(R.string.title_patientAddition)
            mhelp_desc.text = resources.getString(R.string.description_patientAddition)
            mhelp_acheive.text = resources.getString(R.string.howto_patientAddition)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+ "/" + getString(R.string.help_Image_patientaddition)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_patientaddition))
            }
        }
        else if (mType == "patient") {
            mhelp_title.text = resources.getString(R.string.title_patientlList)
            mhelp_desc.text = resources.getString(R.string.description_patientlList)
            mhelp_acheive.text = resources.getString(R.string.howto_patientlList)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+ "/" + getString(R.string.help_Image_patientlist)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_patientlist))
            }
        }
        else if (mType == "preconsultation") {
            mhelp_title.text = resources.getString(R.string.title_preconsult)
            mhelp_desc.text = resources.getString(R.string.description_preconsult)
            mhelp_acheive.text = resources.getString(R.string.howto_preconsult)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+ "/" + getString(R.string.help_Image_preconsult)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_preconsult))
            }
        }
        else if (mType == "doctorlist") {
            mhelp_title.text = resources.getString(R.string.title_doctorlist)
            mhelp_desc.text = resources.getString(R.string.description_doctorlist)
            mhelp_acheive.text = resources.getString(R.string.howto_doctorlist)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+ "/" + getString(R.string.help_image_doctorlist)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_image_doctorlist))
            }
        }

        else {
            // Fallback for any unrecognised key, including "null" from missing arguments: the
            // consult list page.
            mhelp_title.text = resources.getString(R.string.title_consultList)
            mhelp_desc.text = resources.getString(R.string.description_consultList)
            mhelp_acheive.text = resources.getString(R.string.howto_consultList)
            file = File(
                Environment.getExternalStorageDirectory().toString(),
                getString(R.string.obtelin) + "/" + getString(R.string.help)+"/" + getString(R.string.help_Image_consultlist)
            )
            if (!file.exists()) {
                imagefromdatabase(getString(R.string.help_Image_consultlist))
            }
        }
        // Using the current time as the signature gives each load a new cache key. Glide therefore
        // never reuses a bitmap cached from an earlier load of the same path, so a file replaced
        // on disk shows its new content. The nodata drawable appears while loading and also when
        // the file is missing or cannot be decoded.
        Glide.with(this).asBitmap().load(file.absoluteFile).apply(RequestOptions().placeholder(R.drawable.nodata).error(R.drawable.nodata).signature(ObjectKey(System.currentTimeMillis()))).into(rootView.findViewById<ImageView>(
            R.id.image));
        return rootView
    }

    /**
     * Detaches this fragment from its manager and then marks the overlay flag in shared
     * preferences.
     */
    private fun closefragment() {
        val mFragmentManager = fragmentManager
        // "isDestroyed != false" is true both when the manager is destroyed and when there is no
        // manager, because null compares unequal to false. A transaction is therefore begun only
        // when the fragment is not already being removed and the manager is alive. Otherwise both
        // the remove and the commit are skipped through the safe calls.
        val fragmentTransaction = if (isRemoving || mFragmentManager?.isDestroyed != false) null else mFragmentManager?.beginTransaction()
        fragmentTransaction?.remove(this)
        // run now, and not at all once the pages' activity is being destroyed (a later commit would throw)
        fragmentTransaction?.commitNowAllowingStateLoss()
        // The flag is set whether or not a transaction ran, so it becomes true every time the
        // fragment is destroyed.
        App.appComponent.sharedPreferences().isCovidOverLayVerified = true
    }
    private fun imagefromdatabase(screenName: String) {


    }

    /**
     * The framework calls this once the fragment is being destroyed, so removal and the preference
     * update happen after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        closefragment()
    }

    /**
     * Builds a fresh fragment with the type stored under the same "type" key that onCreate reads.
     * A null type is stored as null and leads to the fallback page. The receiver instance is not
     * used, so any existing instance can serve as the factory.
     */
    fun newInstance1(type:String?): HelpConsultationSelection? {
        val fragment =
            HelpConsultationSelection()
        val args = Bundle()
        args.putString("type", type)
        fragment.arguments = args
        return fragment
    }
}
