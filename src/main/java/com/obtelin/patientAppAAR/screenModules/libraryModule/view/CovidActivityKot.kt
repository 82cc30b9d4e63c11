/*
 * Runs a four-page COVID symptom questionnaire. Pages one to three each show three symptom cards,
 * where the user taps a duration and a severity, and page four asks three location-history
 * questions with radio buttons. Every answer goes into covidSymptomList, twelve DTOs in a fixed
 * order: nine symptoms keyed by English name, then three location answers. Tap handlers find a
 * symptom's DTO through the English name in each card's symptom_text1 label, while the localized
 * name is what the user reads. Next advances loop and currentViewCount; Back clears the page being
 * left and redraws the previous one from saved values; Done normalizes unset entries, serializes
 * the list with Gson and starts HomeActivityNewLibraryModule for request 0, whose returned risk
 * result is stored and shown in a dialog that decides where the user goes next.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ice.restring.Restring
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.screenModules.help.HelpActivity
import com.obtelin.patientAppAAR.screenModules.home.view.SettingsActivity
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.CountScale
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.LocationHistory
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.SymptomsList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.covidAnswers

import java.util.Locale

/**
 * Holds all questionnaire state in instance fields, except the symptom and location lists, which
 * live in the companion object and are shared by every instance.
 */
class CovidActivityKot : AppCompatActivity() {

    /**
     * Next is shown on pages one to three and Done only on page four; onCreate hides Done and the
     * Next listener swaps the two when the location page opens.
     */
    private var next: Button? = null
    private var done: Button? = null
    /**
     * Shows the covid_checker text plus "(n/4)", rebuilt from currentViewCount whenever the page
     * changes.
     */
    private var toolBarText: TextView? = null
    /**
     * Switches between the symptom question and the location history title as pages change.
     */
    private var textHeading: TextView? = null

    companion object {
        /**
         * English symptom names stored as covidName in each DTO and written into each card's
         * symptom_text1 label; the tap handlers find the DTO again by matching this text, so these
         * strings are both the serialized names and the lookup keys.
         */
        private const val SYMPTOM1 = "Fever"
        private const val SYMPTOM2 = "Cough"
        private const val SYMPTOM3 = "Shortness of Breath"
        private const val SYMPTOM4 = "Tiredness"
        private const val SYMPTOM5 = "Aches"
        private const val SYMPTOM6 = "Runny Nose"
        private const val SYMPTOM7 = "Sore Throat"
        private const val SYMPTOM8 = "Unable to smell"
        private const val SYMPTOM9 = "Unable to Taste"

        /**
         * Duration strings stored in CovidSymptomDto.duration, paired with the codes A to D by
         * getDurationText; resetAllDurationList highlights a label by comparing the stored value
         * with these, ignoring case.
         */
        private const val Duration1 = "2daysorless"
        private const val Duration2 = "2-5days"
        private const val Duration3 = "1weekormore"
        private const val Duration4 = "2weeksormore"

        /**
         * data holds the English names and dataDisplay the localized names at the same indexes, so
         * index i of both lists is the same symptom; generateSymptomsList replaces both lists
         * whole.
         */
        private var data: ArrayList<SymptomsList>? = null
        private var dataDisplay: ArrayList<SymptomsList>? = null

        /**
         * English location questions and options, used for stored answers, and their localized
         * twins, used for display; every generateLocationHistory call replaces both, and index k
         * of each list is the same question.
         */
        private var locationHistoryArrayList: ArrayList<LocationHistory>? = null
        private var locationHistoryArrayListDisplay: ArrayList<LocationHistory>? = null

    }

    private var iv_settings: ImageView? = null
    private var iv_help: ImageView? = null
    /**
     * One-based page number from 1 to 4, shown in the toolbar; the help button treats 4 as the
     * location page.
     */
    private var currentViewCount = 1

    /**
     * Patient list parsed from the incoming patientData extra on Done and written back as JSON
     * into the outgoing intent.
     */
    private var userInfo: ArrayList<User>? = null
    var transitionLayout: LinearLayout? = null
    /**
     * The context handed to attachBaseContext, before any locale or Restring wrapping.
     */
    private var primaryBaseContext: Context? = null

    /**
     * Set once a risk result arrives in onActivityResult; after that Done reopens the result
     * dialog instead of submitting again, and Back only shows the data_val dialog.
     */
    private var covidCheckDone: Boolean = false
    /**
     * 0, 1 or 2 from the returned result; it picks which localized message Done shows and which
     * path createAlertDialog's positive button takes.
     */
    var covidResultValue = 0
    /**
     * Extra text from the result, placed below the localized message after a blank line when it is
     * not empty.
     */
    var covidResultMessage: String? = ""

    /**
     * Index of the first symptom on the current page, loop * 3; a value of 9 or more means the
     * location page.
     */
    private var count: Int = 0
    /**
     * Zero-based page index: 0 to 2 are symptom pages and 3 is the location page.
     */
    private var loop: Int = 0
    /**
     * Guards populateLocationHistoryList so its question views and radio groups are added only
     * once, even when Back and Next revisit page four.
     */
    private var isLocationHistoryshown: Boolean = false

    /**
     * Loaded in onCreate; left_in plays when moving forward and right_in when moving back.
     */
    var anim_left_in: Animation? = null
    var anim_left_out: Animation? = null
    var anim_right_in: Animation? = null
    var anim_right_out: Animation? = null

    /**
     * Appointment id from the last result, passed back to createAlertDialog when Done reopens it.
     */
    var apptId:String = ""

    /**
     * Twelve answers in a fixed order: indexes 0 to 8 are symptoms with covidId 1 to 9, and 9 to
     * 11 are location answers with covidId 10 to 12. Handlers replace an entry by removing it and
     * inserting it at the same index, so positions do not shift.
     */
    private var covidSymptomList: MutableList<CovidSymptomDto>? = null

    /**
     * Filled by fillScaleList on Done: one CountScale per symptom and one answer-id string per
     * location question.
     */
    var scaleList: MutableList<CountScale> = mutableListOf()
    var historyList: MutableList<String> = mutableListOf()

    /**
     * Single blink played on the Next and Done buttons when tapped.
     */
    var alpha: Animation? = null

    private var isFromPatientList: Boolean = false

    private var patientId: String? = null

    private var fr: Fragment? = null

    /**
     * Builds the English and localized symptom lists in the same order and then draws page one. It
     * must run before generateCovidSymptomsList, which reads data by index, and before any tap
     * handler runs.
     */
    private fun generateSymptomsList() {

        data = ArrayList()
        dataDisplay = ArrayList()

        val serverity = ArrayList<String>()
        serverity.add(SYMPTOM1)
        serverity.add(SYMPTOM2)
        serverity.add(SYMPTOM3)
        serverity.add(SYMPTOM4)
        serverity.add(SYMPTOM5)
        serverity.add(SYMPTOM6)
        serverity.add(SYMPTOM7)
        serverity.add(SYMPTOM8)
        serverity.add(SYMPTOM9)

        for (item in serverity) {
            val datum = SymptomsList()
            datum.symptomsType = item
            data!!.add(datum)
        }

        val serverity1 = ArrayList<String>()
        serverity1.add(resources.getString(R.string.fever))
        serverity1.add(resources.getString(R.string.cough))
        serverity1.add(resources.getString(R.string.shortness_of_breath))
        serverity1.add(resources.getString(R.string.tiredness))
        serverity1.add(resources.getString(R.string.aches))
        serverity1.add(resources.getString(R.string.runny_nose))
        serverity1.add(resources.getString(R.string.sore_throat))
        serverity1.add(resources.getString(R.string.unable_to_smell))
        serverity1.add(resources.getString(R.string.unable_to_taste))

        for (item in serverity1) {
            val datum = SymptomsList()
            datum.symptomsType = item
            dataDisplay!!.add(datum)
        }

        // Draws the first three cards with isComingBack false, so no saved highlights are
        // restored.
        displaySymptomsList(0, false)

    }


