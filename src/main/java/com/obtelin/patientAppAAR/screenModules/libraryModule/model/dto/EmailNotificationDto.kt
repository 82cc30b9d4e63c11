/*
 * Mutable holder for appointment, patient, vital-sign and screening details. Callers set each
 * field one by one after construction. Any field left unset stays null, except age and
 * covidResult, which default to zero.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto

import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

class EmailNotificationDto {

    var apptId : String? = null
    var mobileNumber: String? = null
    var patientName: String? = null
    var gender:String? = null
    var age: Double = 0.0
    var institudeId: String? = null
    var appointmentType : String? = null
    var apptDateTime: String? = null
    var reason: String?= null
    var temp: String? = null
    var systolic : String?= null
    var diastolic: String? = null
    var bloodglucose: String? = null
    var weight : String? = null
    var height: String? = null
    var svrResp: Constants.SvrResp? = null
    var covidResult: Int = 0
    var patientId: String? = null
    var language: String? = null
    /**
     * Both list fields stay null rather than empty when unset, so readers must null-check them
     * before iterating.
     */
    var covidSymptomList: List<CovidSymptomDto>? = null
    var mentalhealthChatMap: List<mentolhealthMap>? = null
}
