/*
 * Implements the remote side of the registration data contract by forwarding each call to the
 * Retrofit service and returning its Single unchanged, so error handling and threading are left to
 * subscribers. Two methods build the endpoint address by appending a fixed path to a base URL
 * supplied by the caller; the rest rely on paths fixed in the service annotations.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListResponseModel
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract
import io.reactivex.Single

class RegistrationRemoteData(private val registrationService: RegistrationService) :
    RegistrationDataContract.Remote {

    override fun fetchReportProblemList(reportProblemListRequestModel: ReportProblemListRequestModel): Single<ReportProblemListResponseModel> {
        return registrationService.getReportProblemList(reportProblemListRequestModel)
    }

    /**
     * The url argument is joined directly to the path with no separator added, so it must already
     * end with one; a base ending in api/ yields api/getConfigForPatientApp.
     */
    override fun getConfigData(
        url: String,
        configDataRequestModel: ConfigDataRequestModel
    ): Single<ConfigDataRequestModel> {
        return registrationService.getConfigData(
            url + "getConfigForPatientApp",
            configDataRequestModel
        )
    }

    override fun getMasterData(masterDataRequestModel: MasterDataRequestModel): Single<MasterDataRequestModel> {
        return registrationService.getMasterData(masterDataRequestModel)
    }

    override fun getNewRegisterOTP(otpNewPatientRequestModel: OtpRequestModel): Single<RegistrationResponse> {
        return registrationService.getNewRegisterOTP(otpNewPatientRequestModel)
    }

    override fun getOTP(otpRequestModel: OtpRequestModel): Single<RegistrationResponse> {
        return registrationService.getNewRegisterOTP(otpRequestModel)
    }

    /**
     * Same concatenation rule as getConfigData, but no body is sent, so the POST carries only the
     * resolved address.
     */
    override fun getPrivacyData(url: String): Single<PrivacyDataRequestModel> {
        return registrationService.getPrivacyData(url + "getPrivacyTermsDataForMobile")
    }

    override fun verifyOTP(verifyRequestModel: OtpVerifyRequestModel): Single<VerifyResponseDataModel> {
        return registrationService.verifyOTP(verifyRequestModel)
    }

}
