/*
 * Shows a list of User records as rows with first name, relationship and a round photo, and sends
 * a tap on a row to a screen chosen by the hasExtra string given to the adapter. For "patient" or
 * "patient1", a worker thread reads the local database for the patient's medications and
 * consultations, picks the newest consultation, and posts back to the main looper. There it either
 * shows a confirm dialog with the last test date or opens CovidActivityKot directly. Other
 * hasExtra values set the Title.mheader text and replace frame_container with a profile,
 * pre-consultation or consultation fragment.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.screenModules.home.model.GlideApp
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew.Title
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.CovidActivityKot
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Rows and click handlers index patientList by adapter position, and the userId read from
 * patientList[position] is what every later screen receives as "patientId".
 */
internal class PatientAdapter(private val context: Context?, private val patientlistFragment: PatientlistFragment, private val hasExtra: String, private val patientList: ArrayList<User>) : RecyclerView.Adapter<PatientAdapter.MyViewHolder>() {
    /**
     * Replaces frame_container with the given fragment under the tag "patientListFragment" and
     * adds the change to the back stack, so Back returns to the previous screen; the back stack
     * entry is named by the fragment's tag as read before commit.
     */
    private fun fragmentReplace(fragment: Fragment) {
        // The !! throws if the list fragment has no fragment manager, for example when it is not
        // attached.
        val fragmentManager = patientlistFragment.fragmentManager!!
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment, "patientListFragment")
        transaction.addToBackStack(fragment.tag)
        transaction.commit()
    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks up each child view by id on
     * every bind.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        /**
         * attachToRoot is false because RecyclerView attaches the row to the parent itself.
         */
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_patient, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Only hasExtra "patient" sets welcomePage; every other value, "patient1" included, sets
     * mapPage instead.
     */
    fun goToCovidActivity(position: Int) {
        val intent = Intent(context, CovidActivityKot::class.java)
        if (hasExtra == "patient") {
            intent.putExtra("welcomePage", true)
        } else {
            intent.putExtra("mapPage", true)
        }
        intent.putExtra("patientId", patientList[position].userId)
        intent.putExtra("fromPatientList", true)
        // With a null context no activity is started and the tap has no visible effect.
        context?.startActivity(intent)

    }

