/*
 * Android ViewModel for the home area that turns screen actions into calls on a
 * HomeDataContract.Repository and exposes the repository's outcome streams to the UI as LiveData.
 * Each outcome LiveData is built lazily from a repo stream with toLiveData, all sharing one
 * CompositeDisposable. Fetch, save and send methods only start repo work, and their results come
 * back through those LiveData. Many requests are first filled with ids and credentials read from
 * AppPreferences. The class keeps a small amount of its own state: seen home contents, the last
 * requested consultation id and a profile picture path, all dropped or released in onCleared.
 */
package com.obtelin.patientAppAAR.screenModules.home.viewModel

import android.content.res.Resources

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.HomeContent
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.extensions.toLiveData
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReplyContentQuestionResponseModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReplyHomeContentRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportHazardRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportResponseModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ResponseClinicDetailList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragmentViewModel

/**
 * Also serves as the ProfileFragmentViewModel, so the override members here are what profile
 * screens use. The injected CompositeDisposable is the one handed to every toLiveData call and
 * cleared in onCleared.
 */
class HomeViewModel
constructor(
    private val appPreferences: AppPreferences,
    private val repo: HomeDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) : ViewModel(), ProfileFragmentViewModel {
    // The lazy delegate means no LiveData is made from the repo stream until a screen first reads
    // this property. The same pattern holds for every outcome property below.
    val contentListOutCome: LiveData<Outcome<List<HomeContent>>> by lazy {
        repo.homeContentOutCome.toLiveData(compositeDisposable)
    }
    val replyContentQuestionOutCome: LiveData<Outcome<ReplyContentQuestionResponseModel>> by lazy {
        repo.replyHomeContentOutCome.toLiveData(compositeDisposable)
    }
    // Keyed by contentId, so marking the same content twice keeps one entry, the latest instance.
    // It is filled by addContentToSeenMap, read by updateHomeContents and emptied in onCleared.
    private val contentSeenMap = HashMap<String, HomeContent>()


    val listOutCome: LiveData<Outcome<ResponseClinicDetailList>> by lazy {
        repo.listOutcome.toLiveData(compositeDisposable)
    }

    override val userBasicDetailOutcome: LiveData<Outcome<User>> by lazy {
        repo.userBasicDetailsOutcome.toLiveData(compositeDisposable)
    }

    val userListOutcome: LiveData<Outcome<List<User>>> by lazy {
        repo.userListOutcome.toLiveData(compositeDisposable)
    }

    override val userBasicDetailUpdateOutCome: LiveData<Outcome<ResponseUpdateBasicDetail>> by lazy {
        repo.userBasicDetailsUpdateOutcome.toLiveData(compositeDisposable)
    }

    val userConsultationOutCome: LiveData<Outcome<List<UserConsultation>>> by lazy {
        repo.userConsultationOutcome.toLiveData(compositeDisposable)
    }
    val reportHazardOutcome: LiveData<Outcome<ReportResponseModel>> by lazy {
        repo.reportHazardOutcome.toLiveData(compositeDisposable)
    }

    val pdfDownloadOutcome: LiveData<Outcome<PdfDownloadResponseModel>> by lazy {
        repo.pdfDownloadOutcome.toLiveData(compositeDisposable)
    }
    val userConsultationByIdOutCome: LiveData<Outcome<UserConsultation>> by lazy {
        repo.userConsultationByIdOutcome.toLiveData(compositeDisposable)
    }

    val userConsultationUpdateOutcome: LiveData<Outcome<String>> by lazy {
        repo.userConsultationUpdateOutcome.toLiveData(compositeDisposable)
    }

    override val userProfilePicUpdateOutCome: LiveData<Outcome<ResponseUpdateProfilePic>> by lazy {
        repo.userProfilePicUploadOutCome.toLiveData(compositeDisposable)
    }

    val userMedicationsOutCome: LiveData<Outcome<List<Medication>>> by lazy {
        repo.userMedicationsOutCome.toLiveData(compositeDisposable)
    }

    // Written with value, which LiveData only allows on the main thread. Both getProfilePath and
    // setProfilePath store into it.
    override val profilePicPath = MutableLiveData<String>()

    val hazardList: LiveData<Outcome<List<ReportHazard>>> by lazy {
        repo.hazardList.toLiveData(compositeDisposable)
    }

    val symptomsList: LiveData<Outcome<List<PreConsultData>>> by lazy {
        repo.symptomsListOutcome.toLiveData(compositeDisposable)
    }

    override val relationList: LiveData<Outcome<List<String>>> by lazy {
        repo.relationListOutcome.toLiveData(compositeDisposable)
    }

    val hazardDropList: LiveData<Outcome<List<String>>> by lazy {
        repo.hazardDropListOutcome.toLiveData(compositeDisposable)
    }


    // Forwards the four strings to the repo unchanged, in the order status, mobile, note, id.
    fun UpdateReportHazardDetail(
        status: String,
        mobile: String,
        note: String,
        id: String
    ) {
        repo.updateReportHazard(status, mobile, note, id)
    }

    // Sets hasSeen on the caller's own object before storing it, so the flag is visible wherever
    // that instance is held.
    fun addContentToSeenMap(content: HomeContent) {
        content.hasSeen = true
        contentSeenMap[content.contentId] = content
    }

    // Builds a new list of seven symptom rows on each call, in the order added here. Each row has
    // a localized symptom name, an empty second field and a localized scale string. Fever uses the
    // high/medium/low scale, and the other six use the severe/moderate/mild one.
    fun addSymptomsMaster(
        context: Resources
    ): ArrayList<PreConsultData> {
        val allButtons = ArrayList<PreConsultData>()
        allButtons.add(
            PreConsultData(
                context.getString(R.string.fever),
                "", context.getString(R.string.High_Medium_Low)
            )
        )
        allButtons.add(
            PreConsultData(
                context.getString(R.string.cough),
                "", context.getString(R.string.Severe_Moderate_Mild)
            )
        )
        allButtons.add(
            PreConsultData(
                context.getString(R.string.tiredness),
                "", context.getString(R.string.Severe_Moderate_Mild)
            )
        )
        allButtons.add(
            PreConsultData(
                context.getString(R.string.aches),
                "", context.getString(R.string.Severe_Moderate_Mild)
            )
        )
        allButtons.add(
            PreConsultData(
                context.getString(R.string.Runny_nose),
                "", context.getString(R.string.Severe_Moderate_Mild)
            )
        )
        allButtons.add(
            PreConsultData(
                context.getString(R.string.Sore_throat),
                "", context.getString(R.string.Severe_Moderate_Mild)
            )
        )
        allButtons.add(
            PreConsultData(
                context.getString(R.string.Shortness_or_difficulty_in_breathing),
                "", context.getString(R.string.Severe_Moderate_Mild)
            )
        )
        return allButtons
    }

    // Returns six vital rows. Unlike the symptoms, the names here are fixed English literals, and
    // only the units come from resources, so only the units change with the app language.
    fun addVitalsMaster(context: Resources): ArrayList<PreConsultData> {
        val allButtons = ArrayList<PreConsultData>()
        allButtons.add(
            PreConsultData(
                "Height", "",
                context.getString(R.string.in_cms)
            )
        )
        allButtons.add(
            PreConsultData(
                "Weight", "",
                context.getString(R.string.in_kg)
            )
        )
        allButtons.add(
            PreConsultData(
                "BloodGlucose", "",
                context.getString(R.string.bloodglucose_unit)
            )
        )
        allButtons.add(
            PreConsultData(
                "Temperature", "",
                context.getString(R.string.temperature_unit)
            )
        )
        allButtons.add(
            PreConsultData(
                "Systolic B.P", "",
                context.getString(R.string.systolic_unit)
            )
        )
        allButtons.add(
            PreConsultData(
                "Diastolic B.P", "",
                context.getString(R.string.diastolic_unit)
            )
        )
        return allButtons
    }

    // Always sends a request, unlike getUserConsultationHistory, which skips once an outcome
    // exists. The fixed values 0, 100 and "IST" are passed as given. The timestamp is the current
    // time in the "dd-MM-yyyy HH:mm:ss" pattern, and Locale.ENGLISH keeps its digits and format
    // independent of the device language.
    fun fetchConsultationFromRemote1() {
        repo.fetchConsultationFromRemote1(
            ConsultationListRequestModel(
                appPreferences.userInstituteId, "",
                appPreferences.userId, appPreferences.password,
                appPreferences.userId, appPreferences.userPartyId,
                0, 100,"IST",
                SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(
                    Calendar.getInstance().time
                ),appPreferences.familyId
            )
        )
    }


    // Makes the same repo call as getReportHazardlist.
    fun fetchReportHazardList() {
        repo.fetchHazardList()
    }
    // Calls the repo's remote variant of the hazard fetch. Results for both variants are exposed
    // through hazardList only if the repo posts them to that stream.
    fun fetchReportHazardListFromRemote() {
        repo.fetchHazardListFromRemote()
    }

    fun getContentList() {
        repo.fetchHomeContents()
    }

    fun getHazardList_2() {
        repo.getHazardList_2()
    }

    // Stores the given URL into profilePicPath exactly as setProfilePath does, so observers of
    // that LiveData are notified.
    override fun getProfilePath(imageUrl: String) {
        profilePicPath.value = imageUrl
    }

    override fun getRelationList_2() {
        repo.getRelationList()
    }

    fun getReportHazardlist() {
        repo.fetchHazardList()
    }

    fun getSymptomsList_2() {
        repo.getSymptomsList()
    }

    override fun getUserBasicDetails() {
        repo.fetchUserBasicDetails()
    }
    override fun getUserBasicDetails1(id:String) {
        repo.fetchUserBasicDetails1(id)
    }

    // Holds the id of the last fetch started by getUserConsultationById. It is compared against
    // later ids to decide whether to fetch again.
    private var requestedConsultationId: String? = null

    fun getUserConsultationById(consultationId: String) {
        // Reading value first forces the lazy LiveData to exist before the fetch starts. The fetch
        // is skipped once an outcome has been posted for the same consultationId, so only a
        // repeat call with that id reuses the earlier result.
        if (userConsultationByIdOutCome.value == null || consultationId != requestedConsultationId) {
            requestedConsultationId = consultationId
            repo.fetchUserConsultationById(consultationId)
        }
    }

    // Reading value also creates the lazy LiveData. After any outcome has been posted, later calls
    // do nothing for the life of this ViewModel. The request is built the same way as in
    // fetchConsultationFromRemote1.
    fun getUserConsultationHistory(patientId: String) {
        if (userConsultationOutCome.value == null) {
            repo.fetchUserConsultationList(
                ConsultationListRequestModel(
                    appPreferences.userInstituteId, "",
                    appPreferences.userId, appPreferences.password,
                    appPreferences.userId, appPreferences.userPartyId,
                    0, 100,"IST",
                    SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(
                        Calendar.getInstance().time
                    ),appPreferences.familyId
                )
            )
        }
    }

    fun getUserList() {
        repo.fetchUserList()
    }

    // The names are joined with one space and not trimmed, so an empty last name such as "A" plus
    // "" gives "A ". Both parts are read from preferences on each call.
    @UiThread
    fun getUserName(): String {
        return appPreferences.userFirstName + " " + appPreferences.userLastName
    }

    fun isVerificationFinished(): Boolean {
        return appPreferences.isUserVerified
    }


    // Clearing the CompositeDisposable first releases its subscriptions, which stops repo streams
    // from feeding the LiveData. RxJava's clear, unlike dispose, leaves the container usable. The
    // seen map is then emptied, and the home dependency component is released through
    // HomeComponentManager.
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        contentSeenMap.clear()

        HomeComponentManager.destroyHomeComponent()
    }

    // The request is built only from preferences: institute id, user id, party id, mobile number
    // and password.
    fun refreshClinicList() {
        repo.refreshClinicList(
            ClinicListRequestModel(
                appPreferences.userInstituteId, appPreferences.userId,
                appPreferences.userPartyId, appPreferences.mobileNumber,
                appPreferences.password
            )
        )
    }

    // Mutates the caller's model by overwriting userId and userRegionId with preference values
    // before sending. Note that userRegionId receives the institute id.
    fun replyContentQuestion(replyHomeContentRequestModel: ReplyHomeContentRequestModel) {
        replyHomeContentRequestModel.userId=appPreferences.userId
        replyHomeContentRequestModel.userRegionId=appPreferences.userInstituteId
        repo.replyContentQuestion(replyHomeContentRequestModel)
    }


    // Forwards all eight arguments unchanged. cvd may be null, and passing it through as null is
    // left to the repo.
    fun saveConsultation(
        vitals: List<PreConsultData>,
        symptoms: List<PreConsultData>,
        cvd: List<CovidSymptomDto>?,
        result: Int,
        type: Int, apptType: String,
        patientId: String,
        reason: String
    ) {
        repo.saveConsultation(
            vitals,
            symptoms,
            cvd,
            result,
            type,
            apptType,
            patientId,
            reason
        )
    }

    // Same forwarding as saveConsultation, plus apptId and locale as the last two arguments.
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
        locale: String
    ) {

        repo.saveConsultation1(
            vitals,
            symptoms,
            cvd,
            result,
            type,
            apptType,
            patientId,
            reason,
            apptId,
            locale)
    }

    // Forwards a single hazard to the repo's save method. saveReportHazardDetail1 is the list
    // form.
    fun saveReportHazardDetail(reportHazard: ReportHazard) {
        repo.saveReportHazard(reportHazard)
    }

    fun saveReportHazardDetail1(reportHazard: List<ReportHazard>) {
        repo.saveReportHazard1(reportHazard)
    }

    // Forwards the request unchanged. The result is exposed through pdfDownloadOutcome as the repo
    // posts it.
    fun sendPdfDownloadDetail(pdfDownloadRequestModel: PdfDownloadRequestModel) {
        repo.sendPdfDownloadDetails(pdfDownloadRequestModel)
    }

    // Copies twelve fields into a new request in constructor order, so the repo receives a
    // different instance from the caller's. Later changes to the caller's object do not reach it.
    fun sendReportHazardDetail(reportHazardRequestModel: ReportHazardRequestModel) {
        val model=ReportHazardRequestModel(
            reportHazardRequestModel.imageBytes,
            reportHazardRequestModel.latlong,
            reportHazardRequestModel.latitude,
            reportHazardRequestModel.address,
            reportHazardRequestModel.description,
            reportHazardRequestModel.city,
            reportHazardRequestModel.problemType,
            reportHazardRequestModel.patientId,
            reportHazardRequestModel.instituteId,
            reportHazardRequestModel.status,
            reportHazardRequestModel.note,
            reportHazardRequestModel.mobile)
        repo.sendReportHazardDetails(model)
    }


    override fun setProfilePath(filePath: String) {
        profilePicPath.value = filePath
    }

    // Passes the content id and the answers string straight to the repo's updateAnswer.
    fun updateContentAnswers(contentId: String, answers: String) {
        repo.updateAnswer(contentId, answers)
    }

    // Sends only the contents that were marked as seen
    fun updateHomeContents() {
        // An empty map sends nothing. The values are copied into a new ArrayList, so the repo gets
        // a snapshot. The map is not emptied after sending, so a later call sends the same entries
        // again together with any new ones.
        if (contentSeenMap.size > 0) {
            repo.updateHomeContents(ArrayList(contentSeenMap.values))
        }
    }

    // Mutates the caller's model. When addMember is true, PATIENTID is blanked first. In both
    // cases familyId, userLoginPatientId (from userKushalamId), instId, userLoginId (from the
    // mobile number) and password are overwritten from preferences before the repo call.
    override fun updateUserBasicDetails(
        profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel,
        addMember:Boolean
    ) {
        if(addMember){
            profileBasicDetailUpdateRequestModel.PATIENTID = ""

        }
        profileBasicDetailUpdateRequestModel.familyId=appPreferences.familyId
        profileBasicDetailUpdateRequestModel.userLoginPatientId=appPreferences.userKushalamId
        profileBasicDetailUpdateRequestModel.instId = appPreferences.userInstituteId
        profileBasicDetailUpdateRequestModel.userLoginId = appPreferences.mobileNumber
        profileBasicDetailUpdateRequestModel.password = appPreferences.password
        repo.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
    }

    // Takes no arguments, and what status is sent is decided inside the repo.
    fun updateVideoConsultConnectionStatus() {
        repo.updateVideoConsultConnectionStatus()
    }

    // filePath is nullable in the signature, but the !! throws NullPointerException on null before
    // the repo is reached. Callers must pass a path.
    override fun uploadUserProfilePic(
        filePath: String?,
        patientId: String
    ) {
        repo.uploadUserProfilePic(filePath!!, patientId)
    }
}