    /**
     * Sizes one card's symptom name and its duration and severity captions by screen diagonal.
     * Above 5.3 inches they get 14 and 12 sp, below 5.1 inches 13 and 10 sp, and in between the
     * name stays at 18 sp while the captions keep their layout size. Example: a 5.0-inch diagonal
     * takes the second branch.
     */
    private fun adjustTextView(container: View, textView: TextView) {
        textView.textSize = 18f
        textView.textSize = 18f
        if (getScreenInches() > 5.3) {
            val tv = container.findViewById<TextView>(R.id.id_tv_duration)
            val sev = container.findViewById<TextView>(R.id.id_tv_severness)
            val dur1 = container.findViewById<TextView>(R.id.id_dur1)
            val dur2 = container.findViewById<TextView>(R.id.id_dur2)
            val dur3 = container.findViewById<TextView>(R.id.id_dur3)
            val dur4 = container.findViewById<TextView>(R.id.id_dur4)

            textView.textSize = 14f

            tv.textSize = 12f
            sev.textSize = 12f

            dur1.textSize = 12f
            dur2.textSize = 12f
            dur3.textSize = 12f
            dur4.textSize = 12f
        } else if (getScreenInches() < 5.1) {

            val tv = container.findViewById<TextView>(R.id.id_tv_duration)
            val sev = container.findViewById<TextView>(R.id.id_tv_severness)
            val dur1 = container.findViewById<TextView>(R.id.id_dur1)
            val dur2 = container.findViewById<TextView>(R.id.id_dur2)
            val dur3 = container.findViewById<TextView>(R.id.id_dur3)
            val dur4 = container.findViewById<TextView>(R.id.id_dur4)

            textView.textSize = 13f

            tv.textSize = 10f
            sev.textSize = 10f

            dur1.textSize = 10f
            dur2.textSize = 10f
            dur3.textSize = 10f
            dur4.textSize = 10f
        }
    }

    /**
     * Shown instead of the result hand-off when a consultation appointment is already pending; OK
     * returns to HomeActivityNewLibraryModule and closes this activity.
     */
    private fun createAlertDialog() {

        val builder = AlertDialog.Builder(this)

        // Custom Alert Dialog Title
        val titleView = TextView(this)
        // The patient and doctor names are read from the app database on a worker thread. The
        // dialog is shown right away and its title text is filled in when the lookup finishes, so
        // the dialog can first appear with an empty title.
        Thread {
            // Both lookups use the consultation ids held in shared preferences, not values from
            // this activity's intent.
            val doctorName = App.appComponent.appDatabase().userConsultationDao().getDoctorName(App.appComponent.sharedPreferences().currentConsultApptID)
            val patientName = App.appComponent.appDatabase().userDao().getPatientName(App.appComponent.sharedPreferences().currentConsultPatientID)
            // Views may only be touched on the UI thread
            runOnUiThread {
                // Title layout: the pending title, a blank line, then the patient name line and
                // the doctor name line.
                titleView.setText(resources.getString(R.string.appointmentpending_title)+"\n\n"+resources.getString(R.string.patient_name)+": "+patientName+"\n"+resources.getString(R.string.doctorName)+": "+doctorName)
            }

        }.start()
        titleView.setPadding(10, 15, 10, 5)
        titleView.gravity = Gravity.CENTER
        titleView.setTextColor(Color.parseColor("#535353"))
        titleView.textSize = 18f
        builder.setCustomTitle(titleView)

        builder.setMessage(resources.getString(R.string.appointmentpending_message))
        // Not cancelable, so OK is the only way to leave the dialog.
        builder.setCancelable(false)

        builder.setPositiveButton(resources.getString(R.string.ok))
        { _, _ ->

            startActivity(Intent(this, HomeActivityNewLibraryModule::class.java))
            finish()

        }

        val dialog: AlertDialog = builder.create()

        dialog.show()

    }

    /**
     * Shows the risk result, where value follows covidResultValue. With 0 the positive button
     * reads Ok and leads home; with 1 or 2 it reads Next and hands the answers on for a
     * consultation, unless one is already pending. Cancel goes home and finishes in every case.
     */
    private fun createAlertDialog(message: String, value: Int, apptId: String) {

        val builder = AlertDialog.Builder(this)

        // Custom Alert Dialog Title
        val titleView = TextView(this)
        titleView.setText("Alert")
        titleView.setPadding(10, 10, 10, 10)
        titleView.gravity = Gravity.CENTER
        titleView.setTextColor(Color.parseColor("#46C38B"))
        titleView.textSize = 25f
        builder.setCustomTitle(titleView)

        builder.setMessage(message)
        builder.setCancelable(false)

        // Example: value 2 gives a Next button; value 0 gives Ok.
        val strNxt = if (value == 0) "Ok" else "Next"
        builder.setPositiveButton(strNxt)
        { _: DialogInterface?, _: Int ->
            val i = Intent(this, HomeActivityNewLibraryModule::class.java)
            if (value == 1 || value == 2) {
                // A non-empty pending appointment id switches to the pending dialog; returning
                // from the lambda skips finish(), so this activity stays open under that dialog.
                if (!TextUtils.isEmpty(App.appComponent.sharedPreferences().currentConsultApptID)) {
                    createAlertDialog()
                    return@setPositiveButton
                } else {
                    // The date pattern only affects Date fields that Gson writes, and it matches
                    // the pattern used on Done, so both hand-offs serialize the list the same way.
                    val gson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
                    i.putExtra("symptomsData", gson.toJson(covidSymptomList))
                    i.putExtra("symptomsActivity", true)
                    i.putExtra("patientId", patientId)
                    i.putExtra("apptID",apptId)
                    i.putExtra("covidResult", value)
                    i.putExtra("symptomsActivityShowDialog", true)
                    val type = object : TypeToken<ArrayList<User?>?>() {}.type
                    var patientData: ArrayList<User>? = null
                    // patientData is parsed from this activity's intent and written back as JSON;
                    // it is left out when the incoming extra is absent.
                    if (intent.getStringExtra("patientData") != null) {
                        patientData = gson.fromJson(intent.getStringExtra("patientData"), type)
                    }
                    val bundle = Bundle()

                    if (patientData != null) {
                        i.putExtra("patientData", gson.toJson(patientData))
                    }
                    i.putExtras(bundle)
                    startActivityForResult(i, 0)
                }
            } else{
                // For a no-risk result, home opens only if this activity was not started with a
                // welcomePage extra; either way, the activity finishes below.
                if (intent == null || !intent.hasExtra("welcomePage")) {
                    val intent1 = Intent(this, HomeActivityNewLibraryModule::class.java)
                    startActivity(intent1)
                }
            }

            // Reached on every positive-button path except the pending-appointment one.
            finish()
        }

        builder.setNegativeButton(resources.getString(R.string.cancel))
        { _, _ ->

            val intent = Intent(this, HomeActivityNewLibraryModule::class.java)
            startActivity(intent)
            finish()

        }

        val dialog: AlertDialog = builder.create()
        dialog.show()

    }

