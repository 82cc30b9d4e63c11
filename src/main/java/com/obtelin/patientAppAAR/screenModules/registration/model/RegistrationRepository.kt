/*
 * Runs the registration screen's data work: it makes remote calls, stores their results through
 * the local source and reports each result on a PublishSubject that the view model observes. Each
 * public method subscribes to one remote or local stream, publishes loading, success or failed on
 * its subject, and adds the subscription to the shared compositeDisposable. The config and master
 * data calls send a last-updated date kept in preferences, and they skip saving when the server
 * sends back the same date. The OTP calls write patient ids into appPreferences, and verifyOTP
 * saves every returned patient as a User. A PublishSubject does not replay, so observers must
 * subscribe before they call a method or they miss its outcome.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model

import android.annotation.SuppressLint
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.extensions.addTo
import com.obtelin.patientAppAAR.extensions.failed
import com.obtelin.patientAppAAR.extensions.loading
import com.obtelin.patientAppAAR.extensions.performOnBackOutOnMain
import com.obtelin.patientAppAAR.extensions.success
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpVerifyRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationResponse
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as a medium between the 'ViewModel' and the 'remote' and 'local'
 * services of the data provider (model).
 *
 * Implements [RegistrationDataContract.Repository].
 *
 * Helper Classes:
 * [Scheduler] -> Handles the scheduling of background and main thread work
 * [PublishSubject] -> Carries outcomes from remote and local to the view model
 * [AppPreferences] -> To save user session
 * [CompositeDisposable] -> Keeps track of all the disposables created
 * [RegistrationDataContract.Local] -> Local data source
 * [RegistrationDataContract.Remote] -> Remote data source
 */
