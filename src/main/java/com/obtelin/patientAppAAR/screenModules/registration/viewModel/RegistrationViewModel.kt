/*
 * Connects the registration screens to the repository. Action methods forward requests to repo,
 * and results come back through the repository's outcome streams, which are exposed here as lazily
 * converted LiveData. The mobile number, OTP and verification flag are written into AppPreferences
 * along the way. verifyOTP reads the stored mobile number, so getOTP or getNewRegisterOTP has to
 * run before it. A separate 30-second countdown publishes the remaining seconds, and onCleared
 * releases the shared subscriptions and the registration component.
 */
package com.obtelin.patientAppAAR.screenModules.registration.viewModel

import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.extensions.toLiveData
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.registration.di.RegistrationComponentManager
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpVerifyRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationResponse
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel
import io.reactivex.disposables.CompositeDisposable

class RegistrationViewModel(private val appPreferences: AppPreferences,
                            private val repo: RegistrationDataContract.Repository,
                            private val compositeDisposable: CompositeDisposable) : ViewModel() {

    companion object {
        const val TAG = "RegistrationViewModel"
    }


    // Variables
    val otpRequestOutcome: LiveData<Outcome<RegistrationResponse>> by lazy {
        // Lazy, so each repository stream is converted only on first access. Every outcome below
        // passes the same compositeDisposable, which onCleared clears.
        return@lazy repo.otpRequestFetchOutcome.toLiveData(compositeDisposable)
    }

    val otpVerifyOutCome: LiveData<Outcome<VerifyResponseDataModel>> by lazy {
        return@lazy repo.otpVerifyOutcome.toLiveData(compositeDisposable)
    }

    val masterDataOutCome: LiveData<Outcome<String>> by lazy {
        return@lazy repo.masterDataOutcome.toLiveData(compositeDisposable)
    }

    val configDataOutCome: LiveData<Outcome<String>> by lazy {
        return@lazy repo.configDataOutcome.toLiveData(compositeDisposable)
    }

    val helpImageListOutcome: LiveData<Outcome<List<HelpImage>>> by lazy {
        return@lazy repo.helpImageListOutcome.toLiveData(compositeDisposable)
    }

    val privacyDataOutCome: LiveData<Outcome<String>> by lazy {
        return@lazy repo.privacyDataOutcome.toLiveData(compositeDisposable)
    }

    val hazardList: LiveData<Outcome<List<ReportHazard>>> by lazy {
        return@lazy repo.hazardList.toLiveData(compositeDisposable)
    }

    private var mInitialTime: Long = 0

    private val ONE_SECOND = 1000
    // Use LiveData for the elapsed time
    private val mElapsedTime = MutableLiveData<Long>()
    /**
     * Exposes the mutable timer value as read-only LiveData so observers cannot write to it.
     */
    fun getElapsedTime(): LiveData<Long> {
        return mElapsedTime
    }

    // Counts down 30 seconds, posting the remaining whole seconds on each tick
    fun LiveDataTimerViewModel() {
        mInitialTime = SystemClock.elapsedRealtime()
        // Each call starts a separate 30000 ms timer that ticks every 1000 ms.
        object:CountDownTimer(30000,1000){
            override fun onFinish() {
                // Posting 0 on finish guarantees that observers see the count end at zero.
                mElapsedTime.postValue(0)
            }

            override fun onTick(p0: Long) {
                // p0 is the milliseconds left, and integer division floors it, so 29500 / 1000
                // gives 29. postValue allows the update without being on the main thread.
                mElapsedTime.postValue(p0 / 1000)
            }
        }.start()
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the composite shared with every toLiveData conversion before destroying the
        // registration component.
        compositeDisposable.clear()
        RegistrationComponentManager.destroyMobileRegistrationComponent()
    }

    // actions
    @UiThread
    fun getNewRegisterOTP(oNewPatientRequestModel: OtpRequestModel) {
        Log.d(TAG, "getNewPatientOTP")
        // The number is saved before the request so verifyOTP can later read it back from
        // preferences.
        appPreferences.mobileNumber = oNewPatientRequestModel.mobileNumber
        repo.getNewRegisterOTP(oNewPatientRequestModel)
    }

    @UiThread
    fun getMasterData() {
        repo.getMasterData()
    }

    @UiThread
    fun getConfigData() {
        repo.getConfigData()
    }

    fun getHelpImageList(){
        repo.getHelpImageList()
    }

    @UiThread
    fun verifyOTP(otp: String) {
        Log.d(TAG, "verifyOTP")
        // The OTP is written as the password before verification is sent, so it stays stored
        // whatever the outcome.
        appPreferences.password = otp
        // The institute, user and party ids and the FCM token come from preferences. The mobile
        // number is the one saved by getOTP or getNewRegisterOTP.
        val oOtpRequestModel = OtpVerifyRequestModel(
            appPreferences.userInstituteId, appPreferences.mobileNumber,
            otp, appPreferences.userId,
            appPreferences.userPartyId, "Android", Constants.OS_VERSION, "2",
            Constants.MODEL, "", "192.168.1.50", "1.3.3", appPreferences.fcmToken
        )
        repo.verifyOTP(oOtpRequestModel)
    }

    @UiThread
    fun getOTP(otpRequestModel: OtpRequestModel) {
        Log.d(TAG, "getOTP")
        // Persists the mobile number the same way as getNewRegisterOTP, but the request goes to
        // repo.getOTP instead.
        appPreferences.mobileNumber = otpRequestModel.mobileNumber
        repo.getOTP(otpRequestModel)
    }

    fun setUserVerificationFinished(isUserVerified: Boolean) {
        // Writes only to preferences; no repository call is made.
        appPreferences.isUserVerified = isUserVerified
    }

    @UiThread
    fun getPrivacyData() {
        repo.getPrivacyData()
    }

    fun fetchReportHazardListFromRemote() {
        repo.fetchHazardListFromRemote()
    }

    fun saveReportHazardDetail1(reportHazard: List<ReportHazard>) {
        // Hands the list unchanged to the repository's save.
        repo.saveReportHazard1(reportHazard)
    }

}