    /**
     * Shown when Back cannot move to an earlier page, either on page one or after a result has
     * arrived. OK opens HomeActivityNewLibraryModule and finishes; Cancel closes the dialog and
     * leaves the user on the current page.
     */
    private fun createAlertDialog2(message: String) {

        val builder = AlertDialog.Builder(this)

        // Custom Alert Dialog Title
        val titleView = TextView(this)
        titleView.setText("Alert")
        titleView.setPadding(10, 10, 10, 10)
        titleView.gravity = Gravity.CENTER
        titleView.setTextColor(Color.parseColor("#46C38B"))
        titleView.textSize = 25f
        builder.setCustomTitle(titleView)

        builder.setMessage(message)
        builder.setCancelable(false)

        builder.setPositiveButton(resources.getString(R.string.ok))
        { _: DialogInterface?, _: Int ->

            var i : Intent? = null
            if(intent.hasExtra("registration1") || intent.hasExtra("registration2")) {

                i = Intent(this, HomeActivityNewLibraryModule::class.java)

            }else {

                i = Intent(this, HomeActivityNewLibraryModule::class.java)
            }

            startActivity(i)
            finish()

        }

        // Cancel restores the first-page counters if they were decremented before this dialog
        // opened.
        builder.setNegativeButton(resources.getString(R.string.cancel))
        { _: DialogInterface?, _: Int ->
            if (loop < 0) {
                loop = 0
                currentViewCount=1
            }
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()

    }

    @SuppressLint("SetTextI18n")
    private fun displaySymptomsList(count: Int, isComingBack: Boolean) {
        // Draws the page of three cards that starts at symptom index count. With isComingBack
        // true, each card's duration and severity highlights are restored from covidSymptomList;
        // with false they are cleared.
        textHeading!!.text = resources.getString(R.string.symptom_question)

        val scrollview = findViewById<View>(R.id.id_scroll1) as ScrollView
        // Scrolls to the top so the new page starts at its first card.
        scrollview.scrollTo(0, scrollview.top)


        // A card past the ninth symptom is made INVISIBLE, which keeps its space in the layout;
        // with nine symptoms and count 0, 3 or 6, all three cards are shown.
        if (count < dataDisplay!!.size) {
            findViewById<View>(R.id.card1).findViewById<LinearLayout>(R.id.id_duration).apply {
                resetAllDurationList(this, true, count, isComingBack)
            }
            findViewById<RelativeLayout>(R.id.card1).apply {
                resetAllSevernessColor(this, true, count, isComingBack)
            }
            findViewById<View>(R.id.card1).visibility = View.VISIBLE
            // The localized name is what the user reads; the English name in symptom_text1 is what
            // onClickDuration, onClickSevereness and changeScleonClickOfSmily use to find the DTO.
            val numberText = dataDisplay!![count].symptomsType
            val symptomsName = data!![count].symptomsType
            val tv = findViewById<View>(R.id.card1).findViewById<TextView>(R.id.symptom_text)
            val tvCode = findViewById<View>(R.id.card1).findViewById<TextView>(R.id.symptom_text1)
            tv.text = numberText
            tvCode.text = symptomsName
            adjustTextView(findViewById<View>(R.id.card1), tv)
            setCardForSmallerScreen(findViewById<View>(R.id.card1))
        } else {
            findViewById<View>(R.id.card1).visibility = View.INVISIBLE
        }


        // Example: count 3 fills the three cards with Tiredness, Aches and Runny Nose (indexes 3,
        // 4 and 5).
        val newcount: Int = count + 1
        if (newcount < dataDisplay!!.size) {
            findViewById<View>(R.id.card2).findViewById<LinearLayout>(R.id.id_duration).apply {
                resetAllDurationList(this, true, newcount, isComingBack)
            }
            findViewById<RelativeLayout>(R.id.card2).apply {
                resetAllSevernessColor(
                    this,
                    true,
                    newcount,
                    isComingBack
                )
            }
            findViewById<View>(R.id.card2).visibility = View.VISIBLE
            val numberText = dataDisplay!![newcount].symptomsType
            val tv = findViewById<View>(R.id.card2).findViewById<TextView>(R.id.symptom_text)
            tv.text = numberText

            val symptomsName = data!![newcount].symptomsType
            val tvCode = findViewById<View>(R.id.card2).findViewById<TextView>(R.id.symptom_text1)
            tvCode.text = symptomsName
            adjustTextView(findViewById<View>(R.id.card2), tv)
            setCardForSmallerScreen(findViewById<View>(R.id.card2))
        } else {
            findViewById<View>(R.id.card2).visibility = View.INVISIBLE
        }

        val newcount2 = newcount + 1
        if (newcount2 < dataDisplay!!.size) {
            findViewById<View>(R.id.card3).findViewById<LinearLayout>(R.id.id_duration).apply {
                resetAllDurationList(this, true, newcount2, isComingBack)
            }
            findViewById<RelativeLayout>(R.id.card3).apply {
                resetAllSevernessColor(
                    this,
                    true,
                    newcount2,
                    isComingBack
                )
            }
            findViewById<View>(R.id.card3).visibility = View.VISIBLE
            val numberText = dataDisplay!![newcount2].symptomsType
            val tv = findViewById<View>(R.id.card3).findViewById<TextView>(R.id.symptom_text)
            tv.text = numberText

            val symptomsName = data!![newcount2].symptomsType
            val tvCode = findViewById<View>(R.id.card3).findViewById<TextView>(R.id.symptom_text1)
            tvCode.text = symptomsName

            adjustTextView(findViewById<View>(R.id.card3), tv)
            setCardForSmallerScreen(findViewById<View>(R.id.card3))
        } else {
            findViewById<View>(R.id.card3).visibility = View.INVISIBLE
        }

    }

    /**
     * Normalizes the symptom entries, then rebuilds scaleList and historyList from all twelve
     * entries. It expects twelve entries with at least one answer on each location entry; a
     * shorter list or an empty answer list would throw.
     */
    private fun fillScaleList() {
        generateAllUnsetCovidSymptomsToDefault()
        scaleList.clear()
        historyList.clear()
        for (i in 0..11) {
            if (i < 9) {

                // For a symptom that was never tapped, this reads scale 0 and durationCode x, set
                // by the normalizing call above.
                val value = covidSymptomList!![i].scale

                val value1 = covidSymptomList!![i].durationCode

                val dto0 = CountScale()

                dto0.scaleValue = value

                dto0.durationType = value1


                scaleList.add(dto0)

            } else {

                val value = covidSymptomList!![i]
                // Only the first answer is read; the radio listener stores a one-element list.
                val value1 = value.answerList[0]

                // answerId is the reversed option number from getCorrespondingValue, so the
                // default fifth option gives "1".
                val str = value1.answerId.toString()

                historyList.add(str)

            }
        }
    }

    /**
     * Gives every symptom entry its covidId and English name again and replaces the unset markers.
     * A duration still notset gets durationCode x while duration itself stays notset, and a scale
     * still notset becomes 0. Example: an untouched Cough entry leaves with covidId 2,
     * durationCode x and scale 0.
     */
    private fun generateAllUnsetCovidSymptomsToDefault() {

        for (i in 0..8) {

            val dto = covidSymptomList!![i]
            // Removing and reinserting at i keeps the list order.
            covidSymptomList!!.removeAt(i)
            dto.covidId = i + 1

            val ch = data!![i]
            dto.covidName = ch.symptomsType

            if (dto.duration.equals("notset", true))
                dto.durationCode = "x"
            if (dto.scale.equals("notset", true))
                dto.scale = "0"

            covidSymptomList!!.add(i, dto)

        }

    }

    /**
     * Appends twelve default entries to covidSymptomList: nine symptoms marked notset with
     * durationCode A, and three location answers preset to the fifth option with answerId 1,
     * matching the radio button that populateLocationHistoryList checks by default. It appends
     * without clearing, so it relies on the list being empty, as onCreate makes it.
     */
    private fun generateCovidSymptomsList() {

        for (i in 0..11) {

            val dto = CovidSymptomDto()

            if (i < 9) {

                dto.covidId = i + 1

                val ch = data!![i]
                dto.covidName = ch.symptomsType

                dto.duration = "notset"
                dto.durationCode = "A"
                dto.scale = "notset"

            } else {

                val k = i - 9
                // Rebuilds the location lists on each of the three passes; only the English list
                // is read here.
                generateLocationHistory()
                dto.covidId = i + 1
                dto.covidName = locationHistoryArrayList!![k].question

                val cv = covidAnswers()
                // 1 is what getCorrespondingValue returns for option 5.
                cv.answerId = 1
                // options[4] is the fifth English option, the same one checked by default on
                // screen.
                cv.answerName = locationHistoryArrayList!![k].options[4]

                val ard: MutableList<covidAnswers> = mutableListOf()
                ard.add(cv)

                dto.answerList = ard


            }

            covidSymptomList!!.add(dto)

        }
    }

    /**
     * Builds the same twelve-entry layout as generateCovidSymptomsList, but presets every symptom
     * to duration 2daysorless, code A and scale 1 instead of the notset markers.
     */
    private fun generateCovidSymptomsList1() {

        for (i in 0..11) {

            val dto = CovidSymptomDto()

            if (i < 9) {

                dto.covidId = i + 1

                val ch = data!![i]
                dto.covidName = ch.symptomsType


                dto.duration = "2daysorless"
                dto.durationCode = "A"
                dto.scale = "1"

            } else {

                val k = i - 9
                generateLocationHistory()
                dto.covidId = i + 1
                dto.covidName = locationHistoryArrayList!![k].question

                val cv = covidAnswers()
                cv.answerId = 1
                cv.answerName = locationHistoryArrayList!![k].options[4]

                val ard: MutableList<covidAnswers> = mutableListOf()
                ard.add(cv)

                dto.answerList = ard


            }

            covidSymptomList!!.add(dto)

        }
    }

    /**
     * Builds the three location questions (patient, family member in the same house, region)
     * twice: English questions and options for the stored answers, and localized ones for display.
     * Each call replaces both companion lists, so code still holding the old lists keeps the old
     * objects.
     */
    private fun generateLocationHistory() {

        locationHistoryArrayList = ArrayList()
        locationHistoryArrayListDisplay = ArrayList()

        var patientHistory = LocationHistory()
        var patientHistory1 = LocationHistory()
        var familyHistory = LocationHistory()
        var familyHistory1 = LocationHistory()
        var regionHistory = LocationHistory()
        var regionHistory1 = LocationHistory()

        val history_option1 = resources.getString(R.string.history_option1)
        val history_option2 = resources.getString(R.string.history_option2)
        val history_option3 = resources.getString(R.string.history_option3)
        val history_option4 = resources.getString(R.string.history_option4)
        val history_option5 = resources.getString(R.string.history_option5)

        // All three questions share the same five English options in the same order, so option
        // index i means the same thing in each.
        val patientOptionsEn = ArrayList<String>()
        patientOptionsEn.add("Visited Foreign country in last 15 days")
        patientOptionsEn.add("Had contact with a Foreign returnee")
        patientOptionsEn.add("Travelled to a govt identified risky places (80 districts)")
        patientOptionsEn.add("Had contact with person/s travelled to govt identified risky places")
        patientOptionsEn.add("Visited/from Non Risky places/Self quarantine")

        val history1_option1 = resources.getString(R.string.history1_option1)
        val history1_option2 = resources.getString(R.string.history1_option2)
        val history1_option3 = resources.getString(R.string.history1_option3)
        val history1_option4 = resources.getString(R.string.history1_option4)
        val history1_option5 = resources.getString(R.string.history1_option5)

        val patientOptions = ArrayList<String>()
        patientOptions.add(history1_option1)
        patientOptions.add(history1_option2)
        patientOptions.add(history1_option3)
        patientOptions.add(history1_option4)
        patientOptions.add(history1_option5)


        patientHistory1.question = resources.getString(R.string.patient_loc_history)
        patientHistory1.options = patientOptions
        patientHistory.question = "Patient Location History"
        patientHistory.options = patientOptionsEn


        val familyOptionsEn = ArrayList<String>()
        familyOptionsEn.add("Visited Foreign country in last 15 days")
        familyOptionsEn.add("Had contact with a Foreign returnee")
        familyOptionsEn.add("Travelled to a govt identified risky places (80 districts)")
        familyOptionsEn.add("Had contact with person/s travelled to govt identified risky places")
        familyOptionsEn.add("Visited/from Non Risky places/Self quarantine")

        val history2_option1 = resources.getString(R.string.history2_option1)
        val history2_option2 = resources.getString(R.string.history2_option2)
        val history2_option3 = resources.getString(R.string.history2_option3)
        val history2_option4 = resources.getString(R.string.history2_option4)
        val history2_option5 = resources.getString(R.string.history2_option5)

        val familyOptions = ArrayList<String>()
        familyOptions.add(history2_option1)
        familyOptions.add(history2_option2)
        familyOptions.add(history2_option3)
        familyOptions.add(history2_option4)
        familyOptions.add(history2_option5)


        familyHistory1.question = resources.getString(R.string.family_loc_history)
        familyHistory1.options = familyOptions
        familyHistory.question = "Family member location history (living in the same house)"
        familyHistory.options = familyOptionsEn


        val regionOptionsEn = ArrayList<String>()
        regionOptionsEn.add("Visited Foreign country in last 15 days")
        regionOptionsEn.add("Had contact with a Foreign returnee")
        regionOptionsEn.add("Travelled to a govt identified risky places (80 districts)")
        regionOptionsEn.add("Had contact with person/s travelled to govt identified risky places")
        regionOptionsEn.add("Visited/from Non Risky places/Self quarantine")

        val regionOptions = ArrayList<String>()
        regionOptions.add(history_option1)
        regionOptions.add(history_option2)
        regionOptions.add(history_option3)
        regionOptions.add(history_option4)
        regionOptions.add(history_option5)


        regionHistory1.question = resources.getString(R.string.region_from)
        regionHistory1.options = regionOptions
        regionHistory.question = "Region Patient from"
        regionHistory.options = regionOptionsEn

        // The order patient, family, region is fixed; radio group ids 11 to 13 and DTO indexes 9
        // to 11 follow it.
        locationHistoryArrayList!!.add(patientHistory)
        locationHistoryArrayList!!.add(familyHistory)
        locationHistoryArrayList!!.add(regionHistory)

        locationHistoryArrayListDisplay!!.add(patientHistory1)
        locationHistoryArrayListDisplay!!.add(familyHistory1)
        locationHistoryArrayListDisplay!!.add(regionHistory1)

    }

    /**
     * Moves one page back. On page one, or on any page after a result has arrived, it shows the
     * data_val dialog instead. Otherwise it resets the answers on the page being left, drops both
     * counters by one and redraws the previous page with its saved highlights. Example: from page
     * three (loop 2), symptoms 6 to 8 are cleared and symptoms 3 to 5 are shown with their stored
     * choices.
     */
    private fun gotoBackView() {

        if (!covidCheckDone) {

            if (loop == 0) { createAlertDialog2(getString(R.string.data_val)); return }
            // Resets the page being left, not the one being returned to; on the location page
            // (loop 3), resetSymptomData returns at once, so the location answers survive.
            resetSymptomData(loop)
            loop--
            currentViewCount--
            toolBarText!!.text = resources.getString(R.string.covid_checker).toString() + "($currentViewCount/4)"
            if(loop < 0){ createAlertDialog2(getString(R.string.data_val)); return}
            // Switches from the location list back to the symptom cards; on a symptom page these
            // views already have these states.
            val symp = findViewById<LinearLayout>(R.id.symtoms_layout)
            val listBox = findViewById<LinearLayout>(R.id.id_check_box_layout)

            listBox.visibility = View.GONE
            symp.visibility = View.VISIBLE

            transitionLayout!!.startAnimation(anim_right_in)

            displaySymptomsList(loop * 3, true)

            // Done belongs to page four only.
            done!!.visibility = View.GONE
            next!!.visibility = View.VISIBLE

        }else{ createAlertDialog2(getString(R.string.data_val)); return}

    }

    /**
     * Switches to page four and, the first time only, builds one question label and one
     * five-option RadioGroup per location question inside the list box. Later visits show the
     * existing views, so earlier radio choices stay checked.
     */
    @SuppressLint("SetTextI18n")
    private fun populateLocationHistoryList() {

        val symp = findViewById<LinearLayout>(R.id.symtoms_layout)
        symp.visibility = View.GONE

        val inches = getScreenInches()
        Log.v("ScreenInches", "Screen inches: $inches")

        transitionLayout!!.startAnimation(anim_left_in)

        val listBox = findViewById<LinearLayout>(R.id.id_check_box_layout)
        listBox.visibility = View.VISIBLE

        textHeading!!.text = resources.getString(R.string.location_history)

        // Returning here after the first build keeps the existing views and their checked state
        // instead of adding a second set.
        if (isLocationHistoryshown)
            return

        generateLocationHistory()

        var linearLayoutParam: LinearLayout.LayoutParams

        for (index in 0 until locationHistoryArrayListDisplay!!.size) {

            val textQuestion = TextView(this)
            textQuestion.text = locationHistoryArrayListDisplay!![index].question
            textHeading!!.setTypeface(textQuestion.typeface, Typeface.BOLD)
            textHeading!!.setTextColor(Color.BLACK)
            textQuestion.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    linearLayoutParam = this
                    linearLayoutParam.setMargins(10, 0, 0, 0)
                }
            textQuestion.textSize = 16f
            listBox.addView(textQuestion)


            val radioGroup = RadioGroup(applicationContext)        // create the RadioGroup
            // Group ids 11, 12 and 13 encode the question index that the listener below reads
            // back.
            radioGroup.id = index + 11

            val s = locationHistoryArrayListDisplay!![index].options.size

            for (i in 0 until s) {
                val radioButton = RadioButton(this)                    // dynamically creating RadioButton and adding to RadioGroup.


                radioButton.text = locationHistoryArrayListDisplay!![index].options[i]
                // Button ids 1 to 5 are the option numbers the listener receives as checkedId.
                radioButton.id = i + 1
                radioButton.textSize = 12f
                // Below 5.1 inches, both the question and option text shrink.
                if (inches < 5.1) {
                    textQuestion.textSize = 12f
                    radioButton.textSize = 10f
                }

                // The fifth option starts checked. This is set before the listener exists, so no
                // callback fires and the DTO keeps the default from generateCovidSymptomsList.
                if (i == 4) {
                    radioButton.isChecked = true
                }

                val rprms = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT)
                rprms.setMargins(20, 0, 0, 0)

                radioButton.layoutParams = rprms

                radioGroup.addView(radioButton)

                // Set on every pass of the inner loop; each call replaces the previous listener
                // with the same handler.
                radioGroup.setOnCheckedChangeListener { group, checkedId ->

                    // Groups are numbered from 11, the location answers follow the 9 symptoms
                    val realIndex = group.id - 10

                    // realIndex 1 to 3 maps to list indexes 9 to 11.
                    val dto = covidSymptomList!![realIndex + 8]
                    covidSymptomList!!.removeAt(realIndex + 8)
                    val ard: MutableList<covidAnswers> = mutableListOf()

                    val cv = covidAnswers()
                    // The stored name comes from the English options even though the user picked a
                    // localized one. Example: checking option 1 in group 12 gives realIndex 2,
                    // list index 10, the first English family option and answerId 5.
                    cv.answerName = locationHistoryArrayList!![realIndex - 1].options[checkedId - 1]
                    cv.answerId = getCorrespondingValue(checkedId)

                    ard.add(cv)
                    dto.answerList = ard

                    covidSymptomList!!.add(realIndex + 8, dto)

                }

            }

            listBox.addView(radioGroup)

        }

