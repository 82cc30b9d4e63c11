/*
 * Declares the data layers of the menu feature: a repository that callers drive, plus local and
 * remote sources beneath it. The repository methods return nothing. Fetch and save calls are
 * fire-and-forget, and their results arrive as Outcome values on the PublishSubject properties, so
 * observers must subscribe before triggering a call. Local reads are RxJava Flowable or Single
 * streams, and every remote call returns a Single wrapping a network response.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model

import com.obtelin.patientAppAAR.commons.data.local.Clinic
import com.obtelin.patientAppAAR.commons.data.local.CountryDialCode
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ClinicListRequestModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote.ResponseClinicDetailList
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ConsultationListRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.TeleConsultationRequestModel

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.text.ParseException

interface MenuDataContract {

    interface Repository {
        /**
         * A PublishSubject replays nothing, so an Outcome emitted before a subscriber attaches
         * never reaches that subscriber.
         */
        val doctorListOutCome: PublishSubject<Outcome<List<Doctor>>>
        val clinicListOutCome: PublishSubject<Outcome<List<Clinic>>>
        val userClinicListOutCome: PublishSubject<Outcome<List<Clinic>>>
        val userDoctorListOutCome: PublishSubject<Outcome<List<Doctor>>>
        val userLatLongOutcome: PublishSubject<Outcome<CountryDialCode>>
        val userConsultationOutcome: PublishSubject<Outcome<List<UserConsultation>>>
        val userConsultationUpdateOutcome: PublishSubject<Outcome<String>>

        /**
         * Each fetch and refresh returns Unit, so its result can only be observed through the
         * outcome subjects above.
         */
        fun refreshClinicList(clinicListRequestModel: ClinicListRequestModel)
        fun fetchDoctorList()
        fun fetchClinicList()
        fun fetchUserClinicList()
        fun fetchUserLatLongList()
        fun fetchUserConsultationList(consultationListRequest: ConsultationListRequestModel)
        fun fetchConsultationFromRemote1(consultationListRequest: ConsultationListRequestModel)
        fun handleRequestError(errorCode: Int, error: Throwable)

        @Throws(ParseException::class)
        fun saveConsultation(
            vitalsData: List<PreConsultData>,
            symptomsData: List<PreConsultData>,
            symptomCovid: List<CovidSymptomDto>?,
            affectedCovid: Int,
            travelledCovid: Int,
            typeOfBooking: String,
            mobile: String
        )

        /**
         * Takes the same inputs as saveConsultation plus an orderId, but declares no
         * ParseException.
         */
        fun saveDoctorId(
            vitalsData: List<PreConsultData>,
            symptomsData: List<PreConsultData>,
            symptomCovid: List<CovidSymptomDto>?,
            affectedCovid: Int,
            travelledCovid: Int,
            typeOfBooking: String,
            mobile: String,
            orderId: String
        )

    }

    /**
     * Local source: saves return nothing, while reads come back as Flowable streams or, for the
     * lat-long lookup, a single Single value.
     */
    interface Local {
        fun saveDoctorList(doctorList: List<Doctor>)
        fun saveClinicList(clinicList: List<Clinic>)
        fun getClinicList(): Flowable<List<Clinic>>
        fun getUserClinicList(): Flowable<List<Clinic>>
        fun getUserDoctorList(): Flowable<List<Doctor>>
        fun fetchUserLatLongList(): Single<CountryDialCode>
        /**
         * Stores consultations together with their medications and reports back through a Flowable
         * of String rather than returning nothing like the other saves.
         */
        fun saveConsultation(
            consultArrayList: List<UserConsultation>,
            medicationList: List<Medication>
        ): Flowable<String>
        /**
         * Limited by a plain pageSize, unlike the remote list call, which takes a full
         * ConsultationListRequestModel.
         */
        fun fetchUserConsultationList(pageSize: Int): Flowable<List<UserConsultation>>
    }

    interface Remote {
        /**
         * Both consultation senders take the same TeleConsultationRequestModel and resolve to a
         * ResponseConsultation or an error.
         */
        fun sendDoctorIdUserConsultDetails(consultDetails: TeleConsultationRequestModel): Single<ResponseConsultation>
        fun sendUpdateUserConsultDetails(consultDetails: TeleConsultationRequestModel): Single<ResponseConsultation>
        /**
         * This is the only remote method that takes an explicit token alongside its request model.
         */
        fun getUserConsultantList1(
            token: String,
            consultationListRequest: ConsultationListRequestModel
        ): Single<ResponseConsultation>

        /**
         * Takes the same request model as Repository.refreshClinicList and returns the raw network
         * response, not a list of Clinic.
         */
        fun getClinicList(clinicListRequestModel: ClinicListRequestModel): Single<ResponseClinicDetailList>
    }
}
