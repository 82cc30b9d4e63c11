package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.MenuDataContract
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel

import io.reactivex.Single

/**
 * Remote data source which is responsible to get and put data to remote server using api's
 */
class MenuRemoteData(private val menuApiService: MenuApiService) : MenuDataContract.Remote {
    /**
     * Get Clinic list from api
     * @param clinicListRequestModel parameter
     * @return Single class of ResponseClinicDetailList
     */
    override fun getClinicList(clinicListRequestModel: ClinicListRequestModel): Single<ResponseClinicDetailList> {
        // Each method here only forwards to the api. The returned Single sends the request on each
        // subscription, and HTTP or parse failures arrive as onError.
        return menuApiService.getClinicList(clinicListRequestModel)
    }

    /**
     * Get list of consults from server
     * @param url request url full address in string
     * @param consultationListRequestModel request model
     * @return [ResponseConsultation] as Single response
     */

    override fun getUserConsultantList1(
        url: String,
        consultationListRequestModel: ConsultationListRequestModel
    ): Single<ResponseConsultation> {
        // The url is passed through unchanged, so callers must supply the full address to call.
        return menuApiService.getUserConsultationList1(url, consultationListRequestModel)
    }

    /**
     * Send the Doctor selected for consult to the remote and get the response
     * @param consult [TeleConsultationRequestModel] object
     * @return [ResponseConsultation] Single wrapped object
     */
    override fun sendDoctorIdUserConsultDetails(consult: TeleConsultationRequestModel): Single<ResponseConsultation> {
        // Maps to the setDoctorForAppt endpoint.
        return menuApiService.sendDoctorIdTeleConsult(consult)
    }

    /**
     * Send user consult details to remote and get the response
     * @param consult [TeleConsultationRequestModel] object
     * @return [ResponseConsultation] Single wrapped object
     */
    override fun sendUpdateUserConsultDetails(consult: TeleConsultationRequestModel): Single<ResponseConsultation> {
        // Maps to the regiterLiveConsultData endpoint and takes the same request model as the
        // doctor-selection call above.
        return menuApiService.sendTeleConsult(consult)
    }
}
