/*
 * Declares the three layers of registration data access. Local persists data and reads it back as
 * Flowables. Remote performs network calls that each yield a Single. Repository combines the two
 * but returns nothing from its fetch methods. Instead it pushes each result into the matching
 * PublishSubject outcome stream. A caller therefore subscribes to a stream first and then triggers
 * the fetch.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model

import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListRequestModel
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReportProblemListResponseModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpVerifyRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.PrivacyDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.RegistrationResponse
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

interface RegistrationDataContract {


    /**
     * Each save method returns a Flowable<String> instead of Unit, so callers learn about
     * completion by subscribing. saveUserBasicDetail and saveReportHazard1 return nothing.
     */
    interface Local {
        fun saveConfigData(configDataRequestModel : ConfigDataRequestModel): Flowable<String>
        fun saveMasterData(url : String, masterDataRequestModel: MasterDataRequestModel): Flowable<String>
        fun loadLanguageData(): Flowable<String>
        fun getHelpImageList():Flowable<List<HelpImage>>
        fun savePrivacyList(privacyDataRequestModel : PrivacyDataRequestModel):Flowable<String>
        fun saveUserBasicDetail(user: User)
        fun saveReportHazard1(reportHazard: List<ReportHazard>)

    }

    /**
     * Each call returns a Single that emits exactly one response or one error. The config and
     * privacy calls take the target URL as an argument, while the others carry only a request
     * model.
     */
    interface Remote {
        fun getMasterData(masterDataRequestModel: MasterDataRequestModel):Single<MasterDataRequestModel>
        fun getOTP(otpRequestModel : OtpRequestModel): Single<RegistrationResponse>
        fun getNewRegisterOTP(otpNewPatientRequestModel : OtpRequestModel): Single<RegistrationResponse>
        fun verifyOTP(verifyRequestModel : OtpVerifyRequestModel): Single<VerifyResponseDataModel>
        fun getConfigData(url : String, configDataRequestModel : ConfigDataRequestModel): Single<ConfigDataRequestModel>
        fun getPrivacyData(url : String): Single<PrivacyDataRequestModel>
        fun fetchReportProblemList(reportProblemListRequestModel: ReportProblemListRequestModel): Single<ReportProblemListResponseModel>
    }

    /**
     * These methods start the work, and the results arrive later on the PublishSubjects. A
     * PublishSubject does not replay, so an observer that subscribes after a fetch misses that
     * emission.
     */
    interface Repository {

        fun getOTP(otpRequestModel : OtpRequestModel)
        val otpRequestFetchOutcome: PublishSubject<Outcome<RegistrationResponse>>
        fun getNewRegisterOTP(otpNewPatientRequestModel: OtpRequestModel)
        fun verifyOTP(verifyOtpRequestModel : OtpVerifyRequestModel)
        val otpVerifyOutcome: PublishSubject<Outcome<VerifyResponseDataModel>>
        /**
         * Unlike Remote.getConfigData, this method takes no URL or request model, so the
         * implementation has to build both itself.
         */
        fun getConfigData()
        val configDataOutcome: PublishSubject<Outcome<String>>
        fun getMasterData()
        val masterDataOutcome: PublishSubject<Outcome<String>>
        fun getPrivacyData()
        val privacyDataOutcome: PublishSubject<Outcome<String>>
        /**
         * The two OTP handlers match the two OTP outcome streams. handleRequestError takes an Int
         * type alongside the error, which lets one method cover several requests.
         */
        fun handleOTPVerifyRequestError(error: Throwable)
        fun handleOTPRequestError(error: Throwable)
        fun handleRequestError(type:Int,error: Throwable)
        fun getHelpImageList()
        val helpImageListOutcome:PublishSubject<Outcome<List<HelpImage>>>
        fun saveReportHazard1(reportHazard:List<ReportHazard>)
        /**
         * Takes no arguments, and its result is delivered on hazardList. saveReportHazard1 is the
         * entry point for persisting such a list.
         */
        fun fetchHazardListFromRemote()
        val hazardList: PublishSubject<Outcome<List<ReportHazard>>>
    }
}
