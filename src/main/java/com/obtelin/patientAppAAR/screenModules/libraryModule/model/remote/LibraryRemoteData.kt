/*
 * Adapts LibraryApiService to the LibraryDataContract.Remote interface, so the library module
 * reaches the server through one injected service. Most overrides pass their arguments on
 * unchanged and return the Single or Call the service builds. That leaves threading, subscription
 * and error handling to whoever calls them. getConfigData is the only method that alters its
 * input, by appending an endpoint name to the caller's URL. Some names here differ from the
 * service method they reach, for example getOTP calls getNewRegisterOTP.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.remote

import com.obtelin.patientAppAAR.screenModules.home.model.remote.ConnectionStatus
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.PdfDownloadResponseModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ResponseClinicDetailList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.EprescriptionRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseBasicDetails
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpVerifyRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationResponse
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

/**
 * The service comes in through the constructor and is never reassigned, so every call goes through
 * the same instance, and the class holds no other state.
 */
class LibraryRemoteData(
    private val libraryApiService: LibraryApiService
) : LibraryDataContract.Remote  {

    override fun addUserConsultants(): Single<String> {
        TODO("not implemented")
    }

    override fun deleteDocumentList(documentDeleteRequestModel: DocumentDeleteRequestModel): Single<DeleteDocumentResponseModel> {
           return  libraryApiService.deleteDocumentList(documentDeleteRequestModel)
    }

    /**
     * All parts go out in one multipart request to uploadPatientDocumentService. The caller must
     * name each part, unlike uploadDocumentsService below, which names the fields itself.
     */
    override fun fetchuploadDocuments(documentRecordRequestModel: List<MultipartBody.Part>): Single<DocumentRecordResponseModel>{
        return  libraryApiService.uploadDocuments(documentRecordRequestModel)
    }

    override fun getClinicList(clinicListRequestModel: ClinicListRequestModel): Single<ResponseClinicDetailList> {
        return  libraryApiService.getClinicList(clinicListRequestModel)
    }

    /**
     * This is plain string concatenation with no separator added. For example, url "X/" becomes
     * "X/getConfigForPatientApp", while "X" would become "XgetConfigForPatientApp", so the base
     * passed in must end with a slash.
     */
    override fun getConfigData(url:String,configDataRequestModel: ConfigDataRequestModel): Single<ConfigDataRequestModel> {
        return libraryApiService.getConfigData(url+"getConfigForPatientApp",configDataRequestModel)
    }

    /**
     * The emitted value has the request-model type, because the service parses the reply into
     * EprescriptionRequestModel.
     */
    override fun getEprescriptionFromServer(eprescriptionRequestModel: EprescriptionRequestModel): Single<EprescriptionRequestModel> {
       return  libraryApiService.getTeleEprescription(eprescriptionRequestModel)
    }

    override fun getMasterData(masterDataRequestModel: MasterDataRequestModel): Single<MasterDataRequestModel> {
        return  libraryApiService.getMasterData(masterDataRequestModel)
    }

    /**
     * This forwards to getNewRegisterOTP, which posts to verifyMobileSms. This override takes a
     * non-null model even though the service parameter is declared nullable.
     */
    override fun getOTP(otpRequestModel: OtpRequestModel): Single<RegistrationResponse> {
        return  libraryApiService.getNewRegisterOTP(otpRequestModel)
    }

    override fun getUserBasicDetails(
        profileBasicDetailRequestModel: ProfileBasicDetailRequestModel
    ): Single<ResponseBasicDetails> {
        return  libraryApiService.getUserBasicDetails(profileBasicDetailRequestModel)
    }

    /**
     * This uses the fixed path getPreviousConsultsForMobile, resolved against the base URL.
     */
    override fun getUserConsultantList(consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation> {
        return  libraryApiService.getUserConsultationList(consultationListRequestModel)
    }

    /**
     * Unlike getConfigData, url is passed through untouched, so the caller must supply the
     * complete endpoint.
     */
    override fun getUserConsultantList1(url: String,consultationListRequestModel: ConsultationListRequestModel): Single<ResponseConsultation> {
        return  libraryApiService.getUserConsultationList1(url,consultationListRequestModel)
    }

    /**
     * This forwards to getUploadPatientDocument, which posts to the downloadPatientDocumentService
     * path.
     */
    override fun getuploadDocuments(uploadRequestModel: UploadRequestModel): Single<ResponseDocumentModel> {
       return  libraryApiService.getUploadPatientDocument(uploadRequestModel)
    }


    /**
     * This posts the consult model to setDoctorForAppt. sendUpdateUserConsultDetails below posts
     * the same model type to regiterLiveConsultData instead.
     */
    override fun sendDoctorIdUserConsultDetails(consult: TeleConsultationRequestModel): Single<ResponseConsultation> {
        return libraryApiService.sendDoctorIdTeleConsult(consult)
    }

    override fun sendEmailNotificationToServer(emailDto: EmailNotificationDto):Single<EmailNotificationDto> {
        return libraryApiService.sendEmailNotificationToServer(emailDto)
    }

    override fun sendPdfDownloadDetails(pdfDownloadRequestModel: PdfDownloadRequestModel): Single<PdfDownloadResponseModel> {
        TODO("Not yet implemented")
    }

    override fun sendUpdateUserBasicDetails(
        profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel
    ): Single<ResponseUpdateBasicDetail> {
       return  libraryApiService.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
    }

    override fun sendUpdateUserConsultDetails(consult: TeleConsultationRequestModel): Single<ResponseConsultation> {
        return  libraryApiService.sendTeleConsult(consult)
    }

    /**
     * The return type is declared nullable, but this override always returns the non-null Call
     * from the service, which the caller must still execute or enqueue.
     */
    override fun updateVideoConsultConnectionStatus(connectionStatus: ConnectionStatus): Call<ConnectionStatus>? {
        return  libraryApiService.updateVideoConsultConnectionStatus(connectionStatus)
    }

    /**
     * All six fields share the RequestBody type, so the compiler cannot catch a swapped argument.
     * Swapping two would send each value under the other part name, so the order must match the
     * service's parameters.
     */
    override fun uploadDocumentsService(
        pid: RequestBody,
        type: RequestBody,
        description: RequestBody,
        ftpPath: RequestBody,
        familyId: RequestBody,
        instId: RequestBody,
        path: MultipartBody.Part
    ): Single<DocumentRecordResponseModel> {
       return  libraryApiService.uploadDocumentsService(pid,type,description,ftpPath,familyId,instId,path)
    }

    /**
     * Arguments are positional: userLoginId is sent as the userLoginPatientId part and patientId
     * as PATIENTID.
     */
    override fun uploadUserProfilePic(
        image: MultipartBody.Part,
        instituteId: RequestBody,
        userLoginId: RequestBody,
        patientId: RequestBody, type: RequestBody
    ): Single<ResponseUpdateProfilePic> {
      return  libraryApiService.uploadProfilePic(image, instituteId, userLoginId, patientId,type)
    }

    /**
     * This forwards to the service's verifyOTP, which posts to patientLoginService and parses the
     * reply as VerifyResponseDataModel.
     */
    override fun verifyOTP(verifyRequestModel: OtpVerifyRequestModel): Single<VerifyResponseDataModel> {
        return libraryApiService.verifyOTP(verifyRequestModel)

    }

}
