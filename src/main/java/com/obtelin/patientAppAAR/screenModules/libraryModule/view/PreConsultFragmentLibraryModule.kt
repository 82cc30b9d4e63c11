/*
 * Collects a pre-consultation form: a grid of vitals, symptoms picked from a chip group into a
 * selected list, and a reason for visit. Vitals are built synchronously from resources, while
 * symptoms arrive later through the view model's LiveData and become chips. Tapping a chip moves
 * its item from the master list into the selected list, and changeChipList moves it back. The two
 * lists, the chip group and the symptom adapter are shared state, so onCreateView must run before
 * either path touches them. Saving hands the form to the view model and replaces this screen with
 * the doctor list.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory
import javax.inject.Inject

class PreConsultFragmentLibraryModule : Fragment() {
    /**
     * Two-column grid for the vitals, set in onCreateView; viewManager2 is a single-column grid
     * for the selected symptoms.
     */
    private lateinit var viewManager1: RecyclerView.LayoutManager
    /**
     * Filled from the "consultType" argument, or from the activity intent when that argument is
     * missing.
     */
    private var consultType: String = ""
    private lateinit var viewManager2: RecyclerView.LayoutManager
    private lateinit var viewAdapter1: RecyclerView.Adapter<*>
    private lateinit var viewAdapter2: RecyclerView.Adapter<*>
    private lateinit var recyclerViewVitals : RecyclerView
    private lateinit var recyclerViewSymptoms : RecyclerView
    /**
     * Symptom items are moved between the master list (shown as chips) and the selected list
     * (shown in recyclerViewSymptoms), not copied; vitalsMasterItemList is only ever filled once.
     */
    private lateinit var vitalsMasterItemList : ArrayList<PreConsultData>
    private lateinit var symptomsMasterItemList : ArrayList<PreConsultData>
    private lateinit var symptomsSelectedItemList : ArrayList<PreConsultData>
    private lateinit var saveButton: Button
    private lateinit var chipGroup : ChipGroup
    lateinit var patientId: String
    private lateinit var userList : ArrayList<User>
    /**
     * Holds the attach-files view in a process-wide object, so it is reachable as
     * PreConsultFragmentLibraryModule.preconsult.mAttachfiles; each onCreateView overwrites it.
     */
    object preconsult{
        lateinit var mAttachfiles: TextView
    }
    private lateinit var reasonForVisit: TextInputEditText
    private var user: User? = null
    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory
    @Inject
    lateinit var glideRequestManager: RequestManager
    private val component: LibraryComponent by lazy { LibraryComponentManager.libraryComponent() }
    /**
     * Reads viewModelFactory lazily, so the first access must come after component.inject(this).
     */
    private val viewModel: LibraryViewModel by lazy { ViewModelProviders.of(this, viewModelFactory)[LibraryViewModel::class.java] }
    companion object{
        fun newInstance():PreConsultFragmentLibraryModule{
            return PreConsultFragmentLibraryModule()
        }
    }

    /**
     * pos indexes symptomsSelectedItemList. For selected [Fever, Cough] and pos 0, Fever's input
     * is cleared and it is appended to the master list, leaving selected [Cough]. The chip group
     * is then rebuilt from the whole master list, so Fever's chip reappears last.
     */
    fun changeChipList(pos: Int){
        symptomsSelectedItemList[pos].itemInput = ""
        symptomsMasterItemList.add(symptomsSelectedItemList[pos])
        symptomsSelectedItemList.removeAt(pos)
        // A new adapter is built over the same list object instead of notifying the old one of the
        // change.
        viewAdapter2= PreConsultAdapterLibraryModule(context,2,this@PreConsultFragmentLibraryModule,
            symptomsSelectedItemList,user)
        recyclerViewSymptoms.setHasFixedSize(true)
        recyclerViewSymptoms.layoutManager = viewManager2
        recyclerViewSymptoms.adapter = viewAdapter2
        // createChipSet only appends, so the group must be emptied first or every chip would be
        // duplicated.
        this@PreConsultFragmentLibraryModule.chipGroup.removeAllViews()
        createChipSet(symptomsMasterItemList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before anything reads viewModel, because the lazy view model needs the injected
        // factory.
        component.inject(this)
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme1)
        // The cloned inflater makes the layout use AppTheme1 whatever theme the host activity has.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        val root = localInflater.inflate(R.layout.pre_consult_detail,container,false)
        // toString() on a null string gives the text "null", so a missing argument arrives here as
        // "null"; this is why consultType is later compared against "null".
        patientId = arguments?.getString("patientId").toString()
        consultType = arguments?.getString("consultType").toString()
        viewManager1 = GridLayoutManager(context,2)
        viewManager2 = GridLayoutManager(context,1)
        recyclerViewVitals = root.findViewById(R.id.vitals_tab)
        recyclerViewSymptoms = root.findViewById(R.id.symptoms_tab)
        saveButton = root.findViewById(R.id.consult_submit_button)
        preconsult.mAttachfiles=root.findViewById(R.id.attachfiles)
        chipGroup = root.findViewById(R.id.chipGroup)
        reasonForVisit = root.findViewById(R.id.reason_for_visit_et)
        chipGroup.isSingleSelection = true
        vitalsMasterItemList = ArrayList<PreConsultData>()
        symptomsMasterItemList = ArrayList<PreConsultData>()
        symptomsSelectedItemList = ArrayList<PreConsultData>()
        vitalsMasterItemList.addAll(viewModel.addVitalsMaster(resources))
        // The request is made before observing. Any value the view model has already posted still
        // reaches the observer, because LiveData passes its latest value to a newly active
        // observer.
        viewModel.getSymptomsList_2()
        initSymptomsListener()
        // A missing "patientData" also turns into the text "null", which is not empty, so the cast
        // is still attempted. A null or wrongly typed value throws, and the catch falls back to an
        // empty list.
        userList = try{
            if(!arguments?.get("patientData").toString().isNullOrEmpty())
                arguments?.getSerializable("patientData") as ArrayList<User>
            else ArrayList<User>()
        }catch (e :Exception){
            ArrayList<User>()
        }

        // Only the first patient in the list is passed to the adapters.
        if(userList.size > 0){
            user = userList[0]
        }
        if(consultType.isNullOrEmpty() || consultType.equals("null")){
            try {
                // The !! throws when the fragment has no activity, and the catch leaves
                // consultType unchanged; a missing intent extra again becomes "null".
                consultType = activity?.intent!!.getStringExtra("consultType").toString()
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
        // 1 is passed for the vitals adapter and 2 for the selected-symptoms adapter.
        viewAdapter1 = PreConsultAdapterLibraryModule(context,1,this@PreConsultFragmentLibraryModule,vitalsMasterItemList,user)
        recyclerViewVitals.setHasFixedSize(true)
        recyclerViewVitals.layoutManager = viewManager1
        recyclerViewVitals.adapter = viewAdapter1
        viewAdapter2= PreConsultAdapterLibraryModule(context,2,this@PreConsultFragmentLibraryModule,
            symptomsSelectedItemList,user)
        recyclerViewSymptoms.setHasFixedSize(true)
        recyclerViewSymptoms.layoutManager = viewManager2
        recyclerViewSymptoms.adapter = viewAdapter2
        viewModel.getDoctorList()
        // The document list is added on top of this fragment and put on the back stack, so
        // pressing back returns to this form with its entries intact.
        preconsult.mAttachfiles.setOnClickListener {

            HomeActivityNewLibraryModule.Title.mheader.text = resources.getString(R.string.doc_list)
            val bundle =Bundle()
            bundle.putString("patientId",patientId)
            bundle.putSerializable("patientData",userList)
            bundle.putSerializable("from","preconsult")
            bundle.putString("consultType",consultType )
            val fragment = DocumentListFragment()
            fragment.arguments=bundle
            val transaction = fragmentManager!!.beginTransaction()
            transaction.add(R.id.frame_container,fragment,"documentListFromPreConsult")
                transaction.addToBackStack(null)
                transaction.commit()
        }

        // Saving is started and navigation follows at once, without waiting for the save outcome.
        // The vitals, selected symptoms and reason are also passed to the doctor list in the
        // bundle.
        saveButton.setOnClickListener{
            val bundle = Bundle()
            bundle.putString("patientId",patientId)
            bundle.putSerializable("vitalsMasterItemList",vitalsMasterItemList)
            bundle.putSerializable("symptomsSelectedItemList",symptomsSelectedItemList)
            bundle.putString("reasonForVisit",reasonForVisit.text.toString())
            if(userList.size > 0){
                bundle.putSerializable("patientData",userList)
            }
            viewModel.saveConsultation(vitalsMasterItemList,symptomsSelectedItemList,null,0,0,consultType,patientId, reasonForVisit.text.toString(),resources,null)
            var fragment = DoctorsListFragment()
            fragment.arguments = bundle
            val transaction = fragmentManager!!.beginTransaction()
            // Uses replace without addToBackStack, so back does not return to this form.
            transaction.replace(R.id.frame_container,fragment,"doctorListFragment")
            transaction.commit()
        }

        return root
    }

    private fun initSymptomsListener() {
        // Bound to viewLifecycleOwner, so the observer is dropped when this fragment's view is
        // destroyed.
        viewModel.symptomsList.observe(viewLifecycleOwner,object : Observer<Outcome<List<PreConsultData>>>{
            override fun onChanged(it: Outcome<List<PreConsultData>>) {
                when(it){
                    is Outcome.Progress ->{

                    }
                    is Outcome.Success ->{
                        // The name is compared exactly, and case-sensitively, with the localized
                        // fever string. Fever gets the High/Medium/Low scale and every other
                        // symptom gets Severe/Moderate/Mild.
                        if(!it.data.isNullOrEmpty()){
                            for(x in 0..it.data.size-1) {
                                if(it.data[x].itemName.equals(resources.getString(R.string.fever))){
                                    it.data[x].itemUnit = resources.getString(R.string.High_Medium_Low)
                                }
                                else {
                                    it.data[x].itemUnit = resources.getString(R.string.Severe_Moderate_Mild)
                                }
                            }
                        }
                        // Appended after any items already in the master list, and then chips are
                        // created for the whole list.
                        symptomsMasterItemList.addAll(it.data)
                        createChipSet(symptomsMasterItemList)
                    }
                    is Outcome.Failure ->{

                    }
                }
            }
        })
    }

    /**
     * Adds one checkable chip per item in list order, all sharing chipClickListener; existing
     * chips are left in place.
     */
    private fun createChipSet(list: ArrayList<PreConsultData>) {
        for(x in 0 until list.size) {
            val chip = Chip(this@PreConsultFragmentLibraryModule.chipGroup.context)
            chip.text = list[x].itemName
            chip.isClickable = true
            chip.isCheckable = true
            chip.setOnClickListener(chipClickListener)
            this@PreConsultFragmentLibraryModule.chipGroup.addView(chip)
        }
    }

    // Moves the tapped symptom chip into the selected symptoms list
    private val chipClickListener = View.OnClickListener { view -> val chip = view as Chip
        // Matches the chip text to the first master item with the same name, ignoring case. For
        // master [Cough, Fever] and a tap on "fever", x = 1 matches and Fever moves to the end of
        // the selected list. The break is needed because removeAt shifts the later indices.
        for(x in 0 until symptomsMasterItemList.size) {
            if (symptomsMasterItemList[x].itemName.equals(chip.text.toString(),true)) {
                symptomsSelectedItemList.add(symptomsMasterItemList[x])
                symptomsMasterItemList.removeAt(x)
                viewAdapter2=
                    PreConsultAdapterLibraryModule(context, 2, this@PreConsultFragmentLibraryModule, symptomsSelectedItemList, user)
                recyclerViewSymptoms.setHasFixedSize(true)
                recyclerViewSymptoms.layoutManager = viewManager2
                recyclerViewSymptoms.adapter = viewAdapter2
                break
            }
        }
        // The tapped chip is removed even when no master item matched its text.
        chipGroup.removeView(view)
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by tapping outside it. Pressing OK
     * shows a progress dialog, saves the consultation and observes the outcome. Success opens a
     * new HomeActivityNewLibraryModule and finishes the current activity, while failure shows a
     * snackbar. Each press of OK registers another observer.
     */
    private fun alertdialog() {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setTitle(resources.getString(R.string.message))
        builder.setMessage(resources.getString(R.string.doctor_alert))
        builder.setPositiveButton(resources.getString(R.string.okay),
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                val dialog = context?.let {
                    Utils.createDialog(it, this@PreConsultFragmentLibraryModule.resources.getString(R.string.consultation_creation))
                }
                viewModel.saveConsultation(vitalsMasterItemList,symptomsSelectedItemList,null,0,0,consultType,patientId, reasonForVisit.text.toString(),resources,null)
                viewModel.userConsultationUpdateOutcome.observe(viewLifecycleOwner,object :
                    Observer<Outcome<String>>{
                    override fun onChanged(it: Outcome<String>) {
                        when(it){
                            is Outcome.Progress ->{

                            }
                            is Outcome.Success ->{
                                dialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                                val intent = Intent(context, HomeActivityNewLibraryModule::class.java)
                                startActivity(intent)
                                activity?.finish()
                            }
                            is Outcome.Failure ->{
                                dialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                                // view!! relies on the fragment's view still existing; the
                                // observer's binding to viewLifecycleOwner means it only fires
                                // while the view is alive.
                                Snackbar.make(view!!.findViewById<ScrollView>(R.id.pre_consult_scroll_view),
                                    resources.getString(R.string.consultation_failure),
                                    Snackbar.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
            })
        builder.show()
    }

}
