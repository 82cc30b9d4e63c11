/*
 * Shows a list of User rows (first name, relationship, photo) in a RecyclerView and routes a tap
 * according to the hasExtra string given at construction. For "patient" and "patient1", a
 * background thread reads the patient's medications and consultations from the local database. The
 * main thread then either shows a dialog about the latest COVID check or goes straight to
 * CovidActivityKot through goToCovidActivity, which also finishes the host activity. For
 * "viewprofile"/"profile", "preConsult", "mentolhealth" and any other value, a tap sets the home
 * activity's header text and replaces frame_container in patientlistFragment's fragment manager
 * with a fragment that is given the patient's id and data.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.AlertDialog
import android.content.Context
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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.GsonBuilder
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.screenModules.home.model.GlideApp
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.covidAnswers
import kotlinx.android.synthetic.main.item_patient.view.*

class PatientAdapter(
    val context: Context?,
    val patientlistFragment: PatientlistFragment,
    val hasExtra: String,
    val patientList: ArrayList<User>
): RecyclerView.Adapter<PatientAdapter.MyViewHolder>(){
    // Swaps frame_container to the given fragment and records the change on the back stack so Back
    // returns to the previous screen; fragmentManager!! throws if patientlistFragment is not
    // attached.
    private fun fragmentReplace(fragment: Fragment) {
        val fragmentManager: FragmentManager = patientlistFragment.fragmentManager!!
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment, "patientListFragment")
        transaction.addToBackStack(fragment.tag)
        transaction.commit()
    }

    // Starts CovidActivityKot for the patient at position, passing the row's user as a one-element
    // JSON list plus its userId and a fromPatientList flag, then finishes the hosting activity so
    // Back does not return to this list.
    fun goToCovidActivity(position: Int){
        val intent = Intent(context,CovidActivityKot::class.java)
        // Only the extra's key differs: hasExtra "patient" sets welcomePage=true, and any other
        // value, such as "patient1" from the click path, sets mapPage=true.
        intent.putExtra(if (hasExtra  == "patient") "welcomePage" else "mapPage",true)
        val bundle = Bundle()
        val user = ArrayList<User>()
        if (patientList!=null&&patientList.size>position){
            user.add(patientList[position])
        }

        // The date pattern decides how Date fields of User are written in the JSON; the
        // mentolhealth bundle uses the same pattern, so readers of patientData can parse both
        // alike.
        val gson= GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
        intent.putExtra("patientData", gson.toJson(user))
        intent.putExtra("patientId", patientList[position].userId)

        intent.putExtra("fromPatientList",true)
        context?.startActivity(intent)
        patientlistFragment.activity?.finish()



    }
    // Builds a non-cancelable dialog listing each symptom; its OK button opens the COVID activity
    // and its Cancel button only closes the dialog.
    private fun createAlertDialogForCovodSymptoms(
            message: String,
            listOfCovidSymptomDto: List<CovidSymptomDto>?,
            position: Int
    )
    {

        val builder =
                AlertDialog.Builder(context!!)
        val title = TextView(context)
        title.text = "Alert"
        title.setPadding(10, 10, 10, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#46C38B"))
        title.textSize = 25f
        builder.setCustomTitle(title)
        var alertMessage = ""
        // A null or empty list leaves the message blank, so the dialog then shows only the title
        // and buttons.
        if (listOfCovidSymptomDto != null && listOfCovidSymptomDto.size > 0) {
            alertMessage = "$message\n\nSymptoms:\n"
            for (i in listOfCovidSymptomDto.indices) {

                if(listOfCovidSymptomDto[i].answerList != null && listOfCovidSymptomDto[i].answerList?.size!! >= 0) {
                    // Entries with a non-empty answerList show "id-name" and take the severity
                    // from the first answer's answerName; entries whose answerList is empty add
                    // nothing.
                    if(listOfCovidSymptomDto[i].answerList != null && listOfCovidSymptomDto[i].answerList?.size!! > 0) {
                        alertMessage += """
${listOfCovidSymptomDto[i].covidId}-${listOfCovidSymptomDto[i].covidName}
${context!!.resources.getString(R.string.severness)} : ${(listOfCovidSymptomDto[i].answerList?.get(0) as covidAnswers).answerName}
"""
                    }
                }else {
                    // Entries with no answerList at all fall back to their own scale and duration
                    // fields.
                    alertMessage += """
${listOfCovidSymptomDto[i].covidId} : ${listOfCovidSymptomDto[i].covidName}
${context!!.resources.getString(R.string.severness)} : ${listOfCovidSymptomDto[i].scale}
${context!!.resources.getString(R.string.duration)} : ${listOfCovidSymptomDto[i].duration}
"""
                }
            }
        }

        builder.setMessage(alertMessage)
        // With cancel disabled, back presses and outside taps do not close the dialog; only the
        // two buttons do.
        builder.setCancelable(false)
        builder.setPositiveButton(
                context!!.resources.getString(R.string.ok)
        ) { dialog, which ->
            goToCovidActivity(position)

        }

        builder.setNegativeButton(
                context!!.resources.getString(R.string.cancel)
        ) { dialog, which ->

        }
        builder.show()
    }

    // Each row inflates item_patient without attaching it to parent, because RecyclerView attaches
    // it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return  MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_patient, parent, false))
    }

    override fun getItemCount(): Int {
        return patientList!!.size
    }

    // Fills a row with first name and relationship, loads the photo, and sets a click listener
    // whose target depends on hasExtra; with an empty list nothing is bound.
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if(patientList!=null&&patientList.isNotEmpty()){
            holder.itemView.patientname.text=patientList[position]!!.firstName
            holder.itemView.relationship.text=patientList[position]!!.relationship
            patientList[position]?.imageUrl?.let {
                // Values containing "storage" go to Glide as they are; any other value is sent as
                // personalImageUrl to the viewImageForPatientApp endpoint under appUrl, with the
                // institute id from shared preferences.
                if (!it.contains("storage")) {
                    // A new ObjectKey built from the current time on each bind gives Glide a new
                    // cache key, so the image is requested again instead of reusing the earlier
                    // cached result; placeholder and error both show the male drawable.
                    GlideApp.with(App.appComponent.context())
                            .load(App.appComponent.sharedPreferences()!!.appUrl + "viewImageForPatientApp?personalImageUrl=" + it + "&instId=" + App.appComponent.sharedPreferences()!!.userInstituteId)
                            .apply(
                                    RequestOptions()
                                            .placeholder(R.drawable.male)
                                            .error(R.drawable.male)
                                            .signature(ObjectKey(java.lang.Long.valueOf(System.currentTimeMillis())))
                            )
                            .into(holder.itemView.ivUserImage)
                } else {
                    App.appComponent.glideRequestManager()
                            .load(it)
                            .apply(
                                    RequestOptions().placeholder(R.drawable.male)
                                        .error(R.drawable.male)
                                        .signature(ObjectKey(java.lang.Long.valueOf(System.currentTimeMillis())))
                            )
                            .into(holder.itemView.ivUserImage)
                }
            }
            holder.itemView.setOnClickListener {
                if (hasExtra == "patient"||hasExtra== "patient1") {
                    // Disabling the row stops repeated taps from starting more lookup threads; the
                    // buttons in createAlertDialog enable it again, while the direct path leaves
                    // this list by finishing the activity.
                    holder.itemView.isEnabled = false
                    // Looks up the patient's COVID check in the local database off the main thread
                    val thread =
                        Thread {
                            // These are set only when a medication matches the latest
                            // consultation; otherwise covidStatus stays null, which sends the flow
                            // straight to goToCovidActivity.
                            var covidStatus:List<CovidSymptomDto>?=null
                            var covidDate:String?=""
                        val listOfMedication: List<Medication?>? =
                            App.appComponent.appDatabase().medicationDao()
                                .getMedicationByIdForCovidCheck1(
                                    patientList[position].userId, "null"
                                )
                            if(!listOfMedication.isNullOrEmpty()){
                                // Collects every medication's consultationId so the consultation
                                // table can be queried for all of them in one call.
                                val consultationIds: ArrayList<String> = ArrayList<String>()
                                for (i in listOfMedication.indices) {
                                    consultationIds.add(listOfMedication[i]!!.consultationId)
                                }
                                if (consultationIds.isNotEmpty()) {
                                    val covidTestList =
                                        App.appComponent.appDatabase().userConsultationDao()
                                            .getConsultationListByPidForCorona1(
                                                consultationIds
                                            )
                                    if (!covidTestList.isNullOrEmpty()) {
                                        // Sorts by dateAndTime descending and takes the first
                                        // item; because dateAndTime is a String, ordering is by
                                        // string comparison, so the greatest string counts as
                                        // latest.
                                        val latestTest = covidTestList.sortedByDescending { it.dateAndTime }[0]
                                        // Takes the latest consultation in covidTestList and finds
                                        // the medication with the same
                                        // consultationId. The first match supplies both covidDate
                                        // and covidStatus, then the loop stops.
                                        for (i in listOfMedication.indices) {
                                            if (listOfMedication[i]!!.consultationId.equals(
                                                    latestTest!!.consultationId
                                                )
                                            ) {
                                                covidDate =
                                                    latestTest!!.dateAndTime
                                                covidStatus = listOfMedication[i]!!.listOfCovidSymptomDto
                                                break
                                            }
                                        }
                                    }
                                }
                            }

                            // Dialogs and startActivity must run on the UI thread, so the result
                            // is posted to the main looper after the database work finishes.
                            val handler =
                                Handler(Looper.getMainLooper())
                            handler.post {
                                // The dialog appears only when the latest consultation matched a
                                // medication with a non-empty symptom list; no medications, or a
                                // match whose list is empty, goes directly to the COVID activity.
                                if (listOfMedication!=null&&!listOfMedication.isNullOrEmpty()&&covidStatus!=null&&covidStatus!!.isNotEmpty()&&covidDate!=null) {
                                    val message = context!!.resources.getString(R.string.covid_last_conducted_test)+"  "+covidDate

                                    // Passing holder.itemView lets the dialog buttons re-enable
                                    // this row; position is the one captured when the row was
                                    // bound.
                                    createAlertDialog(message, context!!,covidStatus!!,position,holder.itemView)
                                } else {
                                    goToCovidActivity(position)

                                }
                            }
                        }
                        thread.start()
                } else if (hasExtra == "viewprofile"||hasExtra== "profile") {
                    // The header is set only when context is present; the fragment switch below
                    // runs either way.
                    if (context != null) {
                        HomeActivityNewLibraryModule.Title.mheader.text =
                            context.resources.getString(R.string.profile)
                    }
                    val bundle = Bundle()
                    // ProfileFragment receives istype "profile" and the patient's userId; this
                    // transaction is not added to the back stack, unlike fragmentReplace.
                    bundle.putString("istype", "profile")

                    bundle.putString("patientId", patientList[position].userId)
                    val fragment = ProfileFragment()
                    fragment.arguments = bundle
                    val fragmentManager: FragmentManager = patientlistFragment.fragmentManager!!
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.frame_container, fragment, "profileFragment")
                    transaction.commit()


                } else if(hasExtra == "preConsult"){
                    if (context != null) {
                        HomeActivityNewLibraryModule.Title.mheader.text =
                                context.resources.getString(R.string.preConsult)
                    }
                    val bundle = Bundle()
                    val user = ArrayList<User>()
                    user.add(patientList[position])
                    bundle.putString("patientId", patientList[position].userId)
                    // Here the user travels as a Serializable one-element list, whereas the
                    // mentolhealth branch sends it as JSON text.
                    bundle.putSerializable("patientData", user)
                    val fragment = PreConsultFragmentLibraryModule()
                    fragment.arguments = bundle

                    val fragmentManager: FragmentManager = patientlistFragment.fragmentManager!!
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.frame_container, fragment,
                            "preConsultFragment"
                    )
                    transaction.commit()
                }else if(hasExtra=="mentolhealth"){
                    HomeActivityNewLibraryModule.Title.mheader.text =
                            context!!.resources.getString(R.string.Mental_Health)
                    val user = ArrayList<User>()
                    user.add(patientList[position])
                    val gson= GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
                    val bundle = Bundle()
                    bundle.putString("patientData", gson.toJson(user))
                    bundle.putString("type","mentolhealth")
                    bundle.putString("patientId", patientList[position].userId)
                    val fragment= MentalHealthFragment()
                    fragment.arguments=bundle
                    // Uses safe calls, so if the fragment manager is null the tap changes only the
                    // header and no fragment is shown.
                    val transaction = patientlistFragment.fragmentManager?.beginTransaction()
                    transaction?.replace(R.id.frame_container, fragment, "mentalHealthFragment")
                    transaction?.commit()
                }
                else {
                    if (context != null) {
                        // For Urdu or Arabic the name comes first, e.g. firstName "A" gives "A-"
                        // followed by the consultations string; for other languages the header
                        // reads "<consultations> of A".
                        if (App.appComponent.sharedPreferences()!!.savedLanguage == context.resources.getString(
                                        R.string.urdu
                                ) || App.appComponent.sharedPreferences()!!.savedLanguage == context.resources.getString(
                                        R.string.arabic
                                )
                        ) {
                            HomeActivityNewLibraryModule.Title.mheader.text = patientList[position].firstName+"-"+context.resources.getString(R.string.consultations)
                        } else {
                            HomeActivityNewLibraryModule.Title.mheader.text =
                                    context.resources.getString(R.string.consultations) + " of " + patientList[position].firstName}
                    }

                    // Any hasExtra value not matched above ends here and opens
                    // ConsultationFragment1 with the patient's id and a Serializable one-element
                    // list.
                    val bundle = Bundle()
                    bundle.putString("patientId", patientList[position].userId)
                    val user = ArrayList<User>()
                    user.add(patientList[position])
                    bundle.putSerializable("patientData", user)
                    val fragment = ConsultationFragment1()
                    fragment.arguments = bundle
                    val fragmentManager: FragmentManager = patientlistFragment.fragmentManager!!
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.frame_container, fragment,
                            "consultationFragment"
                    )
                    transaction.commit()
                }
            }

        }

    }
    // Shows a non-cancelable confirmation with the last-test message and a continue prompt; OK
    // re-enables the row and opens the COVID activity, and Cancel only re-enables the row.
    fun createAlertDialog(
        message: String,
        context: Context?,
        listOfCovidSymptomDto: List<CovidSymptomDto>,
        position: Int,
        itemView: View
    )
    {
        val builder =
            AlertDialog.Builder(context!!)
        val title = TextView(context)
        title.text = context.resources.getString(R.string.alert)
        title.setPadding(10, 10, 10, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#46C38B"))
        title.textSize = 25f
        builder.setCustomTitle(title)

        // The prompt is appended after two spaces to the caller's message, which already holds the
        // test date.
        var consnsgs=message+"  "+context.resources.getString(R.string.do_you_want_to_continue)
        builder.setMessage(consnsgs
        )
        builder.setCancelable(false)
        builder.setPositiveButton(
            context.resources.getString(R.string.ok)
        ) { dialog, which ->
            itemView.isEnabled=true
            goToCovidActivity(position)

        }
        builder.setNegativeButton(
            context.resources.getString(R.string.cancel)
        ) { dialog, which ->
            itemView.isEnabled=true

        }
        builder.show()
    }

    // Holds no view references; rows are read through the synthetic itemView properties of
    // item_patient.
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

}
