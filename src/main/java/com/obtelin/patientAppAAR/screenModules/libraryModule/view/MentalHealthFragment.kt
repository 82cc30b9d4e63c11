/*
 * Builds a five-question yes/no mental-health questionnaire at runtime and records the answer
 * chosen for each question in mentolhealthList. On submit it either saves a consultation through
 * the view model and moves to DoctorsListFragment, or shows a blocking dialog when a consultation
 * appointment ID is already stored in shared preferences. onCreateView injects dependencies, reads
 * the arguments, inflates one row per question and wires yes/no listeners. Those listeners share
 * the answer list and the submit button with the submit listener. createDialog reads doctor and
 * patient names on a background thread and posts the resulting title back to the view.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.RequestManager
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.screenModules.home.model.remote.answeritem
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap
import com.obtelin.patientAppAAR.screenModules.home.model.remote.MentalHealthQuestion
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory

import javax.inject.Inject

/**
 * @Purpose This fragment shows the mental health questionnaire with yes/no answers.
 */

class MentalHealthFragment : Fragment() {

    //Initialize variables
    private lateinit var mMentalContainer: LinearLayout
    /**
     * Filled from the "patientId" argument with toString(), so an absent argument becomes the text
     * "null" rather than a Kotlin null.
     */
    private lateinit var patientId: String
    private lateinit var mType: String
    private lateinit var mentalHealthlist: ArrayList<MentalHealthQuestion>
    private lateinit var answerItem: ArrayList<answeritem>
    /**
     * Assigned only when a "patientData" argument exists, and the submit listener reads it, so
     * that argument must be supplied before submit is pressed.
     */
    private lateinit var userInfo: ArrayList<User>

    /**
     * Holds one entry per answered question, in the order questions were first answered; each
     * row's buttons store their entry's index in their view ids.
     */
    var mentolhealthList: ArrayList<mentolhealthMap> = ArrayList()

    /*  Library component used to inject this fragment */
    private val component: LibraryComponent by lazy {
        LibraryComponentManager.libraryComponent()
    }
    /**
     * Set by component.inject(this), which has to run before the lazy viewModel below is first
     * read.
     */
    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory

    /**
     * Created on first access, which happens inside the submit listener, after injection has
     * already filled viewModelFactory.
     */
    private val viewModel: LibraryViewModel by lazy { ViewModelProviders.of(this, viewModelFactory)[LibraryViewModel::class.java] }


    @Inject
    lateinit var glideRequestManager: RequestManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs before anything else so that viewModelFactory is ready by the time any
        // listener touches viewModel.
        component.inject(this)
        var rootView = inflater.inflate(R.layout.activity_mental_health, container, false)
        //get fragment arguments
        patientId = arguments?.getString("patientId").toString()

