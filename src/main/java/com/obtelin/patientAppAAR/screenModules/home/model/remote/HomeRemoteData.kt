/*
 * Implements the remote side of HomeDataContract by forwarding each call directly to
 * HomeApiService, adding no threading, caching, retry or error mapping. Each Single is returned
 * unsubscribed, so the caller chooses schedulers and handles errors, and the Call from
 * updateVideoConsultConnectionStatus is left for the caller to execute. Several methods have names
 * that differ from the service methods they reach; for example, sendUpdateUserConsultDetails goes
 * to sendTeleConsult.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote

import com.obtelin.patientAppAAR.screenModules.home.model.HomeDataContract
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

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

/**
 * The injected service is the class's only state, and no per-request data is kept between calls.
 */
class HomeRemoteData(private val homeApiService: HomeApiService) : HomeDataContract.Remote {
    override fun addUserConsultants(): Single<String> {
        TODO("not implemented")
    }

    /**
     * Reaches downloadPatientAppHistoryData, one of the endpoints sent without the fixed header
     * block.
     */
    override fun fetchReportProblemList(
        reportProblemListRequestModel: ReportProblemListRequestModel
    ): Single<ReportProblemListResponseModel> {

        return homeApiService.getReportProblemList(reportProblemListRequestModel)
    }

    override fun getClinicList(clinicListRequestModel: ClinicListRequestModel):
            Single<ResponseClinicDetailList> {
        return homeApiService.getClinicList(clinicListRequestModel)
    }

    /**
     * The reply is typed as EprescriptionRequestModel because the service method decodes into the
     * request model type.
     */
    override fun getEprescriptionFromServer(eprescriptionRequestModel: EprescriptionRequestModel):
            Single<EprescriptionRequestModel> {
        return homeApiService.getTeleEprescription(eprescriptionRequestModel)
    }

    /**
     * Calls the overload that takes a body, so requests go to the getContentList POST rather than
     * the GET of "db".
     */
    override fun getHomeContents(
        homeContentRequestModel: HomeContentRequestModel
    ): Single<ContentResponseModel> {
        return homeApiService.getHomeContents(homeContentRequestModel)
    }

    override fun getUserBasicDetails(
        profileBasicDetailRequestModel: ProfileBasicDetailRequestModel
    ): Single<ResponseBasicDetails> {
        return homeApiService.getUserBasicDetails(profileBasicDetailRequestModel)

    }

    override fun getUserConsultantList(
        consultationListRequestModel: ConsultationListRequestModel
    ): Single<ResponseConsultation> {
        return homeApiService.getUserConsultationList(consultationListRequestModel)
    }

    /**
     * The url is passed unchanged to the service's Url parameter, so an absolute address bypasses
     * the base URL while a relative one is resolved against it.
     */
    override fun getUserConsultantList1(
        url: String,
        consultationListRequestModel: ConsultationListRequestModel
    ): Single<ResponseConsultation> {
        return homeApiService.getUserConsultationList1(url, consultationListRequestModel)
    }

    /**
     * Posts to setDoctorForAppt, while sendUpdateUserConsultDetails below posts the same model
     * type to regiterLiveConsultData.
     */
    override fun sendDoctorIdUserConsultDetails(consult: TeleConsultationRequestModel):
            Single<ResponseConsultation> {
        return homeApiService.sendDoctorIdTeleConsult(consult)
    }

    override fun sendPdfDownloadDetails(
        pdfDownloadRequestModel: PdfDownloadRequestModel
    ): Single<PdfDownloadResponseModel> {
        return homeApiService.sendDownloadPdf(pdfDownloadRequestModel)
    }

    override fun sendReplyContentQuestion(
        replyHomeContentRequestModel: ReplyHomeContentRequestModel
    ): Single<ReplyContentQuestionResponseModel> {
        return homeApiService.replyHomeContentsQuestion(replyHomeContentRequestModel)
    }

    override fun sendReportHazardDetails(
        reportHazardRequestModel: ReportHazardRequestModel
    ): Single<ReportResponseModel> {
        return homeApiService.sendReportHazard(reportHazardRequestModel)
    }

    override fun sendUpdateUserBasicDetails(
        profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel
    ): Single<ResponseUpdateBasicDetail> {
        return homeApiService.sendUpdateUserBasicDetails(profileBasicDetailUpdateRequestModel)
    }

    override fun sendUpdateUserConsultDetails(consult: TeleConsultationRequestModel):
            Single<ResponseConsultation> {
        return homeApiService.sendTeleConsult(consult)
    }

    /**
     * Returns the nullable Call as received; nothing is sent until the caller executes or enqueues
     * it.
     */
    override fun updateVideoConsultConnectionStatus(connectionStatus: ConnectionStatus):
            Call<ConnectionStatus>? {
        return homeApiService.updateVideoConsultConnectionStatus(connectionStatus)
    }

    /**
     * The arguments are positional: userLoginId fills the userLoginPatientId part and patientId
     * fills the PATIENTID part, so reordering parameters here or in the service would send values
     * under the wrong form field names. The image part keeps the name and filename it was built
     * with.
     */
    override fun uploadUserProfilePic(
        image: MultipartBody.Part,
        instituteId: RequestBody,
        userLoginId: RequestBody,
        patientId: RequestBody,
        type: RequestBody
    ): Single<ResponseUpdateProfilePic> {
        return homeApiService.uploadProfilePic(image, instituteId, userLoginId, patientId, type)
    }

}
