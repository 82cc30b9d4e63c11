/*
 * Backs the profile screen. Each outcome property lazily turns a repository stream into LiveData,
 * passing the shared CompositeDisposable. The get, update and upload methods ask the repository to
 * fetch or send, and the results are exposed through those LiveData. Fetch methods skip the
 * request when their LiveData already holds a value, so loaded data is reused. Request models are
 * filled with credentials and ids from AppPreferences. onCleared clears the disposable and
 * destroys the profile component.
 */
package com.obtelin.patientAppAAR.screenModules.profile.viewModel

import android.util.Log

import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obtelin.patientAppAAR.application.AppPreferences
import com.obtelin.patientAppAAR.extensions.toLiveData
import com.obtelin.patientAppAAR.screenModules.profile.di.ProfileComponentManager
import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileViewModel(
    private val appPreferences: AppPreferences,
    private val repo: ProfileDataContract.Repository,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {


    companion object{
        const val TAG = "ProfileViewModel"
    }
    /**
     * Lazy, so the conversion happens on first read, either by an observer or by the value check
     * in a fetch method.
     */
    val userBasicDetailOutcome by lazy { repo.userBasicDetailsOutcome.toLiveData(compositeDisposable) }

    val userBasicDetailUpdateOutCome by lazy { repo.userBasicDetailsUpdateOutcome.toLiveData(compositeDisposable) }

    val userConsultationOutCome by lazy { repo.userConsultationOutcome.toLiveData(compositeDisposable) }

    val userConsultationByIdOutCome by lazy { repo.userConsultationByIdOutcome.toLiveData(compositeDisposable) }

    val userProfilePicUpdateOutCome by lazy { repo.userProfilePicUploadOutCome.toLiveData(compositeDisposable) }

    val profilePicPath = MutableLiveData<String>()
    private var lastConsultationId: String? = null
    fun getProfilePath()
    {
        // Reads the stored path on each call, replacing any value set earlier by setProfilePath.
        profilePicPath.value = appPreferences.userProfilePicPath
    }


    fun getUserBasicDetails() {
        // Reading .value here creates the lazy LiveData before the fetch is issued; once it holds
        // any outcome, later calls do nothing.
        if (userBasicDetailOutcome.value == null)
            repo.fetchUserBasicDetails()
    }

    fun getUserConsultationById(consultationId: String) {
        // Fetches when nothing has loaded yet or when the requested id differs from the last one.
        if (userConsultationByIdOutCome.value == null || lastConsultationId != consultationId) {
            lastConsultationId = consultationId
            repo.fetchUserConsultationById(consultationId)
        }
    }

    fun getUserConsultationHistory() {
        if (userConsultationOutCome.value == null) {
            // The English locale keeps the digits and format the same whatever the device locale
            // is; the pattern uses a 24-hour clock.
            val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
            var c: Calendar = Calendar.getInstance()
            val currentDateTimeString: String = sdf.format(c.time)

            repo.fetchUserConsultationList(
                ConsultationListRequestModel(
                    "",
                    "",
                    appPreferences.mobileNumber,
                    appPreferences.password,
                    appPreferences.userId,
                    "",
                    0,
                    100,
                    "IST",
                    currentDateTimeString,
                    appPreferences.familyId
                )
            )
        }
    }

    /**
     * Clearing disposes the subscriptions the outcome properties were given, then the profile
     * component is released.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        ProfileComponentManager.destroyProfileComponent()
    }

    val userName: String
        /**
         * Joins first and last name with one space, so an empty last name leaves a trailing space.
         */
        @UiThread
        get() {
            return appPreferences.userFirstName + " " + appPreferences.userLastName
        }

    fun setProfilePath(filePath: String) {
        profilePicPath.value = filePath
    }

    fun updateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel) {
        // Overwrites the id and login fields on the caller's own object, so callers only need to
        // fill the profile fields.
        profileBasicDetailUpdateRequestModel.PATIENTID = appPreferences.userId
        profileBasicDetailUpdateRequestModel.userLoginPatientId = appPreferences.userKushalamId
        profileBasicDetailUpdateRequestModel.instId = appPreferences.userInstituteId
        profileBasicDetailUpdateRequestModel.userLoginId = appPreferences.mobileNumber
        profileBasicDetailUpdateRequestModel.password = appPreferences.password

        repo.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
    }

    fun uploadUserProfilePic(filePath:String?) {
        Log.d(TAG,"uploadUserProfilePic filePath: $filePath")
        // A null path is logged, then throws NullPointerException, so the repository never
        // receives null.
        repo.uploadUserProfilePic(filePath ?: throw NullPointerException())
    }

}