        isLocationHistoryshown = true
    }

    // Maps the checked option (1..5) to its answer id in reverse order

    private fun getCorrespondingValue(value: Int): Int {

        if (value == 1)
            return 5

        if (value == 2)
            return 4

        if (value == 3)
            return 3

        // Any value outside 1 to 4, including 5, maps to 1.
        return if (value == 4) 2 else 1

    }

    /**
     * Clears one card's four duration labels to white; when backFlag is set and position is valid,
     * it highlights the label whose duration string matches the stored one. A stored notset
     * matches none, so an unanswered symptom shows no highlight, and click handlers pass -1 and
     * false to clear only.
     */
    private fun resetAllDurationList(container: LinearLayout, comingUp: Boolean, position: Int, backFlag: Boolean) {

        val dur1 = container.findViewById<TextView>(R.id.id_dur1)
        val dur2 = container.findViewById<TextView>(R.id.id_dur2)
        val dur3 = container.findViewById<TextView>(R.id.id_dur3)
        val dur4 = container.findViewById<TextView>(R.id.id_dur4)

        dur1.setBackgroundColor(resources.getColor(R.color.white))
        dur2.setBackgroundColor(resources.getColor(R.color.white))
        dur3.setBackgroundColor(resources.getColor(R.color.white))
        dur4.setBackgroundColor(resources.getColor(R.color.white))

        val getValue = if (backFlag && position != -1 && position < covidSymptomList!!.size)
            covidSymptomList!![position].duration
        else
            ""


        if (getValue.equals(Duration1, true)) {
            dur1.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(Duration2, true)) {
            dur2.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(Duration3, true)) {
            dur3.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(Duration4, true)) {
            dur4.setBackgroundColor(resources.getColor(R.color.highlight))
        }

        Log.v("Duration", "Duration is $getValue-- $position")

    }

    /**
     * Maps the tapped duration label to a one-letter code; any other view gives E.
     */
    private fun getDurationType(v: View): String {
        return when {
            v.id == R.id.id_dur1 -> "A"
            v.id == R.id.id_dur2 -> "B"
            v.id == R.id.id_dur3 -> "C"
            v.id == R.id.id_dur4 -> "D"
            else -> "E"
        }
    }

    /**
     * Turns a code back into the stored duration string, so tapping id_dur3 stores code C and
     * 1weekormore; unknown codes give E.
     */
    private fun getDurationText(s: String): String {
        return when (s) {
            "A" -> Duration1
            "B" -> Duration2
            "C" -> Duration3
            "D" -> Duration4
            else -> "E"
        }
    }

    /**
     * Searches linearly by covidName, ignoring case, and returns the first match or -1. The click
     * handlers index covidSymptomList with the result directly, so a card's symptom_text1 text
     * must match a stored name.
     */
    private fun getCovidIndex(proctoom: String): Int {
        for (index in 0 until covidSymptomList!!.size) {
            if (covidSymptomList!![index].covidName != null && covidSymptomList!![index].covidName.equals(proctoom, true)) {
                return index
            }
        }
        return -1
    }

    /* Reset Severness Containers*/
    private fun resetAllSevernessColor(container: RelativeLayout, comingUp: Boolean, position: Int, backFlag: Boolean) {

        // Looks up the seven severity labels of one card across five rows; rows 2 and 4 each hold
        // two labels.
        val sev11 = container.findViewById<View>(R.id.severness_layout_1)
            .findViewById<TextView>(R.id.id_severness_tv11)

        val sev21 = container.findViewById<View>(R.id.severness_layout_2)
            .findViewById<TextView>(R.id.id_severness_tv21)

        val sev22 = container.findViewById<View>(R.id.severness_layout_2)
            .findViewById<TextView>(R.id.id_severness_tv22)

        val sev31 = container.findViewById<View>(R.id.severness_layout_3)
            .findViewById<TextView>(R.id.id_severness_tv31)

        val sev41 = container.findViewById<View>(R.id.severness_layout_4)
            .findViewById<TextView>(R.id.id_severness_tv41)

        val sev42 = container.findViewById<View>(R.id.severness_layout_4)
            .findViewById<TextView>(R.id.id_severness_tv42)

        val sev51 = container.findViewById<View>(R.id.severness_layout_5)
            .findViewById<TextView>(R.id.id_severness_tv51)


        // Each row gets its own base color first, which removes any earlier highlight.
        sev11.setBackgroundColor(resources.getColor(R.color.sever56))

        sev21.setBackgroundColor(resources.getColor(R.color.sever34))
        sev22.setBackgroundColor(resources.getColor(R.color.sever34))

        sev31.setBackgroundColor(resources.getColor(R.color.sever78))

        sev41.setBackgroundColor(resources.getColor(R.color.sever78))
        sev42.setBackgroundColor(resources.getColor(R.color.sever78))


        sev51.setBackgroundColor(resources.getColor(R.color.sever910))


        // When restoring, the first label's base color switches to sever12, and the stored scale
        // is compared with each label's displayed text, ignoring case, with the first match
        // highlighted. Stored scales are 0, 3, 7, 10 or notset, so a label is highlighted only
        // when its text equals that string.
        val getValue = if (backFlag && position != -1 && position < covidSymptomList!!.size) {
            sev11.setBackgroundColor(resources.getColor(R.color.sever12))
            covidSymptomList!![position].scale
        } else
            ""


        if (getValue.equals(sev11.text.toString(), true)) {
            sev11.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(sev21.text.toString(), true)) {
            sev21.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(sev22.text.toString(), true)) {
            sev22.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(sev31.text.toString(), true)) {
            sev31.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(sev41.text.toString(), true)) {
            sev41.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(sev42.text.toString(), true)) {
            sev42.setBackgroundColor(resources.getColor(R.color.highlight))
        } else if (getValue.equals(sev51.text.toString(), true)) {
            sev51.setBackgroundColor(resources.getColor(R.color.highlight))
        }

    }

    /**
     * Computes the screen diagonal in inches from pixel size and dpi on each axis. Example: 1080
     * by 1920 pixels at 440 dpi gives about 2.45 by 4.36 inches and a diagonal of about 5.0, which
     * falls into the small-screen branches.
     */
    private fun getScreenInches(): Double {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val widthInches = metrics.widthPixels.toDouble() / metrics.xdpi.toDouble()
        val heightInches = metrics.heightPixels.toDouble() / metrics.ydpi.toDouble()
        val diagonalInches = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0))
        return diagonalInches
    }

    /**
     * Handles a tap on a duration label and receives the label itself. The label's parent must be
     * the card's duration LinearLayout and its grandparent the LinearLayout holding symptom_text1,
     * or the casts throw ClassCastException. It clears the row, highlights the tapped label and
     * writes the code and duration into the symptom's DTO.
     */
    fun onClickDuration(v: View){

        val parent3: View = v.parent as View
        val parent2: View = parent3.parent as View

        resetAllDurationList(parent3 as LinearLayout,false , -1,false)

        val tv1 = (parent2 as LinearLayout).findViewById<View>(R.id.symptom_text1) as TextView

        val tv: TextView = v as TextView
        tv.setBackgroundColor(resources.getColor(R.color.highlight))


        val proctoom = tv1.text.toString()


        val index = getCovidIndex(proctoom)

        // Removed by identity and reinserted at the same index, so the list order stays fixed.
        val dto = covidSymptomList!![index]

        covidSymptomList!!.remove(dto)

        dto.durationCode = getDurationType(v)
        dto.duration = getDurationText(getDurationType(v))

        covidSymptomList!!.add(index, dto)

        Log.v("Symt", "list :" + covidSymptomList)

    }

    // Click Events of Severaness View
    fun onClickSevereness(v: View){

        val parent1: View = v.parent as View
        val parent2: View = parent1.parent as View
        val parent3: View = parent2.parent as View
        val parent4: View = parent3.parent as View
        val parent5: View = parent4.parent as View
        val parent6: View = parent5.parent as View

        val tv1 = (parent4 as LinearLayout).findViewById<View>(R.id.symptom_text1) as TextView

        resetAllSevernessColor(parent6 as RelativeLayout,false , -1,false)

        val tv: TextView = v as TextView
        tv.setBackgroundColor(resources.getColor(R.color.highlight))

        val proctoom = tv1.text.toString()

        val index = getCovidIndex(proctoom)

        val dto = covidSymptomList!![index]

        covidSymptomList!!.remove(dto)

        // The score comes from the tapped label's text compared with the localized mild, moderate
        // and critical strings: 3, 7 and 10, and 0 for any other label.
        dto.scale = if(tv.text.toString() == resources.getString(R.string.mild)){"3"} else if(tv.text.toString() == resources.getString(R.string.moderate)){"7"} else if(tv.text.toString() == resources.getString(R.string.critical)){"10"} else {"0"}

        covidSymptomList!!.add(index, dto)

    }