class RegistrationRepository (
    private val appPreferences: AppPreferences,
    private val local: RegistrationDataContract.Local,
    private val remote: RegistrationDataContract.Remote,
    private val scheduler: Scheduler,
    private val compositeDisposable: CompositeDisposable
): RegistrationDataContract.Repository {

    // Publish subjects to carry command in between model and view model
    override val otpRequestFetchOutcome = PublishSubject.create<Outcome<RegistrationResponse>>()
    override val helpImageListOutcome = PublishSubject.create<Outcome<List<HelpImage>>>()
    override val otpVerifyOutcome = PublishSubject.create<Outcome<VerifyResponseDataModel>>()
    /**
     * These three subjects only ever carry the literal "success" or a failure holding an empty
     * Throwable; the data itself goes to local storage, not to the observer.
     */
    override val masterDataOutcome = PublishSubject.create<Outcome<String>>()
    override val configDataOutcome = PublishSubject.create<Outcome<String>>()
    override val privacyDataOutcome = PublishSubject.create<Outcome<String>>()
    // Subject carrying the list of hazards.
    override val hazardList = PublishSubject.create<Outcome<List<ReportHazard>>>()

    companion object {
        // const string to debug the logs
        const val TAG = "RegistrationRepository"
    }

    /**
     * Delegates to the local source; fetchHazardListFromRemote calls it only when the server
     * returned a non-empty list.
     */
    override fun saveReportHazard1(reportHazard: List<ReportHazard>) {
        local.saveReportHazard1(reportHazard)
    }

    /**
     * Sends userId and the stored reportModifiedDate, so the request is relative to the last saved
     * report timestamp. A non-empty reply advances that date to the response timestamp and saves
     * the list; the list is then published as success whether it is empty or not.
     */
    override fun fetchHazardListFromRemote() {
        hazardList.loading(true)
        remote.fetchReportProblemList(
            ReportProblemListRequestModel(
                appPreferences.userId,
                App.appComponent.sharedPreferences().reportModifiedDate
            )
        )
            .performOnBackOutOnMain(scheduler).subscribe(
                {
                    // With an empty reportList, nothing is saved and the modified date stays as it
                    // was, so the next fetch sends the same date again; observers still get
                    // success with the empty list.
                    if (it.reportList.size > 0) {
                        App.appComponent.sharedPreferences().reportModifiedDate =
                            it.timestamp.toString()
                        saveReportHazard1(it.reportList)
                    }
                    hazardList.success(it.reportList)
                },
                {
                    // A hazard fetch failure is published on hazardList.
                    hazardList.failed(it)
                }
            ).addTo(compositeDisposable)

    }

    /**
     * Builds a request holding the current state and, when one is stored, the last config update
     * date, then saves or skips the reply depending on whether that date changed.
     */
    @SuppressLint("SimpleDateFormat")
    override fun getConfigData() {
        // The stored date string must match this pattern; if it does not, parse throws here,
        // before any request is sent and outside the Rx error handlers.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // An empty stored date sends null in the date slot; otherwise the parsed date is sent.
        // Only the second and last positional arguments are ever set.
        var configDataRequestModel: ConfigDataRequestModel = if (appPreferences.configDataLastUpdatedDate != "") {
            ConfigDataRequestModel(null, appPreferences.currentState, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, dateFormat.parse(
               appPreferences.configDataLastUpdatedDate
            ))
        }else{
            ConfigDataRequestModel(null, appPreferences.currentState, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        }

        // Both subscribeOn and observeOn use the io scheduler, so doAfterSuccess runs off the main
        // thread; each branch below switches to the main thread before it touches
        // configDataOutcome.
        remote.getConfigData(Constants.AppUrl.REGISTRATION_CONFIG_URL, configDataRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doAfterSuccess {
                // Success requires a non-null sRsp whose rId equals errorOK. Any other reply is
                // reported as failed with an empty Throwable, so the observer gets no server
                // message.
                if (it.sRsp != null && it.sRsp.rId == Constants.SvrResp.errorOK) {
                    // The reply counts as unchanged only when a date is stored, the server sends
                    // lastUpdatedDate, and the two parse to an equal Date; in that case the save
                    // is skipped.
                    if (appPreferences.configDataLastUpdatedDate != "" && it.lastUpdatedDate != null
                        && dateFormat.parse(appPreferences.configDataLastUpdatedDate) == it.lastUpdatedDate) {
                        // The one-item Observable only moves the success emission onto the main
                        // thread; this subscription is not added to compositeDisposable.
                        Observable.just("success").observeOn(AndroidSchedulers.mainThread()).subscribe(
                            {
                                configDataOutcome.success("success")
                            }
                        )
                    } else {
                        // Saves the full response. Only an emitted value equal to "success"
                        // publishes the outcome; any other emitted value is ignored, and no
                        // outcome is sent for it.
                        local.saveConfigData(it)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterNext {
                                if (it == "success") {
                                    configDataOutcome.success(
                                        "success"
                                    )
                                }
                            }
                            .subscribe(
                                {
                                },
                                {
                                    // Whatever the local save throws is swapped for an empty
                                    // Throwable, so the cause is not passed to the observer.
                                    configDataOutcome.failed(Throwable())
                                }
                            ).addTo(compositeDisposable)
                    }
                } else {
                    Observable.just("failed").observeOn(AndroidSchedulers.mainThread()).subscribe (
                        {
                            configDataOutcome.failed(Throwable())
                        }
                    )
                }
            }
            .subscribe({

            }, {
                // The error branch of the remote call covers network and parsing failures and
                // reports them the same way as a non-OK reply.
                Observable.just("failed").observeOn(AndroidSchedulers.mainThread()).subscribe (
                    {
                        configDataOutcome.failed(Throwable())
                    }
                )
            }).addTo(compositeDisposable)

    }


    /**
     * Works like getConfigData, but the request is built from the institute id and mobile number
     * in shared preferences, with the optional date in the fifth position.
     */
    @SuppressLint("SimpleDateFormat")
     override fun getMasterData() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var masterDataRequestModel: MasterDataRequestModel = if(appPreferences.masterDataLastUpdatedDate != "") {
            MasterDataRequestModel(null, App.appComponent.sharedPreferences().userInstituteId, App.appComponent.sharedPreferences().mobileNumber , "", dateFormat.parse(appPreferences.masterDataLastUpdatedDate) , null, null, null, null, null, null, null, null)

        } else {
            MasterDataRequestModel(null, App.appComponent.sharedPreferences().userInstituteId, App.appComponent.sharedPreferences().mobileNumber , "",  null, null, null, null, null, null, null, null, null)
        }

        remote.getMasterData(masterDataRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doAfterSuccess {
                // This response type exposes its status as sRes, not sRsp as in the config reply.
                if (it.sRes != null && it.sRes.rId == Constants.SvrResp.errorOK) {
                    // When the dates match, the stored master data is kept and only
                    // loadLanguageData is run; otherwise saveMasterData stores the new response.
                    if(appPreferences.masterDataLastUpdatedDate != "" && it.lastUpdatedDate != null
                        && dateFormat.parse(appPreferences.masterDataLastUpdatedDate) == it.lastUpdatedDate) {
                        local.loadLanguageData()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterNext {
                                if (it == "success") {
                                    masterDataOutcome.success("success")
                                }
                            }
                            .subscribe(
                                {
                                },
                                {
                                    masterDataOutcome.failed(Throwable())
                                }
                            ).addTo(compositeDisposable)
                    }else{
                        // The appUrl read from shared preferences is passed to the save along with
                        // the response.
                        local.saveMasterData(App.appComponent.sharedPreferences().appUrl,it)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterNext {
                                if (it == "success") {
                                    masterDataOutcome.success("success")
                                }
                            }
                            .subscribe(
                                {},
                                {
                                    masterDataOutcome.failed(Throwable())
                                }
                            ).addTo(compositeDisposable)
                    }

                } else {
                    Observable.just("failed").observeOn(AndroidSchedulers.mainThread()).subscribe (
                        {
                            masterDataOutcome.failed(Throwable())
                        }
                    )
                }
            }
            .subscribe({

            }, {
                Observable.just("failed").observeOn(AndroidSchedulers.mainThread()).subscribe (
                    {
                        masterDataOutcome.failed(Throwable())
                    }
                )
            }).addTo(compositeDisposable)

    }


    /**
     * Has no date check: every reply whose rId is errorOK is saved through savePrivacyList. It
     * reuses REGISTRATION_CONFIG_URL as its endpoint.
     */
    override fun getPrivacyData() {
        remote.getPrivacyData(Constants.AppUrl.REGISTRATION_CONFIG_URL)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doAfterSuccess {
                if (it.sRes != null && it.sRes.rId == Constants.SvrResp.errorOK) {
                    local.savePrivacyList(it)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterNext {
                            if (it == "success") {
                                privacyDataOutcome.success("success")
                            }
                        }
                        .subscribe(
                            {
                            },
                            {
                                privacyDataOutcome.failed(Throwable())
                            }
                        ).addTo(compositeDisposable)
                } else {
                    Observable.just("failed").observeOn(AndroidSchedulers.mainThread()).subscribe (
                        {
                            privacyDataOutcome.failed(Throwable())
                        }
                    )
                }
            }
            .subscribe({

            }, {
                Observable.just("failed").observeOn(AndroidSchedulers.mainThread()).subscribe (
                    {
                        privacyDataOutcome.failed(Throwable())
                    }
                )
            }).addTo(compositeDisposable)

    }


    /**
     * @desc Loads the help image list from the local source
     * and publishes it on the help image outcome.
     */
    override fun getHelpImageList() {
        // Reads only from the local source; a failure goes through handleRequestError with type 1,
        // which publishes on helpImageListOutcome.
        local.getHelpImageList().performOnBackOutOnMain(scheduler)
            .subscribe(
                { helpImageListOutcome.success(it) },
                { handleRequestError(1, it) }
            ).addTo(compositeDisposable)

    }


    /**
     * Only types 1 and 2 publish a failure, and both go to helpImageListOutcome; any other type is
     * ignored.
     */
    override fun handleRequestError(type: Int, error: Throwable) {
        if (type == 1 || type == 2) {
            helpImageListOutcome.failed(error)
        }
    }
//region Registration & OTP related work

    override fun getOTP(otpRequestModel: OtpRequestModel) {
        // Loading is published before the request. On SUCCESS the patient, party and local ids are
        // stored before observers get the response.
        otpRequestFetchOutcome.loading(true)
        remote.getOTP(otpRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe({


                // Any errorCode not listed here publishes nothing, so the subject stays in its
                // loading state.
                when (it.response.errorCode) {
                    Constants.Response.SUCCESS -> {
                        appPreferences.userId = it.data.patientId
                        appPreferences.userPartyId = it.data.patientPartyId
                        appPreferences.localId = it.data.localId
                        otpRequestFetchOutcome.success(it)
                    }
                    // retry once against the fallback server before reporting the error
                    Constants.Response.USER_NOT_FOUND, Constants.Response.MOBILE_NO_NOT_FOUND -> {
                        // The retry changes serverKey on the caller's request object, so the
                        // caller's model reads "rc" afterwards. The recursive call publishes
                        // loading again, and it cannot repeat because the key is no longer "aamc".
                        if (otpRequestModel.serverKey == "aamc") {
                            otpRequestModel.serverKey = "rc"
                            getOTP(otpRequestModel)
                        } else {
                            handleOTPRequestError(Throwable(it.response.errorMessage))
                        }
                    }
                    Constants.Response.JSON_FORMAT_EXCEPTION -> {
                        handleOTPRequestError(Throwable(it.response.errorMessage))
                    }
                }
            }, {
                handleOTPRequestError(it)
            }).addTo(compositeDisposable)

    }

    /**
     * Loading is published first. Success is decided by a case-sensitive substring check on
     * responseMessage, not by an error code.
     */
    override fun verifyOTP(verifyOtpRequestModel: OtpVerifyRequestModel) {
        otpVerifyOutcome.loading(true)
        remote.verifyOTP(verifyOtpRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    //validate the message from server
                    if (it.responseMessage.contains("success"))
                        // validateAndSave publishes success itself, but only after it has stored
                        // the preferences and users.
                        validateAndSave(it)
                    else
                        handleOTPVerifyRequestError(Throwable("OTP is invalid"))
                },
                {
                    handleOTPVerifyRequestError(it)
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Unlike getOTP, this method publishes USER_NOT_FOUND and MOBILE_NO_NOT_FOUND as success and
     * never retries with another server key, so the observer must read errorCode to tell the cases
     * apart. Ids are stored only on SUCCESS.
     */
    override fun getNewRegisterOTP(otpNewPatientRequestModel: OtpRequestModel) {
        otpRequestFetchOutcome.loading(true)
        remote.getNewRegisterOTP(otpNewPatientRequestModel)
            .performOnBackOutOnMain(scheduler)
            .subscribe(
                {
                    when (it.response.errorCode) {
                        Constants.Response.SUCCESS -> {
                            appPreferences.userId = it.data.patientId
                            appPreferences.userPartyId = it.data.patientPartyId
                            appPreferences.localId = it.data.localId
                            otpRequestFetchOutcome.success(it)
                        }
                        Constants.Response.USER_NOT_FOUND -> {
                            otpRequestFetchOutcome.success(it)
                        }
                        Constants.Response.MOBILE_NO_NOT_FOUND -> {
                            otpRequestFetchOutcome.success(it)
                        }
                        Constants.Response.JSON_FORMAT_EXCEPTION -> {
                            handleOTPRequestError(Throwable(it.response.errorMessage))
                        }
                    }
                },
                {
                    handleOTPRequestError(it)
                }
            ).addTo(compositeDisposable)

    }



    /**
     * Single failure path for both OTP request methods.
     */
    override fun handleOTPRequestError(error: Throwable) {
        otpRequestFetchOutcome.failed(error)
    }

    /**
     * Failure path for verifyOTP, used for transport errors and for replies without "success".
     */
    override fun handleOTPVerifyRequestError(error: Throwable) {
        otpVerifyOutcome.failed(error)
    }


    /**
     * Derives the family id, saves every patient as a User, and only then publishes the verify
     * success.
     */
    private fun validateAndSave(verifyResponseDataModel: VerifyResponseDataModel?) {
        // A null model returns without publishing anything, so the verify subject stays in
        // loading.
        if (verifyResponseDataModel == null) return
        // The server familyId wins; if it is missing, the first patient's partyId plus "F" is
        // used, for example "P1" gives "P1F"; with no patients the value is just "F".
        appPreferences.familyId =
                if (!verifyResponseDataModel.familyId.isNullOrEmpty()){
                    verifyResponseDataModel.familyId
                } else if (!verifyResponseDataModel.patientList.isNullOrEmpty() && verifyResponseDataModel.patientList!!.size > 0) {
                    verifyResponseDataModel.patientList!![0].partyId + "F"
                } else {
                    "F"
                }
        //loop and save the obtained patients details
        if (!verifyResponseDataModel.patientList.isNullOrEmpty() && verifyResponseDataModel.patientList!!.size > 0) {
            // Each patient overwrites the name, gender, email, DOB, address and relationship
            // preferences, so after the loop these hold the last patient's values. userKushalamId
            // and userPartyId keep the first non-empty value they get.
            verifyResponseDataModel.patientList!!.forEach {
                val userFirstName = if(it.firstName.isNullOrEmpty()) ""
                else {
                    it.firstName!!
                }
                val userMiddleName = if(it.middleName.isNullOrEmpty()) ""
                else {
                    it.middleName!!
                }
                val userLastName = if(it.lastName.isNullOrEmpty()) ""
                else {
                    it.lastName!!
                }
                val userGender = if(it.profileGender.isNullOrEmpty()) ""
                else {
                    it.profileGender!!
                }
                val userDOB = if(it.dateOfBirth.isNullOrEmpty()) ""
                else {
                    it.dateOfBirth!!
                }
                val userEmailID = if(it.emailId.isNullOrEmpty()) ""
                else {
                    it.emailId!!
                }
                val userAddress = if(it.address.isNullOrEmpty()) ""
                else {
                    it.address
                }
                val userRelationship = if(it.relationship.isNullOrEmpty()) ""
                else {
                    it.relationship
                }
                // Null and zero both become 0.0, so the User never gets a null height or weight.
                val userHeight = if(it.height == null || it.height == 0.0) 0.0 else it.height!!
                val userWeight = if(it.weight == null || it.weight == 0.0) 0.0 else it.weight!!
                if(appPreferences.userKushalamId.isNullOrEmpty()) {
                    appPreferences.userKushalamId = it.kushalamId
                }
                appPreferences.userFirstName = userFirstName
                appPreferences.userMiddleName = userMiddleName
                appPreferences.userLastName = userLastName
                appPreferences.userGender = userGender
                appPreferences.userEmailid = userEmailID
                appPreferences.userDOB = userDOB
                // getOTP may already have stored a party id; if so, it is kept and the patient's
                // own partyId is not written.
                if (appPreferences.userPartyId.isNullOrEmpty())
                    appPreferences.userPartyId = it.partyId
                appPreferences.localId = it.localId
                appPreferences.userProfilePicPath = it.imageUrl
                // The preference gets the raw address, which may be null or empty, while the User
                // below gets userAddress, where those become "".
                appPreferences.address = it.address
                // The relationship preference is written before the User is built and read back in
                // it, so each User carries its own patient's relationship.
                appPreferences.relationship = userRelationship
                var age = 0
                // The DOB must be a day, an English three-letter month and a four-digit year
                // separated by spaces, or parse throws; calculateAge's result is asserted
                // non-null. An empty DOB leaves age at 0.
                if (userDOB.isNotEmpty()) {
                    val format = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    val date = format.parse(userDOB)
                    age = Utils.calculateAge(date)!!
                }
                // patientPartyId is read from each patient entry, so every User saved in one pass
                // carries its own party id.
                val user = User(
                        userId = it.kushalamId,
                        mobileNumber = appPreferences.mobileNumber,
                        patientPartyId = it.partyId,
                        instituteId = appPreferences.userInstituteId,
                        firstName = userFirstName,
                        lastName = userLastName,
                        middleName = userMiddleName,
                        DOB = userDOB,
                        age = age,
                        emailId = userEmailID,
                        address = userAddress,
                        gender = userGender,
                        imageUrl = it.imageUrl,
                        familyId = appPreferences.familyId,
                        relationship = appPreferences.relationship,
                        height = userHeight,
                        weight = userWeight
                )
                // Called once for each patient in the list.
                local.saveUserBasicDetail(user)
            }
        }
        // Published even when the patient list is empty, in which case only the familyId
        // preference was changed.
        otpVerifyOutcome.success(verifyResponseDataModel)
    }
    //endregion


}
