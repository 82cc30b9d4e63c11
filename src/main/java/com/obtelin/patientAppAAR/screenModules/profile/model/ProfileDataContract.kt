/*
 * Defines the profile feature's data layer as three interfaces: a repository facing the view
 * model, a local store and a remote API. Local reads return Flowables and Remote calls return
 * Singles, while Repository methods return nothing and publish results instead through its
 * PublishSubject fields wrapped in Outcome. A caller must subscribe to the matching subject before
 * triggering a fetch, because a PublishSubject does not replay earlier emissions to later
 * subscribers.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model

import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.AddConsultationRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseBasicDetails
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ProfileDataContract {
    interface Repository {
        val userBasicDetailsOutcome: PublishSubject<Outcome<User>>
        val userProfilePicUploadOutCome:PublishSubject<Outcome<ResponseUpdateProfilePic>>
        fun fetchUserBasicDetails()
        val userBasicDetailsUpdateOutcome: PublishSubject<Outcome<ResponseUpdateBasicDetail>>
        val userConsultationOutcome: PublishSubject<Outcome<List<UserConsultation>>>
        val userMedicationsOutCome: PublishSubject<Outcome<List<Medication>>>
        val userConsultationByIdOutcome: PublishSubject<Outcome<UserConsultation>>
        fun fetchUserBasicDetailsFromRemote()
        fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel)
        fun fetchUserConsultationById(consultationId: String)
        fun fetchUserConsultationList(consultationListRequestModel: ConsultationListRequestModel)
        fun addConsultation(addConsultationRequestModel: AddConsultationRequestModel)
        fun fetchConsultationFromRemote(consultationListRequestModel: ConsultationListRequestModel)
        /**
         * Takes an integer type together with the error; the contract itself defines no values for
         * that type.
         */
        fun handleRequestError(type: Int, error: Throwable)
        /**
         * Medication list fetch takes the same ConsultationListRequestModel as the consultation
         * fetches.
         */
        fun fetchUserMedicationList(consultationListRequestModel: ConsultationListRequestModel)
        fun uploadUserProfilePic(filePath:String)
    }

    interface Local{
        /**
         * Save methods return nothing, so callers get no completion signal from this contract.
         */
        fun saveUserBasicDetails(user: User)
        fun saveUserConsultations(consultationList: List<UserConsultation>)
        fun saveMedicationList(medicationList: List<Medication>)
        fun fetchUserBasicDetails():Flowable<User>
        fun fetchUserConsultationById(consultationId: String): Flowable<UserConsultation>
        /**
         * Takes a page size rather than a request model, unlike the repository's list fetch, which
         * receives a ConsultationListRequestModel.
         */
        fun fetchUserConsultationList(pageSize:Int): Flowable<List<UserConsultation>>
        /**
         * Looks a medication up by a consultation id parameter.
         */
        fun fetchMedicationById(consultationId: String): Flowable<Medication>
    }


    interface Remote{
        /**
         * Sends the image as a multipart part, with the identifiers and the type passed as
         * separate RequestBody values.
         */
        fun uploadUserProfilePic(image:MultipartBody.Part,
                                 instituteId:RequestBody,
                                 userLoginId:RequestBody,
                                 patientId:RequestBody,type:RequestBody):Single<ResponseUpdateProfilePic>
        fun getUserBasicDetails(profileBasicDetailRequestModel: ProfileBasicDetailRequestModel): Single<ResponseBasicDetails>
        fun getUserConsultantList(consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation>
        /**
         * The only remote call with no parameters; it resolves to a plain String.
         */
        fun addUserConsultants():Single<String>
        fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel : ProfileBasicDetailUpdateRequestModel): Single<ResponseUpdateBasicDetail>
    }

}