//    Change severness box on click of smily images
    fun changeScleonClickOfSmily(v: View, value: Int){

        // The face image's parent8 is the symptom layout and parent10, two levels higher, is the
        // card; this is a shallower nesting than for the severity labels in onClickSevereness.
        val parent5: View = v.parent as View
        val parent6: View = parent5.parent as View
        val parent8 : View = parent6.parent as View
        val parent10: View = (parent8.parent as View).parent as View

        val symptomLayout = parent8 as LinearLayout
        val symtomText = symptomLayout.findViewById<View>(R.id.symptom_text) as TextView
        val symtomText1 = symptomLayout.findViewById<View>(R.id.symptom_text1) as TextView

        resetAllSevernessColor(parent10 as RelativeLayout,false , -1,false)

        // Picks this face's label through getSevernessTextView and scores it in the same way as
        // onClickSevereness.
        val tv1: TextView = getSevernessTextView(value, symptomLayout, symtomText1.text.toString())
        tv1.setBackgroundColor(resources.getColor(R.color.highlight))

        val proctoom = symtomText1.text.toString()

        val index = getCovidIndex(proctoom)

        val dto = covidSymptomList!![index]

        covidSymptomList!!.remove(dto)

        dto.scale = if(tv1.text.toString() == resources.getString(R.string.mild)){"3"} else if(tv1.text.toString() == resources.getString(R.string.moderate)){"7"} else if(tv1.text.toString() == resources.getString(R.string.critical)){"10"} else {"0"}

        covidSymptomList!!.add(index, dto)

    }

    /**
     * Returns the scale of the last entry whose name matches, ignoring case, or 1 when none does.
     */
    private fun getSevernessofSymptoms(proctoom: String): String {

        var scale = "1"

        for (index in 0 until covidSymptomList!!.size) {
            if (covidSymptomList!![index].covidName.equals(proctoom, true))
                scale = covidSymptomList!![index].scale
        }

        return scale

    }

    /**
     * Maps a face number from 1 to 5 to a severity label in the card. Rows 2 and 4 hold two labels
     * each: if the stored scale equals the first label's text, the second label is returned,
     * otherwise the first. Any other value returns a new TextView that is not in the layout, so
     * highlighting it changes nothing on screen.
     */
    private fun getSevernessTextView(value: Int, linearLayout: LinearLayout, symptom: String): TextView {

        val s = TextView(this)

        when (value) {
            1 -> {

                val sev = getSevernessofSymptoms(symptom)

                return linearLayout.findViewById(R.id.id_severness_tv11)

            }

            2 -> {


                val sev = getSevernessofSymptoms(symptom)
                val s21 = linearLayout.findViewById<TextView>(R.id.id_severness_tv21)

                val s22 = linearLayout.findViewById<TextView>(R.id.id_severness_tv22)

                return if (sev.equals(s21.text.toString(), true)) {
                    s22
                } else
                    s21
            }

            3 -> {

                val sev = getSevernessofSymptoms(symptom)
                val s31 = linearLayout.findViewById<TextView>(R.id.id_severness_tv31)
                Log.v("Severness111", "sev:$sev")
                return s31

            }

            4 -> {


                val sev = getSevernessofSymptoms(symptom)

                val s41 = linearLayout.findViewById<TextView>(R.id.id_severness_tv41)
                val s42 = linearLayout.findViewById<TextView>(R.id.id_severness_tv42)

                return if (sev.equals(s41.text.toString(), true)) {
                    s42
                } else
                    s41

            }


            5 -> {

                val sev = getSevernessofSymptoms(symptom)

                return linearLayout.findViewById(R.id.id_severness_tv51)

            }


        }


        return s
    }

    // Click on Smily
    fun onClickSmily(v: View){

        Log.v("onClickSmilyTest" , "v1: ${v.rootView.id}-->${v.id}")
        Log.v("onClickSmilyTest" , "v2: ${v.rootView.rootView.id}")

        // Only faces 1, 3 and 5 are handled; taps on other ids do nothing.
        if(v.id == R.id.sever_image1){

            changeScleonClickOfSmily(v, 1)

        }

        if(v.id == R.id.sever_image3){

            changeScleonClickOfSmily(v, 3)

        }

        if(v.id == R.id.sever_image5){

            changeScleonClickOfSmily(v, 5)
        }

    }



    /**
     * Puts the three symptom entries of page j back to notset with code A. Example: j 1 resets
     * indexes 3, 4 and 5. A j of 3 is the location page and is left alone; gotoBackView calls this
     * only with loop values 1 to 3.
     */
    private fun resetSymptomData(j: Int) {
        if(j==3){
            return
        }
        var k: Int
        var h: Int
        k = 0
        h = j * 3
        k = h
        h += 3
        while (k < h) {

            val dto = covidSymptomList!![k]
            covidSymptomList!!.removeAt(k)

            dto.duration = "notset"
            dto.durationCode = "A"
            dto.scale = "notset"

            covidSymptomList!!.add(k, dto)

            k++
        }

    }

    /**
     * Loads the animations and views, creates the empty answer list and wires Help, Settings and
     * Next. The lists that depend on resources are built on the UI thread after a 200 ms sleep on
     * a worker thread, and any exception thrown there is caught and dropped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid)

        alpha = AnimationUtils.loadAnimation(this, R.anim.single_blink)
        anim_left_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
        anim_left_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
        anim_right_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
        anim_right_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right)

        transitionLayout = findViewById(R.id.symtoms_layout)
        next = findViewById(R.id.id_next)
        done = findViewById(R.id.id_btn_done)

        done!!.setVisibility(View.GONE)

        // Starts empty and is filled by generateCovidSymptomsList in the delayed block below.
        covidSymptomList = ArrayList<CovidSymptomDto>()

        patientId = intent.getStringExtra("patientId")

        textHeading = findViewById(R.id.id_text_heading)
        toolBarText = findViewById(R.id.header)
        iv_settings = findViewById(R.id.iv_settings)
        iv_help = findViewById(R.id.iv_help)
        iv_help!!.setOnClickListener {

            val intent=Intent(this, HelpActivity::class.java)

            // Page four is the location page, so help opens in location mode there.
            if(currentViewCount==4)
                intent.putExtra("type","location")
            else
                intent.putExtra("type","symptom")

            startActivity(intent)
        }

        Thread(Runnable {

            // Until this delay ends and the block runs, data is still null and page one is not
            // drawn.
            SystemClock.sleep(200)
            this@CovidActivityKot.runOnUiThread(java.lang.Runnable {
                try {

                    // Sets the heading to 12 sp on screens under 5.1 inches and to 17 sp
                    // otherwise.
                    if (getScreenInches() < 5.1) {
                        textHeading!!.textSize = 12f
                    } else {
                        textHeading!!.textSize = 17f
                    }
                    textHeading!!.setTypeface(textHeading!!.typeface, Typeface.BOLD)
                    textHeading!!.setTextColor(Color.BLACK)

                    // The order matters: generateCovidSymptomsList reads data, which
                    // generateSymptomsList fills.
                    generateSymptomsList()
                    generateCovidSymptomsList()

                } catch (err: Exception) {

                }
            })

        }).start()


        // Example: on start this shows the covid_checker text followed by (1/4).
        toolBarText!!.text = resources.getString(R.string.covid_checker).toString() + "($currentViewCount/4)"

        iv_settings!!.setOnClickListener {
            val newIntent = Intent(this, SettingsActivity::class.java)
            startActivity(newIntent)
            // Opening settings closes this activity, which drops the answers given so far.
            finish()
        }

        // Advances one page. Example: the first tap sets loop 1 and count 3 and draws symptoms 3
        // to 5; the third tap sets loop 3 and count 9, which skips the card drawing and opens the
        // location page instead.
        next!!.setOnClickListener(View.OnClickListener { v ->

            loop++
            currentViewCount++
            toolBarText!!.text = resources.getString(R.string.covid_checker).toString() + "($currentViewCount/4)"
            count = loop * 3

            if (count < 9) {
                v.startAnimation(alpha)
                transitionLayout!!.startAnimation(anim_left_in)
                displaySymptomsList(count, false)
            }

            // A count above the last symptom index (8) means page four.
            if (count > data!!.size - 1) {

                populateLocationHistoryList()

                done!!.setVisibility(View.VISIBLE)
                next!!.setVisibility(View.GONE)

                // Attached each time page four is entered from Next, replacing any earlier
                // listener.
                done!!.setOnClickListener(View.OnClickListener { v ->

                    v.startAnimation(alpha)

                    // Runs before either branch, so the unset markers are already replaced when
                    // the list is serialized.
                    fillScaleList()

                    if (!covidCheckDone) {

                        // On the first Done, the answers go to HomeActivityNewLibraryModule as
                        // request 0, and the risk result comes back in onActivityResult.
                        val intent = Intent(this@CovidActivityKot, HomeActivityNewLibraryModule::class.java)
                        val gson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
                        intent.putExtra("symptomsData", gson.toJson(covidSymptomList))
                        intent.putExtra("patientId", patientId)
                        intent.putExtra("coronaCheck", true)
                        val type = object : TypeToken<ArrayList<User?>?>() {}.type
                        if (this@CovidActivityKot.intent.getStringExtra("patientData") != null) {
                            userInfo = gson.fromJson(
                                this@CovidActivityKot.intent.getStringExtra("patientData"),
                                type
                            )
                        }
                        if (userInfo != null) {
                            intent.putExtra("patientData", gson.toJson(userInfo))
                        }
                        startActivityForResult(intent, 0)
                    } else {
                        // After a result has arrived, Done rebuilds the localized message for the
                        // stored result, adds covidResultMessage after a blank line when it is
                        // present, and reopens the result dialog; any value other than 0 and 1 is
                        // treated as 2.
                        if (covidResultValue == 0) {
                            var message: String = (resources.getString(R.string.covid_alert_not_risk))
                            if (covidResultMessage != null) {
                                if (covidResultMessage!!.isNotEmpty()) {
                                    // trimIndent strips the shared leading indent, so the text
                                    // starts at the message and keeps the blank line between the
                                    // two parts.
                                    message = """
                                    $message
                                    
                                    ${covidResultMessage}
                                """.trimIndent()
                                }
                            }
                            createAlertDialog(message, 0, apptId)
                        } else if (covidResultValue == 1) {
                            var message = (resources.getString(R.string.covid_alert_expose_risk))
                                .trimIndent()
                            if (covidResultMessage != null) {
                                if (covidResultMessage!!.isNotEmpty()) {
                                    message = """
                                    $message
                                    
                                    ${covidResultMessage}
                                """.trimIndent()
                                }
                            }
                            createAlertDialog(message, 1, apptId)
                        } else {
                            var message = (resources.getString(R.string.covid_alert_risk))
                                .trimIndent()
                            if (covidResultMessage != null) {
                                if (covidResultMessage!!.isNotEmpty()) {
                                    message = """
                                    $message
                                    
                                    ${covidResultMessage}
                                """.trimIndent()
                                }
                            }
                            createAlertDialog(message, 2, apptId)

                        }
                    }

                })
            }
        })

    }

    /**
     * Below 4.9 inches, the severity row is fixed at 150; LayoutParams height is in pixels, so its
     * physical size varies with screen density.
     */
    private fun setCardForSmallerScreen(v: View) {

        if (getScreenInches() < 4.9) {
            val linSeverness = v.findViewById<View>(R.id.id_severness_linear) as LinearLayout

            val lp: LinearLayout.LayoutParams = linSeverness.layoutParams as LinearLayout.LayoutParams

            lp.height = 150

            linSeverness.layoutParams = lp
        }
    }

    /**
     * The settings item is consumed with no action; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Back does not call super, so the system back action does not close the activity directly;
     * gotoBackView decides what happens.
     */
    override fun onBackPressed() {
        gotoBackView()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Applies the saved locale to the override configuration on API 21 to 25
     * @param overrideConfiguration
     */
    public override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && overrideConfiguration != null) {
            setLocale(overrideConfiguration)
        }
        // Called after the locale is applied, so super receives the changed configuration.
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Method to set locale
     * @param overrideConfiguration
     */
    private fun setLocale(overrideConfiguration: Configuration) {
        // The Locale is built from the saved preference and is also made the JVM default.
        val locale = Locale(App.appComponent.sharedPreferences().savedLocale)
        Locale.setDefault(locale)

        val resources = resources

        val displayMetrics = resources.displayMetrics

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            overrideConfiguration.setLocale(locale)
        } else {
            overrideConfiguration.locale = locale
        }
        // Up to API 24, the activity's resources are updated in place with the override
        // configuration.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            applicationContext.createConfigurationContext(overrideConfiguration)
        } else {
            resources.updateConfiguration(overrideConfiguration, displayMetrics)
        }
    }

    /**
     * Method to set base locale
     * @param context
     */
    private fun updateBaseContextLocale(context: Context): Context {
        // Called from attachBaseContext only when a locale is saved; API 24 and up get a new
        // configuration context, while older versions update resources in place.
        val locale = Locale(App.appComponent.sharedPreferences().savedLocale)
        Locale.setDefault(locale)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else updateResourcesLocaleLegacy(context, locale)
    }

    /**
     * Method to set locale if higher Android OS version
     * @param context,locale
     */
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        // This configuration object belongs to the context's resources and is changed in place
        // before the new context is created from it.
        val configuration = context.resources.configuration
        val displayMetrics = context.resources.displayMetrics

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        } else {
            configuration.locale = locale
            context.resources.updateConfiguration(configuration, displayMetrics)
        }
        return context
    }

    /**
     * @param context,locale
     */
    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val resources = context.resources

        val configuration = resources.configuration
        // Changes and reapplies the existing configuration, then returns the same context.
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context
    }

    /**
     * @param newBase
     */
    protected override fun attachBaseContext(newBase: Context) {
        // Keeps the context as received, before any locale or Restring wrapping.
        primaryBaseContext = newBase
        var localeContext = newBase
        // Only a non-empty saved locale rewrites the context.
        if (App.appComponent.sharedPreferences().savedLocale != "")
            localeContext = updateBaseContextLocale(newBase)

        // Restring wraps whichever context results, so string lookups go through it in both cases.
        super.attachBaseContext(Restring.wrapContext(localeContext))

    }

    /**
     * Handles only RESULT_OK. For request 0, a covidResult extra stores the result and shows the
     * result dialog without finishing, while an exitConsult extra or anything else sends the user
     * home and finishes. Request 1 goes home and finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == 0) {

                // data must be non-null for a RESULT_OK result on request 0, or this throws.
                if (data!!.hasExtra("covidResult")) {
                    covidCheckDone = true
                    // covidResultValue arrives as a string and is parsed as an int; 0 and 1 are
                    // matched, and anything else is treated as 2.
                    val result = data.getStringExtra("covidResultValue")
                    if (result!!.toInt() == 0)
                    {
                        covidResultValue = 0
                        // An apptId extra is required in every branch and is stored for later Done
                        // taps.
                        this.apptId = data.getStringExtra("apptId")!!
                        var message = "You are not at risk for COVID-19"
                        // A non-empty covidResultMessage replaces the default English message
                        // entirely and is kept for later Done taps, where it is placed under the
                        // localized text.
                        if(data.hasExtra("covidResultMessage")) {
                            if (data.getStringExtra("covidResultMessage")!!.length > 0){
                                covidResultMessage = data.getStringExtra("covidResultMessage")
                                """
                                ${message}
                                
                                ${data.getStringExtra("covidResultMessage")}
                                """.trimIndent()
                                message = data.getStringExtra("covidResultMessage")!!
                            }
                        }

                        createAlertDialog(message, 0, data.getStringExtra("apptId")!!)
                    }
                    else if (data.getStringExtra("covidResultValue")!!.toInt() == 1) {
                        covidResultValue = 1
                        this.apptId = data.getStringExtra("apptId")!!
                        var message = "You may be at risk of being exposed to COVID-19  - " +
                                "(Corona Virus).\n" + "Click next to consult a doctor for free"

                        if(data.hasExtra("covidResultMessage")) {
                            if (data.getStringExtra("covidResultMessage")!!.length > 0){
                                covidResultMessage = data.getStringExtra("covidResultMessage")

                                """
                                You may be at risk of being exposed to COVID-19  - (Corona Virus).
                                Click next to consult a doctor for free
                                
                                ${data.getStringExtra("covidResultMessage")}
                                """.trimIndent()
                                message = data.getStringExtra("covidResultMessage")!!
                            }
                        }
                        createAlertDialog(message, 1, data.getStringExtra("apptId")!!)
                    } else {
                        covidResultValue = 2
                        this.apptId = data.getStringExtra("apptId")!!
                        var message = "You may require further testing to determine if you have been exposed to COVID-19 - (Corona Virus).\nClick next to consult a doctor for free"
                        if(data.hasExtra("covidResultMessage")) {
                            if (data.getStringExtra("covidResultMessage")!!.length > 0){
                                covidResultMessage = data.getStringExtra("covidResultMessage")
                                """
                                ${message}
                                
                                ${data.getStringExtra("covidResultMessage")}
                                """.trimIndent()
                                message = data.getStringExtra("covidResultMessage")!!
                            }
                        }
                        createAlertDialog(message, 2, data.getStringExtra("apptId")!!)
                    }

                    // Returning skips finish(), so the result dialog stays up over this activity.
                    return

                }else if(data.hasExtra(getString(R.string.exitConsult))) {

                    // Home opens unless this activity was started with a welcomePage extra;
                    // finish() below runs in every request-0 branch that reaches it.
                    if (intent == null || !intent.hasExtra("welcomePage")) {
                        val intent1 = Intent(this, HomeActivityNewLibraryModule::class.java)
                        startActivity(intent1)
                    }

                }else{
                    val intent = Intent(this,HomeActivityNewLibraryModule::class.java)
                    startActivity(intent)
                }

                finish()


            } else if (requestCode == 1) {

                var intent:Intent? = null

                if(getIntent()!=null&&getIntent().hasExtra("registration2")) {
                  intent = Intent(this, HomeActivityNewLibraryModule::class.java)
                }else{
                    intent = Intent(this, HomeActivityNewLibraryModule::class.java)
                }
                startActivity(intent)
                finish()
            }

        }

    }

}
