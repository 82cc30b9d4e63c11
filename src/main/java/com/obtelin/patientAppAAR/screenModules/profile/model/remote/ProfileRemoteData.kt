/*
 * Implements the remote side of the profile data contract by passing requests straight to
 * ProfileApiService and returning its Single as is. Results and errors reach the caller through
 * that Single, and no state is kept beyond the injected service.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model.remote

import com.obtelin.patientAppAAR.screenModules.profile.model.ProfileDataContract

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileRemoteData(private val profileApiService: ProfileApiService) :
    ProfileDataContract.Remote {
    override fun getUserBasicDetails(profileBasicDetailRequestModel: ProfileBasicDetailRequestModel): Single<ResponseBasicDetails> {
        return profileApiService.getUserBasicDetails(profileBasicDetailRequestModel)
    }

    override fun sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel): Single<ResponseUpdateBasicDetail> {
        return profileApiService.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
    }

    /**
     * The contract's consultant-list call maps to the service's getUserConsultationList.
     */
    override fun getUserConsultantList(consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation> {
        return profileApiService.getUserConsultationList(consultationListRequestModel)
    }

    override fun addUserConsultants(): Single<String> {
        TODO("not implemented")
    }

    /**
     * The picture goes as a multipart file part and the four ids as text parts, which the caller
     * must build as RequestBody values.
     */
    override fun uploadUserProfilePic(
        image: MultipartBody.Part,
        instituteId: RequestBody,
        userLoginId: RequestBody,
        patientId: RequestBody,
        type: RequestBody
    ): Single<ResponseUpdateProfilePic> {

        // Arguments keep the order the service method declares. Swapping two RequestBody values
        // would still compile but would send the wrong fields.
        return profileApiService.uploadProfilePic(
            image,
            instituteId,
            userLoginId,
            patientId,
            type
        )
    }
}