    /**
     * Shows a dialog that cannot be cancelled, with a centred custom title and the message
     * followed by two spaces and the "do you want to continue" string. OK opens CovidActivityKot
     * for the same position, and Cancel only closes the dialog.
     */
    fun createAlertDialog(message: String, context: Context?, patientList: List<CovidSymptomDto>, position: Int) {
        val alertDialog = AlertDialog.Builder(context)
        val title = TextView(context)
        // The !! throws on a null context; after this line the compiler treats context as
        // non-null, so the later calls need no check.
        title.text = context!!.resources.getString(R.string.alert)
        title.setPadding(10, 10, 10, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#46C38B"))
        title.textSize = 25f
        alertDialog.setCustomTitle(title)
        alertDialog.setMessage(message + "  " + context.resources.getString(R.string.do_you_want_to_continue))
        // With cancelable false, Back and taps outside do not close the dialog, so only one of the
        // two buttons does.
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(context.resources.getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {

                goToCovidActivity(position)

            }
        })
        alertDialog.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
            }
        })
        alertDialog.show()
    }

    /**
     * Builds a symptom summary as the dialog message: a null or empty list leaves it as the empty
     * string, and otherwise it starts with the message and a "Symptoms:" heading.
     */
    private fun createAlertDialogForCovodSymptoms(message: String, covidSymptoms: List<CovidSymptomDto>?, position: Int) {
        val alertDialog = AlertDialog.Builder(context)
        val title = TextView(context)
        title.text = "Alert"
        title.setPadding(10, 10, 10, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#46C38B"))
        title.textSize = 25f
        alertDialog.setCustomTitle(title)

        var listString = ""

        if (covidSymptoms != null) {
            if (covidSymptoms.isNotEmpty()) {
                listString = "$message\n\nSymptoms:\n"
                for (symptom in covidSymptoms) {
                    // Example: a symptom with answerList null, covidId 1, covidName Fever, scale 3
                    // and duration 2 adds "1 : Fever", a severness line with 3 and a duration line
                    // with 2, each on its own line.
                    if (symptom.answerList == null || symptom.answerList!!.size < 0) {
                        listString = listString + "\n" + symptom.covidId + " : " + symptom.covidName + "\n" +
                                context!!.resources.getString(R.string.severness) + " : " + symptom.scale + "\n" + context.resources.getString(R.string.duration) + " : " + symptom.duration + "\n"

                    } else {
                        // A non-empty answerList adds "id-name" and takes severness from the first
                        // answer only; a non-null but empty answerList adds nothing for that
                        // symptom.
                        if (symptom.answerList != null && symptom.answerList!!.size > 0) {
                            listString = "$listString\n" + symptom.covidId + "-" + symptom.covidName + "\n" + context!!.resources.getString(R.string.severness) + " : " + symptom.answerList!![0].answerName + "\n"
                        }
                    }
                }
            }
        }

        alertDialog.setMessage(listString)
        alertDialog.setCancelable(false)
        // As in createAlertDialog, OK opens CovidActivityKot and Cancel only closes the dialog.
        alertDialog.setPositiveButton("ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                goToCovidActivity(position)
            }
        })
        alertDialog.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
            }
        })

        alertDialog.show()

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (!patientList.isEmpty()) {

            val patientName = holder.itemView.findViewById<View>(R.id.patientname) as TextView
            patientName.text = patientList[position].firstName

            val userRelationship = holder.itemView.findViewById<View>(R.id.relationship) as TextView
            userRelationship.text = patientList[position].relationship

            // A null imageUrl starts no image load for this row.
            val imagePath = patientList[position].imageUrl
            if (imagePath != null) {
                // A path without "storage" is treated as a server path and loaded through the app
                // URL and the image endpoint with the institute id. A path with "storage" is
                // passed to Glide as it is.
                if (!imagePath.contains("storage")) {
                    val imageUrl = App.appComponent.sharedPreferences().appUrl + "viewImageForPatientApp?personalImageUrl=" + imagePath + "&instId=" + App.appComponent.sharedPreferences().userInstituteId
                    val options = RequestOptions()
                            .placeholder(R.drawable.male)
                            .error(R.drawable.male)
                            .signature(ObjectKey(System.currentTimeMillis()))
                    val requestBuilder = GlideApp.with(App.appComponent.context()).load(imageUrl).apply(options)
                    val setImage = holder.itemView.findViewById<View>(R.id.ivUserImage) as CircleImageView
                    requestBuilder.into(setImage)

                } else {
                    val options = RequestOptions()
                            .placeholder(R.drawable.male)
                            .error(R.drawable.male)
                            .signature(ObjectKey(System.currentTimeMillis()))
                    val requestBuilder = App.appComponent.glideRequestManager().load(imagePath).apply(options)
                    val setImage = holder.itemView.findViewById<View>(R.id.ivUserImage) as CircleImageView
                    requestBuilder.into(setImage)

                }
            }
            // The first row hides its relationship. Both branches set visibility because a
            // recycled row keeps the visibility from its last bind.
            if (position == 0) {
                val relationship = holder.itemView.findViewById<View>(R.id.relationship) as TextView
                relationship.visibility = View.GONE
            } else {
                val relationship = holder.itemView.findViewById<View>(R.id.relationship) as TextView
                relationship.visibility = View.VISIBLE
            }
            // The listener is replaced on each bind and captures this bind's position, which
            // indexes patientList when the row is tapped.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    if (hasExtra == "patient" || hasExtra == "patient1") {

                        // Look up the latest covid symptoms off the main thread, then show them on the main thread
                        Thread(Runnable {
                            val medicationList =
                                    App.appComponent.appDatabase().medicationDao().getMedicationByIdForCovidCheck1(patientList[position].userId, "null")

                            var lastDate: String? = ""
                            var listOfSymptoms: List<CovidSymptomDto>? = null


                            if (medicationList != null) {
                                if (!medicationList.isEmpty()) {
                                    // Collects the consultationId of every medication entry,
                                    // duplicates included, as the key list for the consultation
                                    // lookup.
                                    val consultationIdList: MutableList<String> = ArrayList()
                                    for (consultationId in medicationList) {
                                        consultationIdList.add(consultationId.consultationId)
                                    }

                                    if (!consultationIdList.isEmpty()) {
                                        val consultationList = App.appComponent.appDatabase().userConsultationDao().getConsultationListByPidForCorona1(consultationIdList)

                                        if (consultationList != null) {
                                            if (!consultationList.isEmpty()) {
                                                // Sorts newest-first by comparing dateAndTime values
                                                // in reverse order. compareValues ranks null below
                                                // any value, so null dates end up last, and non-null
                                                // values are ordered by their string comparison.
                                                val sortedConsultationList = consultationList.sortedWith(Comparator<UserConsultation> { c1, c2 -> compareValues(c2.dateAndTime, c1.dateAndTime) })

                                                for (medicationItem in medicationList) {
                                                    // The first medication entry whose consultationId
                                                    // equals that of the first element in the
                                                    // newest-first sorted list supplies the date and symptoms.
                                                    if (medicationItem.consultationId == sortedConsultationList[0].consultationId) {
                                                        lastDate = sortedConsultationList[0].dateAndTime
                                                        listOfSymptoms = medicationItem.listOfCovidSymptomDto
                                                        break
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            // These read-only copies are what the main-thread Runnable captures
                            // from the worker thread.
                            val newDate: String? = lastDate
                            val covidSymptomsList: List<CovidSymptomDto>? = listOfSymptoms

                            // Posting to the main looper makes the dialog and startActivity calls
                            // run on the UI thread.
                            Handler(Looper.getMainLooper()).post(Runnable {
                                // The dialog appears only when a matching consultation supplied a
                                // non-empty symptom list. If no medication entry matched,
                                // listOfSymptoms stays null and the tap goes straight to
                                // CovidActivityKot.
                                if (medicationList != null && medicationList.isNotEmpty() && covidSymptomsList != null && covidSymptomsList.isNotEmpty() && newDate != null) {
                                    // The message is the "last conducted test" string, two spaces,
                                    // then the newest consultation's dateAndTime.
                                    val covidDetectedMessage = context!!.resources.getString(R.string.covid_last_conducted_test) + "  " + newDate
                                    createAlertDialog(covidDetectedMessage, context, covidSymptomsList, position)
                                } else {
                                    goToCovidActivity(position)
                                }
                            })
                        }).start()
                    } else if (hasExtra == "viewprofile" || hasExtra == "profile") {
                        if (context != null) {
                            // Title.mheader is reached through HomeActivityNew.Title without an
                            // instance, so the header is set before the fragment changes.
                            Title.mheader.text = context.resources.getString(R.string.profile)
                        }
                        val args = Bundle()
                        args.putString("istype", "profile")
                        args.putString("patientId", patientList[position].userId)
                        val profileFragment = ProfileFragment()
                        profileFragment.arguments = args
                        val transaction = patientlistFragment.fragmentManager!!.beginTransaction()
                        transaction.replace(R.id.frame_container, profileFragment, "profileFragment")
                        transaction.commit()

                    } else if (hasExtra == "preConsult") {
                        if (context != null)
                            Title.mheader.text = context.resources.getString(R.string.preConsult)
                        val args = Bundle()
                        args.putString("patientId", patientList[position].userId)
                        val productDetailsFragment1: Fragment = PreConsultFragment()
                        productDetailsFragment1.arguments = args
                        val transaction1 = patientlistFragment.fragmentManager!!.beginTransaction()
                        transaction1.replace(R.id.frame_container, productDetailsFragment1, "preConsultFragment")
                        transaction1.commit()
                    } else {
                        if (context != null) {
                            // The saved language is compared against the localized urdu and arabic
                            // strings. On a match the header reads "name-consultations"; otherwise
                            // it reads "consultations of name".
                            if (App.appComponent.sharedPreferences().savedLanguage == context.resources.getString(R.string.urdu) || App.appComponent.sharedPreferences().savedLanguage == context.resources.getString(R.string.arabic)) {
                                Title.mheader.text = patientList[position].firstName + "-" + context.resources.getString(R.string.consultations)
                            } else {
                                Title.mheader.text = context.resources.getString(R.string.consultations) + " of " + patientList[position].firstName
                            }
                        }
                        val args = Bundle()
                        args.putString("patientId", patientList[position].userId)
                        val consultationFragment = ConsultationFragment()
                        consultationFragment.arguments = args
                        val transaction2 = patientlistFragment.fragmentManager!!.beginTransaction()
                        transaction2.replace(R.id.frame_container, consultationFragment, "consultationFragment")
                        transaction2.commit()
                    }
                }
            })
        }
    }

    /**
     * The row count is the list size, so an empty list binds no rows.
     */
    override fun getItemCount(): Int {
        return patientList.size
    }

}
