/*
 * Backs the library and profile screens by forwarding UI requests to the repository and exposing
 * the repository's outcome streams as LiveData. Each outcome property is built lazily with
 * toLiveData and the shared compositeDisposable, so the conversion runs only when a screen first
 * reads that property. Request methods often fill their request models from AppPreferences before
 * handing them to the repository; results come back only through the matching outcome property,
 * never as return values. Two fetches check an outcome's current value to skip repeat requests.
 * onCleared clears compositeDisposable and then tears down the library component.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel

import android.content.res.Resources

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obtelin.patientApp.commons.data.local.DocumentViewDto
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.HomeContent
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.extensions.toLiveData
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentDeleteRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordRequestModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote.DocumentRecordResponseModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpVerifyRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationResponse
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragmentViewModel

/**
 * Implements ProfileFragmentViewModel, so the override members below must keep the signatures that
 * interface declares. All three constructor arguments are used for the whole ViewModel lifetime,
 * and compositeDisposable is shared by every outcome property.
 */
class  LibraryViewModel(
    private val appPreferences: AppPreferences,
    private val repo: LibraryDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) : ViewModel(), ProfileFragmentViewModel {
    /**
     * Like every lazy outcome below, this is created on first read, and toLiveData is given the
     * same compositeDisposable each time, so all of them are cleared together in onCleared.
     */
    override val userProfilePicUpdateOutCome by lazy {
        repo.userProfilePicUploadOutCome.toLiveData(compositeDisposable)
    }
    val masterDataOutCome by lazy {
        repo.masterDataOutcome.toLiveData(compositeDisposable)
    }
    val profileVerifyOutCome by lazy {
        repo.otpVerifyOutcome.toLiveData(compositeDisposable)
    }
    /**
     * Read this to see the result of getData, which triggers the OTP request through repo.getOTP.
     */
    val initialRequestOutcome by lazy {
        repo.otpRequestFetchOutcome.toLiveData(compositeDisposable)
    }
    val configDataOutCome by lazy {
        repo.configDataOutcome.toLiveData(compositeDisposable)
    }

    /**
     * Keyed by contentId, so adding content with an id already present replaces the earlier entry
     * instead of adding a second one.
     */
    private val contentSeenMap = HashMap<String, HomeContent>()

    override val userBasicDetailOutcome by lazy {
        repo.userBasicDetailsOutcome.toLiveData(compositeDisposable)
    }

    val userListOutcome by lazy {
        repo.userListOutcome.toLiveData(compositeDisposable)
    }

    override val userBasicDetailUpdateOutCome by lazy {
        repo.userBasicDetailsUpdateOutcome.toLiveData(compositeDisposable)
    }

    val userConsultationOutCome by lazy {
        repo.userConsultationOutcome.toLiveData(compositeDisposable)
    }
    val doctorListOutCome by lazy {
        repo.doctorListOutCome.toLiveData(compositeDisposable)
    }
    val userConsultationByIdOutCome by lazy {
        repo.userConsultationByIdOutcome.toLiveData(compositeDisposable)
    }
    val userConsultationUpdateOutcome by lazy {
        repo.userConsultationUpdateOutcome.toLiveData(compositeDisposable)
    }

    val userMedicationsOutCome by lazy {
        repo.userMedicationsOutCome.toLiveData(compositeDisposable)
    }

    /**
     * Not backed by the repository: only getProfilePath and setProfilePath write it. Setting value
     * directly means those writes must happen on the main thread.
     */
    override val profilePicPath = MutableLiveData<String>()

    val symptomsList by lazy { repo.symptomsListOutcome.toLiveData(compositeDisposable) }
    override val relationList by lazy { repo.relationListOutcome.toLiveData(compositeDisposable) }
    val deletedDocumentOutcome by lazy {
        repo.deletedDocumentOutcome.toLiveData(compositeDisposable)
    }
    val documentTitleoutcome by lazy {
        repo.documentTitleoutcome.toLiveData(compositeDisposable)
    }
    val documentOutcome by lazy {
        repo.documentOutcome.toLiveData(compositeDisposable)
    }
    val documentlistOutcome by lazy {
        repo.documentlistOutcome.toLiveData(compositeDisposable)
    }

    /**
     * Mutates the caller's HomeContent in place, setting hasSeen before storing it, so the
     * caller's object reflects the seen state too.
     */
    fun addContentToSeenMap(content: HomeContent) {
        content.hasSeen = true
        contentSeenMap[content.contentId] = content
    }


    /**
     * Builds a new list of seven rows on every call, so edits to one returned list never reach
     * another. Each row has a localized name, an empty second field and a localized scale string.
     * Fever gets the High_Medium_Low scale, while the other six get Severe_Moderate_Mild.
     */
    fun addSymptomsMaster(context: Resources): ArrayList<PreConsultData> {
        var list = ArrayList<PreConsultData>()

        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                context.getString(R.string.fever),
                "",
                context.getString(R.string.High_Medium_Low),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                context.getString(R.string.cough),
                "",
                context.getString(R.string.Severe_Moderate_Mild),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                context.getString(R.string.tiredness),
                "",
                context.getString(R.string.Severe_Moderate_Mild),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                context.getString(R.string.aches),
                "",
                context.getString(R.string.Severe_Moderate_Mild),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                context.getString(R.string.Runny_nose),
                "",
                context.getString(R.string.Severe_Moderate_Mild),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                context.getString(R.string.Sore_throat),
                "",
                context.getString(R.string.Severe_Moderate_Mild),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                context.getString(R.string.Shortness_or_difficulty_in_breathing),
                "",
                context.getString(R.string.Severe_Moderate_Mild),
            )
        )

        return list
    }

    /**
     * Returns six rows built the same way as addSymptomsMaster. Here the row names are fixed
     * English literals, and only the unit strings come from Resources, so names stay the same in
     * every locale.
     */
    fun addVitalsMaster(context: Resources): ArrayList<PreConsultData> {
        var list = ArrayList<PreConsultData>()

        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                "Height",
                "",
                context.getString(R.string.in_cms),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                "Weight",
                "",
                context.getString(R.string.in_kg),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                "BloodGlucose",
                "",
                context.getString(R.string.bloodglucose_unit),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                "Temperature",
                "",
                context.getString(R.string.temperature_unit),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                "Systolic B.P",
                "",
                context.getString(R.string.systolic_unit),
            )
        )
        list.add(
            com.obtelin.patientAppAAR.commons.data.local.PreConsultData(
                "Diastolic B.P",
                "",
                context.getString(R.string.diastolic_unit),
            )
        )

        return list
    }

    override fun getUserBasicDetails() {
        repo.fetchUserBasicDetails()
    }

    override fun getUserBasicDetails1(id:String) {
        repo.fetchUserBasicDetails1(id)
    }


    fun getUserList() {
        repo.fetchUserList()
    }

    /**
     * Mutates and sends the caller's model. With addMember true, PATIENTID is blanked before
     * sending. Example: addMember true with PATIENTID "P1" goes out with "" as the PATIENTID.
     */
    override fun updateUserBasicDetails(
        profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel,
        addMember: Boolean
    ) {
        if (addMember) {
            profileBasicDetailUpdateRequestModel.PATIENTID = ""
        }


        // These five assignments always overwrite whatever the caller put in these fields, so
        // values for them can only come from AppPreferences. They must run before the send below.
        profileBasicDetailUpdateRequestModel.familyId=appPreferences.familyId
        profileBasicDetailUpdateRequestModel.userLoginPatientId=appPreferences.userKushalamId

        profileBasicDetailUpdateRequestModel.instId= appPreferences.userInstituteId
        profileBasicDetailUpdateRequestModel.userLoginId=appPreferences.mobileNumber




        // userLoginId above comes from the mobileNumber that getData stores, so it is empty or
        // stale until getData has run.
        profileBasicDetailUpdateRequestModel.password=appPreferences.password
        repo.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
    }

    /**
     * Sends every time it is called, unlike getUserConsultationHistory, which builds the same
     * request but skips it once an outcome is held. userId fills two positions. The timestamp is
     * the device's current time formatted as day-month-year with 24-hour time and English digits.
     */
    fun fetchConsultationFromRemote1() {
        repo.fetchConsultationFromRemote1(
            ConsultationListRequestModel(
                appPreferences.userInstituteId,
                "",
                appPreferences.userId,
                appPreferences.password,
                appPreferences.userId,
                appPreferences.userPartyId,
                0,
                100,
                "IST",
                SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().time),
                appPreferences.familyId
            )
        )
    }


    /**
     * Passes the id list to the repository's local delete, while deleteDocumentsfromRemote takes a
     * request model for the remote call. An empty list is passed through unchanged.
     */
    fun deleteDocuments(id: List<Int>) {
        repo.deleteByBasedOnDocumentId(id)
    }

    fun deleteDocumentsfromRemote(documentDeleteRequestModel: DocumentDeleteRequestModel) {
        repo.deleteByBasedOnDocumentIdRemote(documentDeleteRequestModel)
    }

    /**
     * Starts as null, so the first getUserConsultationById call always fetches whatever the id.
     */
    private var lastConsultationId: String? = null

    fun getUserConsultationById(consultationId: String) {
        // Fetches while no outcome is held yet or when consultationId differs from the last one
        // requested. Repeated calls with the same id do nothing. Reading value here also creates the
        // lazy LiveData on first use.
        if (userConsultationByIdOutCome.value == null || consultationId != lastConsultationId) {
            // Stored before the request, so a later call with the same id is skipped only once an
            // outcome value exists. If the result has not arrived yet, the value is still null and
            // the request is sent again.
            lastConsultationId = consultationId
            repo.fetchUserConsultationById(consultationId)
        }
    }

    fun getUserConsultationHistory(patientId: String) {
        // Once-only rule: the list request is sent only while
        // userConsultationOutCome holds no value.
        if (userConsultationOutCome.value == null)
            repo.fetchUserConsultationList(
                ConsultationListRequestModel(
                    appPreferences.userInstituteId,
                    "",
                    appPreferences.userId,
                    appPreferences.password,
                    appPreferences.userId,
                    appPreferences.userPartyId,
                    0,
                    100,
                    "IST",
                    SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(
                        Calendar.getInstance().time
                    ),
                    appPreferences.familyId
                )
            )
    }

    fun getSymptomsList_2() {
        repo.getSymptomsList()
    }

    fun getDoctorListFromDb() {
        repo.fetchDoctorListFromDb()
    }

    fun getDoctorList() {
        repo.fetchDoctorList()
    }

    override fun getRelationList_2() {
        repo.getRelationList()
    }

    fun getDocumentTypeList() {
        repo.getDocumentTypeList()
    }

    /**
     * Calls the repository's local document read, while getUploadDocumentFromRemote below calls
     * the remote one. A null familyId is passed on as is in both cases.
     */
    fun getDocuments(familyId: String?) {
        repo.getUploadDocument(familyId)
    }

    fun getUploadDocumentFromRemote(familyId: String?) {
        repo.getUploadDocumentFromRemote(familyId)
    }

    fun saveConsultation(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        cvd: List<CovidSymptomDto>?,
        result: Int,
        type: Int,
        apptType: String,
        patientId: String,
        reason: String,
        context: Resources,
        mentalhealth:ArrayList<mentolhealthMap>?
    ) {
        // Forwards every argument unchanged, including the Resources used for localized strings,
        // and returns nothing, so results must be read from an outcome property.
        repo.saveConsultation(vitals, symptoms, cvd, result, type, apptType, patientId, reason,context,mentalhealth)
    }
    fun saveConsultation1(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        cvd: List<CovidSymptomDto>?,
        result: Int,
        type: Int,
        apptType: String,
        patientId: String,
        reason: String,
        apptId: String,
        locale: String,
        context: Resources
    ) {
        // Adds apptId and locale compared with saveConsultation but drops mentalhealth. Argument
        // order must match repo.saveConsultation1 exactly, because several neighbouring parameters
        // share the String and Int types.
        repo.saveConsultation1(vitals, symptoms, cvd, result, type, apptType, patientId, reason,apptId, locale,context)
    }
    fun saveUploadDocument(uploadDocument:List<UploadDocument>){
        repo.saveUploadDocument(uploadDocument)
    }
    fun uploadDocuments(documentRecordRequestModel: List<DocumentRecordRequestModel>) {
        repo.senduploadDocuments(documentRecordRequestModel)
    }

    override fun uploadUserProfilePic(filePath: String?, patientId: String) {
        // The !! turns a null filePath into a NullPointerException right here, before the
        // repository is reached, so callers must pass a path.
        repo.uploadUserProfilePic(filePath!!,patientId)
    }

    @UiThread
    fun getMasterData() {
        repo.getMasterData()
    }

    @UiThread
    fun getConfigData() {
        repo.getConfigData()
    }

    override fun getProfilePath(imageUrl: String) {
        // getProfilePath and setProfilePath both just write their argument to profilePicPath, so
        // observers cannot tell which one set it.
        profilePicPath.value = imageUrl
    }

    override fun setProfilePath(filePath: String) {
        profilePicPath.value = filePath
    }

    fun updateVideoConsultConnectionStatus() {
        repo.updateVideoConsultConnectionStatus()
    }

    @UiThread
    fun getData(otpRequestModel: OtpRequestModel){
       // Stores the number before the request. verifyProfile and updateUserBasicDetails later read
       // mobileNumber from preferences, so getData must run before either of them.
       appPreferences.mobileNumber=otpRequestModel.mobileNumber
         repo.getOTP(otpRequestModel)
    }

    @UiThread
    fun verifyProfile() {
        // Mixes preference values with fixed literals and Constants device fields. The mobile
        // number is the one stored by getData, and the token is the stored fcmToken.
        val otpVerifyRequestModel = OtpVerifyRequestModel(
            appPreferences.userInstituteId,
            appPreferences.mobileNumber,
            "",
            appPreferences.userId,
            appPreferences.userPartyId,
            "Android",
            Constants.OS_VERSION,
            "2",
            Constants.MODEL,
            "",
            "192.168.1.50",
            "1.3.3",appPreferences.fcmToken
        )
        // The result arrives through profileVerifyOutCome, not as a return value.
        repo.verifyOTP(otpVerifyRequestModel)

    }

    @UiThread
    fun getUserName(): String =
        appPreferences.userFirstName + " " + appPreferences.userLastName


    /**
     * Reads the flag straight from AppPreferences on each call with no caching, so it reflects any
     * change written since the last call.
     */
    fun isVerificationFinished(): Boolean = appPreferences.isUserVerified

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription that toLiveData registered, so no repository emission
        // reaches these LiveData afterwards. It runs before the component teardown.
        compositeDisposable.clear()
        //dismiss the library component completely from memory
        LibraryComponentManager.destroyLibraryComponent()
    }

    fun sendEmailNotificationToServer(emailNotificationDto: EmailNotificationDto)
    {
        // Passes the DTO unchanged. Nothing here exposes an outcome for this call.
        repo. sendEmailNotificationToServer(emailNotificationDto)
    }
}
