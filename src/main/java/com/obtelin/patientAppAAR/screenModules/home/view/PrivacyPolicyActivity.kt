/*
 * Lets the user read the privacy policy in one of several languages stored in the local database
 * and accept it. getLanguageData queries every PrivacyMaster on a worker thread, fills the shared
 * lists, picks the record whose languageId is "en" as the default, and posts "success". The
 * observer in onCreate then fills the spinner with language names and shows the default language's
 * items through LanguageAdapter. Choosing another language swaps the RecyclerView to that record's
 * items. Accepting stores the flag and moves on to PermissionActivity.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.PrivacyItem
import com.obtelin.patientAppAAR.commons.data.local.PrivacyMaster
import com.obtelin.patientAppAAR.screenModules.splash.PermissionActivity
import java.util.concurrent.Executors

class PrivacyPolicyActivity : AppCompatActivity() {
    private var spinner: Spinner? = null
    private var recyclerView: RecyclerView? = null
    private var languageAdapter: LanguageAdapter? = null
    private lateinit var agreeButton: Button

    /**
     * These lists and defaultSelectedLang are written on the executor thread in getLanguageData.
     * The main thread reads them only after the LiveData value arrives.
     */
    private var privacyItemList = arrayListOf<PrivacyItem>()
    private var languageList = arrayListOf<PrivacyMaster>()
    private var languageViewList = arrayListOf<String>()
    private var defaultSelectedLang = ""
    var context: Context? = null


    override fun onBackPressed() {

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        context = this@PrivacyPolicyActivity
        spinner = findViewById(R.id.spinner_language)
        agreeButton = findViewById(R.id.privacy_accept_button)

        recyclerView = findViewById(R.id.language_tab)
        val atb=getLanguageData()
        // postValue delivers on the main thread. Because the observer is bound to this activity's
        // lifecycle, the UI is built only while the screen is active.
        atb.observe(this, object :Observer<String>{
            override fun onChanged(t: String?) {
                if(t!=null && t.isNotEmpty())
                {
                    // "success" is the only value getLanguageData ever posts, so this branch runs
                    // once per load.
                    if(t.equals("success",true))
                    {
                        //bind data to spinner list
                        // Creating adapter for spinner
                        val dataAdapter = ArrayAdapter(
                            this@PrivacyPolicyActivity,
                            android.R.layout.simple_spinner_dropdown_item,
                            languageViewList
                        )

                        // attaching data adapter to spinner
                        spinner!!.adapter = dataAdapter

                        //this is to make spinner item selected dynamic on page open
                        for (itemPos in 0 until languageViewList.size)
                        {
                            // The loop does not stop at the first match, so if two languages share
                            // a name, the later position is selected.
                            if(defaultSelectedLang.equals(languageViewList.get(itemPos)))
                            {
                                spinner!!.setSelection(itemPos)
                            }
                        }

                        // The initial list is the "en" record's items, or an empty list if there
                        // is no such record.
                        languageAdapter = LanguageAdapter(privacyItemList)
                        recyclerView!!.setHasFixedSize(true)
                        recyclerView!!.layoutManager = LinearLayoutManager(this@PrivacyPolicyActivity)
                        recyclerView!!.adapter = languageAdapter

                    }
                }
            }
        })

        // Handling Spinner Selection
        spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The displayed name is matched case-insensitively against languageName, for
                // example "english" matches "English". Each match rebuilds the adapter, so with
                // duplicate names the last record wins.
                val selectedLanguage: String = spinner!!.getSelectedItem().toString()
                if(languageList.isNotEmpty())
                {
                    for (itemPos in 0 until languageList.size) {
                        if (languageList.get(itemPos). languageName.equals(selectedLanguage, true)) {
                            // The item list of the matched language replaces the shared list. From
                            // then on, privacyItemList follows the spinner choice rather than the
                            // default.
                            privacyItemList = (languageList.get(itemPos). privacyItemList as ArrayList<PrivacyItem>?)!!
                            languageAdapter = LanguageAdapter(privacyItemList)
                            recyclerView!!.setHasFixedSize(true)
                            recyclerView!!.layoutManager = LinearLayoutManager(context)
                            recyclerView!!.adapter = languageAdapter
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Handling Agree Button Click
        agreeButton.setOnClickListener {
            // Acceptance is written before PermissionActivity is launched. Finishing removes this
            // screen, so going back from the permission screen does not return here.
            App.appComponent.sharedPreferences().isPolicyAccepted = true
            val intent =
                Intent(this@PrivacyPolicyActivity, PermissionActivity::class.java)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Binds each PrivacyItem to one row showing a title and a description. The list is handed over
     * whole, and a new adapter is created for every language change instead of updating this one.
     */
    class LanguageAdapter(private val languageList: List<PrivacyItem>) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

        class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var textViewTitle: TextView = v.findViewById(R.id.privacy_item_title)
            var textViewDescription: TextView = v.findViewById(R.id.privacy_item_description)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.privacy_policy_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.textViewDescription.setClickable(true)
            // LinkMovementMethod makes anchors parsed from HTML tappable within the TextView.
            holder.textViewDescription.setMovementMethod(LinkMovementMethod.getInstance())

            // Rows are recycled, so a missing title or description is set to an empty string
            // explicitly. Otherwise the text of the row's earlier item would remain visible.
            if(languageList.isNotEmpty() && !languageList.get(position).title.isNullOrEmpty())
            {
                holder.textViewTitle.text = languageList.get(position).title
            }
            else
            {
                holder.textViewTitle.text = ""
            }
            if(languageList.isNotEmpty() && !languageList.get(position).description.isNullOrEmpty())
            {

                //to parse HTML string, first check that string contains <a tag
                if(languageList.get(position).description!!.contains("<a"))
                {
                    // The two-argument fromHtml with a mode flag exists from API 24 (N) onward.
                    // Older devices use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.textViewDescription.text =  Html.fromHtml(languageList.get(position). description,  Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        holder.textViewDescription.text = Html.fromHtml(languageList.get(position). description)
                    }
                }
                else
                {
                    holder.textViewDescription.text = languageList.get(position). description
                }
            }
            else
            {
                holder.textViewDescription.text = ""
            }
        }

        override fun getItemCount(): Int {
            return languageList.size
        }
    }

    /**
     * Returns the LiveData immediately and runs the database query on a freshly created
     * single-thread executor. The caller learns that the shared lists are ready only through the
     * posted value.
     */
    private fun getLanguageData(): MutableLiveData<String> {
        val atb = MutableLiveData<String>()
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(object :Runnable{
            override fun run() {
                languageList = App.appComponent.appDatabase().privacyMasterDao().getAllPrivacyMasterList() as ArrayList<PrivacyMaster>

                if(languageList.isNotEmpty())
                {
                    for (itemPos in 0 until languageList.size)
                    {
                        // The language id is compared case-insensitively. If more than one record
                        // has "en", the last one sets the default list and name.
                        if(languageList.get(itemPos).languageId.equals("en",true))
                        {
                            privacyItemList = (languageList.get(itemPos). privacyItemList as ArrayList<PrivacyItem>?)!!
                            defaultSelectedLang = languageList.get(itemPos). languageName!!
                        }

                        // Every record's name is appended in database order, English included.
                        // Spinner positions therefore line up with languageList indexes.
                        languageViewList.add(languageList.get(itemPos).languageName!!)
                    }
                }
                // The value is posted even when the table is empty. In that case the observer sets
                // up an empty spinner and an empty list.
                atb.postValue("success")
            }
        })
        // shutdown() does not cancel the task already submitted. It only refuses new tasks, which
        // lets the worker thread end once the query finishes.
        executor.shutdown()
        return atb
    }
}
