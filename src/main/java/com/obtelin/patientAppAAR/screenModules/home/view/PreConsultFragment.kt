/*
 * Builds a pre-consultation form with three parts: vitals in a two-column grid, symptoms offered
 * as chips that move into a one-column list when tapped, and a reason-for-visit text field. When
 * the view is created, the fragment injects dependencies, reads patientId and consultType from its
 * arguments, fills the vitals from the view model and requests symptoms, whose Success outcome
 * fills the chip set. Chip taps and changeChipList move items between symptomsMasterItemList and
 * symptomsSelectedItemList, building a new symptoms adapter on every move. Saving goes through a
 * confirmation dialog, which sends the lists to saveConsultation and then opens HomeActivityNew or
 * shows a snackbar, depending on the outcome.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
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
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponent
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory
import javax.inject.Inject

class PreConsultFragment : Fragment() {

    companion object {
        fun newInstance(): PreConsultFragment {
            return PreConsultFragment()
        }
    }
    /**
     * Holds the vitals from addVitalsMaster, and the whole list goes to saveConsultation; the two
     * symptom lists split the symptoms into unselected ones (chips) and selected ones (list rows).
     */
    private lateinit var vitalsMasterItemList: java.util.ArrayList<PreConsultData>
    private lateinit var symptomsMasterItemList: java.util.ArrayList<PreConsultData>
    private lateinit var symptomsSelectedItemList: java.util.ArrayList<PreConsultData>
    private lateinit var chipGroup: ChipGroup
    private lateinit var recyclerViewSymptoms: RecyclerView
    private lateinit var recyclerViewVitals: RecyclerView
    private lateinit var reasonForVisit: TextInputEditText
    private lateinit var saveButton: Button
    private lateinit var viewAdapter1: RecyclerView.Adapter<*>
    private lateinit var viewAdapter2: RecyclerView.Adapter<*>
    private lateinit var viewManager1: RecyclerView.LayoutManager
    private lateinit var viewManager2: RecyclerView.LayoutManager

    @Inject
    lateinit var glideRequestManager: RequestManager

    /**
     * Set by calling toString on a nullable string, so a missing argument becomes the text "null"
     * rather than null.
     */
    lateinit var patientId :String
    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory

    private val component: HomeComponent by lazy {
        HomeComponentManager.homeComponent()
    }

    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }
    private var consultType:String =""

    /**
     * The dialog cannot be cancelled and has only an OK button, so leaving it means pressing OK,
     * which starts the save.
     */
    private fun alertdialog(){
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setTitle(resources.getString(R.string.message))
        builder.setMessage(resources.getString(R.string.doctor_alert))
        builder.setPositiveButton(resources.getString(R.string.okay),  DialogInterface.OnClickListener { dialog, which ->
            val dialog = if(context!=null){Utils.createDialog(context!!,resources.getString(R.string.consultation_creation))}else{null}
            // LiveData hands its current value to a new observer straight away, so the value
            // captured before saving lets the observer skip an outcome left from an earlier save.
            val staleOutcome = viewModel.userConsultationUpdateOutcome.value
            viewModel.saveConsultation(vitalsMasterItemList,symptomsSelectedItemList,null, 0, 0,
                consultType,patientId,reasonForVisit.text.toString())

            // Clears earlier observers for this owner, so pressing OK more than once does not
            // stack observers that would each navigate or show a snackbar.
            viewModel.userConsultationUpdateOutcome.removeObservers(viewLifecycleOwner)
            viewModel.userConsultationUpdateOutcome.observe(viewLifecycleOwner, Observer {
                // Uses identity, not equality, so only a newly posted Outcome object gets past
                // this check.
                if (it === staleOutcome) return@Observer
                when(it){
                    is Outcome.Progress ->{
                    }
                    is Outcome.Success ->{
                        if(dialog !=null && dialog.isShowing){
                            dialog.dismiss()
                        }
                        // On success, the fragment opens the home screen and finishes its hosting
                        // activity.
                        val intent: Intent = Intent(context,
                            HomeActivityNew::class.java)
                        startActivity(intent)
                        activity?.finish()

                    }
                    is Outcome.Failure ->{
                        if(dialog !=null && dialog.isShowing){
                            dialog.dismiss()

                        }
                        // The snackbar is anchored to the form's scroll view; this observer is
                        // tied to viewLifecycleOwner, so requireView runs only while the view
                        // exists.
                        Snackbar.make(requireView().findViewById<ScrollView>(R.id.pre_consult_scroll_view),resources.getString(R.string.consultation_failure), Snackbar.LENGTH_SHORT).show()

                    }
                }
            })

        })
        builder.show()
    }

    /**
     * Adds one checkable chip per item, in list order, and all of them share chipClickListener.
     */
    private fun createChipSet(symptomsMasterItemList: ArrayList<PreConsultData>){
        for(i in 0 until symptomsMasterItemList.size){
            val chip = Chip(chipGroup.context)
            chip.text = symptomsMasterItemList[i].itemName
            chip.isClickable = true
            chip.isCheckable = true
            chip.setOnClickListener(chipClickListener)
            chipGroup.addView(chip)
        }
    }

    /**
     * Finds the tapped chip's item by case-insensitive name and moves the first match from master
     * to selected. For example, master [Fever, Cough] and a tap on Cough gives selected [Cough]
     * and master [Fever]. The chip is removed even if no item matches.
     */
    private val chipClickListener = View.OnClickListener{
        val chip = it as Chip
        for(i in 0 until symptomsMasterItemList.size) {
            if(symptomsMasterItemList[i].itemName.equals(chip.text.toString(),true)){
                symptomsSelectedItemList.add(symptomsMasterItemList[i])
                symptomsMasterItemList.removeAt(i)
                // Builds a new adapter over the selected list instead of notifying the old one of
                // the change.
                viewAdapter2 = PreConsultAdapter(context,2,this, symptomsSelectedItemList)
                recyclerViewSymptoms.apply {
                    setHasFixedSize(true)
                    layoutManager = viewManager2
                    adapter = viewAdapter2
                }
                break
            }

        }
        chipGroup.removeView(it)
    }

    private fun initSymptomsListener(){
        viewModel.symptomsList.observe(viewLifecycleOwner, Observer {
            when(it){
                is Outcome.Progress  ->{
                }
                is Outcome.Failure  ->{
                }
                is Outcome.Success ->{
                    // A Success with null data leaves the chips and the master list as they are.
                    it.data?.let { data ->
                        if(data.isNotEmpty()){
                            for (i in 0 until data.size){
                                // The scale is chosen by exact match with the localized fever
                                // string: Fever gets the High/Medium/Low scale, and every other
                                // symptom gets Severe/Moderate/Mild.
                                data[i].itemUnit = if(data[i].itemName ==resources.getString(R.string.fever)){
                                    resources.getString(R.string.High_Medium_Low)
                                } else{resources.getString(R.string.Severe_Moderate_Mild) }
                            }
                        }

                        // Clearing the list and the chips before refilling keeps a repeated
                        // Success from adding the same chips twice.
                        symptomsMasterItemList.clear()
                        chipGroup.removeAllViews()
                        symptomsMasterItemList.addAll(data)
                        createChipSet(symptomsMasterItemList)

                    }

                }
            }
        })
    }
    /**
     * Undoes a chip tap: it clears the item's input, appends the item to the end of the master
     * list and rebuilds the adapter and every chip, so the symptom comes back as the last chip.
     * pos must be a valid index into the selected list.
     */
    fun changeChipList(pos:Int){
        symptomsSelectedItemList[pos].itemInput = ""
        symptomsMasterItemList.add(symptomsSelectedItemList[pos])
        symptomsSelectedItemList.removeAt(pos)
        viewAdapter2 = PreConsultAdapter(context,2,this, symptomsSelectedItemList)
        recyclerViewSymptoms.apply {
            setHasFixedSize(true)
            layoutManager = viewManager2
            adapter = viewAdapter2
        }
        chipGroup.removeAllViews()
        createChipSet(symptomsMasterItemList)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The injection has to happen before viewModel is first used, because the lazy view model
        // needs viewModelFactory.
        component.inject(this)
        // Inflates the layout with the AppTheme1 theme, whatever theme the hosting activity uses.
        val inflaterData : LayoutInflater =inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme1))
        val view = inflaterData.inflate(R.layout.pre_consult_detail,container,false)
        patientId = arguments?.getString("patientId").toString()
        consultType = arguments?.getString("consultType").toString()
        component.inject(this)
        viewManager1 = GridLayoutManager(context,2)
        viewManager2 = GridLayoutManager(context,1)
        recyclerViewVitals = view.findViewById(R.id.vitals_tab)
        recyclerViewSymptoms = view.findViewById(R.id.symptoms_tab)
        saveButton = view.findViewById(R.id.consult_submit_button)
        chipGroup = view.findViewById(R.id.chipGroup)
        reasonForVisit = view.findViewById(R.id.reason_for_visit_et)
        // With single selection, the ChipGroup lets at most one chip be checked at a time.
        chipGroup.isSingleSelection = true

        vitalsMasterItemList = ArrayList()
        symptomsMasterItemList  = ArrayList()
        symptomsSelectedItemList = ArrayList()


        // The vitals are filled in before their adapter is built, so the grid shows them from the
        // first layout.
        vitalsMasterItemList.addAll(viewModel.addVitalsMaster(resources))
        // Requests the symptoms before observing them; the observer still gets the result because
        // LiveData delivers the current value when observation starts.
        viewModel.getSymptomsList_2()
        initSymptomsListener()
        // Without a consult type in the arguments, take it from the hosting activity's intent
        consultType = if(consultType.isEmpty() || consultType=="null"){activity?.intent!!.getStringExtra("consultType").toString()}else{consultType }
        // The vitals adapter gets the integer argument 1 and the two-column manager; the symptoms
        // adapter below gets 2 and the single-column manager.
        viewAdapter1 = PreConsultAdapter(context,1,this, vitalsMasterItemList)
        recyclerViewVitals.apply {
            setHasFixedSize(true)
            layoutManager = viewManager1
            adapter = viewAdapter1
        }


        // The symptoms list starts empty and fills only as chips are tapped.
        viewAdapter2 = PreConsultAdapter(context,2,this, symptomsSelectedItemList)
        recyclerViewSymptoms.apply {
            setHasFixedSize(true)
            layoutManager = viewManager2
            adapter = viewAdapter2
        }

        // Saving never happens directly; it always goes through the confirmation dialog.
        saveButton.setOnClickListener {
            alertdialog()

        }


        return view

    }
}