        // Dates inside the serialized User list are parsed with this pattern; a mismatching format
        // would make fromJson fail.
        var gson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
        var type = object : TypeToken<ArrayList<User>>() {}.type
        if (arguments?.getString("patientData") != null) {
            userInfo = gson.fromJson<ArrayList<User>>(arguments?.getString("patientData"), type)
        }
        mType = arguments?.getString("type").toString()
        mentalHealthlist = ArrayList()
        val submitButton = rootView.findViewById<Button>(R.id.submit_button)
        // A single yes/no label pair is shared by every question, and every row reads it at index
        // 0.
        answerItem = ArrayList()
        answerItem.add(
            answeritem(
                resources.getString(R.string.yes),
                resources.getString(R.string.no)
            )
        )
        // Codes MQ1 to MQ5 follow list order, matching the "MQ" + (i+1) codes the click listeners
        // build.
        mentalHealthlist.add(
            MentalHealthQuestion(
                resources.getString(R.string.mental_health_text1),
                "MQ1", answerItem
            )
        )
        mentalHealthlist.add(
            MentalHealthQuestion(
                resources.getString(R.string.mental_health_text2),
                "MQ2", answerItem
            )
        )
        mentalHealthlist.add(
            MentalHealthQuestion(
                resources.getString(R.string.mental_health_text3),
                "MQ3", answerItem
            )
        )
        mentalHealthlist.add(
            MentalHealthQuestion(
                resources.getString(R.string.mental_health_text4),
                "MQ4", answerItem
            )
        )
        mentalHealthlist.add(
            MentalHealthQuestion(
                resources.getString(R.string.mental_health_text5),
                "MQ5", answerItem
            )
        )
        mMentalContainer = rootView.findViewById(R.id.mcontainer) as LinearLayout
        // Submit stays disabled and dimmed until the first answer to any question is recorded.
        submitButton.isEnabled = false
        submitButton.alpha = 0.3f // Make it look disabled
        for (i in mentalHealthlist.indices) {
            var itemOptions =
                inflater.inflate(R.layout.item_mentalhealth, null) as LinearLayout
            var question = itemOptions.findViewById(R.id.question_msg) as TextView
            var yes_button = itemOptions.findViewById(R.id.yes) as TextView
            var no_button = itemOptions.findViewById(R.id.no) as TextView
            question.text = mentalHealthlist[i].question
            // The !! calls throw if a question has no answer labels; every question here gets the
            // shared pair.
            yes_button.setText(mentalHealthlist[i].answeritem?.get(0)!!.yes)
            no_button.setText(mentalHealthlist[i].answeritem?.get(0)!!.no)
            // The "pressed"/"notpressed" tags mark which button of this row, if any, is the
            // current answer.
            yes_button.tag = "notpressed"
            no_button.tag = "notpressed"

            mMentalContainer.addView(itemOptions)

            yes_button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // An empty answer list means this is the first answer of any question, so
                    // submit becomes usable; later clicks skip this.
                    if (mentolhealthList.size == 0 ) {
                        submitButton.isEnabled = true
                        submitButton.alpha = 1f // Make it look clickable
                    }
                    yes_button.setBackgroundResource(R.drawable.selectedbutton_mental)
                    yes_button.setTextColor(Color.WHITE)
                    no_button.setTextColor(Color.BLACK)
                    no_button.setBackgroundResource(R.drawable.bott_neg_btn)
                    // Records the yes label for question i, with its code derived from the loop
                    // index.
                    val QuestionAnswerMap = mentolhealthMap(
                        mentalHealthlist[i].question,
                        "MQ" + (i+1),
                        mentalHealthlist[i].answeritem?.get(0)!!.yes
                    )

                    // Neither tag is "pressed" only when this row has never been answered, so a
                    // new entry is appended and its index is stored in both buttons' ids. Example:
                    // answering question 3 first stores it at index 0 and then question 1 at index
                    // 1.
                    if (yes_button.tag != "pressed" && no_button.tag != "pressed") {
                        mentolhealthList.add(QuestionAnswerMap)
                        yes_button.id = mentolhealthList.size - 1
                        no_button.id = mentolhealthList.size - 1
                    } else {
                        // A row that is already answered overwrites its own entry, so changing an
                        // answer never adds a duplicate.
                        mentolhealthList.set(yes_button.id, QuestionAnswerMap)
                    }
                    yes_button.tag = "pressed"
                    no_button.tag = "notpressed"

                }
            })
            // Mirrors the yes listener, recording the no label and swapping the button styles the
            // other way.
            no_button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mentolhealthList.size == 0) {
                        submitButton.isEnabled = true
                        submitButton.alpha = 1f // Make it look clickable
                    }
                    no_button.setBackgroundResource(R.drawable.selectedbutton_mental)
                    yes_button.setBackgroundResource(R.drawable.bott_pos_btn)
                    yes_button.setTextColor(Color.BLACK)
                    no_button.setTextColor(Color.WHITE)
                    val QuestionAnswerMap = mentolhealthMap(
                        mentalHealthlist[i].question,
                        "MQ" + (i+1),
                        mentalHealthlist[i].answeritem?.get(0)!!.no
                    )

                    if (yes_button.tag != "pressed" && no_button.tag != "pressed") {
                        mentolhealthList.add(QuestionAnswerMap)
                        yes_button.id = mentolhealthList.size - 1
                        no_button.id = mentolhealthList.size - 1
                    } else {
                        // Both buttons share the same id after the first answer, so the no
                        // button's id points at the same entry.
                        mentolhealthList.set(no_button.id, QuestionAnswerMap)
                    }
                    no_button.tag = "pressed"
                    yes_button.tag = "notpressed"
                }


            })
        }

        /**
         * @Purpose onClick of submit button, It will pass the mentolhealth details to service.
         */
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new consultation starts only when no current consultation appointment ID is
                // stored.
                if (TextUtils.isEmpty(
                        App.appComponent.sharedPreferences()
                            .currentConsultApptID
                    )
                ) {
                    val briefComplaints: ArrayList<PreConsultData> = ArrayList()
                    val associatedSymptoms: ArrayList<PreConsultData> = ArrayList()
                    // Passes empty complaint and symptom lists together with the collected
                    // answers.
                    viewModel.saveConsultation(
                        associatedSymptoms,
                        briefComplaints,
                        null, 0, 0, "", patientId, "", resources,mentolhealthList
                    )

                    //pass patient details and mental health answers to next fragment
                    var args = Bundle()
                    // Patient data and answers go on to the doctors list so it can continue the
                    // same consultation.
                    args.putSerializable("patientData", userInfo)
                    args.putSerializable("mentolhealthlist", mentolhealthList)
                    args.putString("patientId", patientId)
                    args.putString("from", "mentolhealth")
                    val doctorsListFragment = DoctorsListFragment()
                    doctorsListFragment.arguments = args
                    // fragmentManager is null once the fragment is detached, and the !! below
                    // would then throw.
                    val transaction = fragmentManager?.beginTransaction()
                    transaction!!.replace(
                        R.id.frame_container,
                        doctorsListFragment,
                        "doctorListFragment"
                    )
                    // The replace is not added to the back stack, so this questionnaire is not
                    // restored by back navigation.
                    transaction.commit()
                } else {
                    // A consultation is already pending, so the user is told about it instead of
                    // submitting.
                    createDialog()
                }

            }


        })
        return rootView
    }


    /**
     * @Purpose This method is used to initialize the Dialog box to display in the appointment pending
     */
    private fun createDialog() {
        //Initialize objects
        val builder = AlertDialog.Builder(context)
        // The title view is created before the background thread starts, because that thread posts
        // its text into it.
        val titleText = TextView(context)
        // Both name lookups run off the main thread, and the result reaches the view only through
        // post.
        Thread(Runnable {

            val doctorName: String = App.appComponent.appDatabase().userConsultationDao().getDoctorName(
                App.appComponent.sharedPreferences().currentConsultApptID
            )
            val patientName: String = App.appComponent.appDatabase().userDao().getPatientName(
                App.appComponent.sharedPreferences().currentConsultPatientID
            )
            // trimIndent removes the common indentation and keeps the blank line between the
            // heading and the name lines.
            val appointmentinfo = """
                ${titleText.resources.getString(R.string.appointmentpending_title)}
                
                ${titleText.resources.getString(R.string.patient_name)}: $patientName
                ${titleText.resources.getString(R.string.doctorName)}: $doctorName
                """.trimIndent()
            // views may only be updated on the UI thread
            titleText.post { titleText.text = appointmentinfo }
        }).start()
        titleText.setPadding(10, 15, 10, 5)
        titleText.gravity = Gravity.CENTER
        titleText.setTextColor(Color.parseColor("#535353"))
        titleText.textSize = 18f
        builder.setCustomTitle(titleText)
        builder.setMessage(getResources().getString(R.string.appointmentpending_message))
        // The dialog cannot be cancelled, so the OK button is its only way out.
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, id ->
                dialog.cancel()
                var it: Intent? = null
                try {
                    it = Intent(
                        context,
                        HomeActivityNewLibraryModule::class.java
                    )
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
                // Opens HomeActivityNewLibraryModule and finishes the host activity.
                context!!.startActivity(it)
                activity!!.finish()
            })
        val alert = builder.create()
        alert.show()
    }

}
