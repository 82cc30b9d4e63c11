/*
 * Describes one consultation record. It is stored as a Room table row and read from or written to
 * JSON by Gson under the names in the SerializedName annotations. Fields that are not plain
 * values, such as the lists, PatientVital, the prescriptions, the COVID symptoms and the
 * mental-health map, are stored through ContentTypeConverters. MedicationDao reads and writes
 * these rows.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

/**
 * Each consultationId maps to at most one row, so inserting a record with an existing
 * consultationId meets this key and follows the DAO's conflict strategy.
 */
@Entity(primaryKeys = ["consultationId"], indices = [Index("consultationId")])
@TypeConverters(
    ContentTypeConverters::class
)
/**
 * The string-list defaults are not empty: arrayListOf("") holds one blank entry, so a record built
 * without these lists reports size 1. The fields without defaults (isNewAppointment, firstTime,
 * doseType, dispensedCount, prescriptionQuantity, testUpdate, vital, listOfCovidSymptomDto,
 * mentalhealthChatMap) must be passed by callers building it in Kotlin.
 */
data class Medication constructor(
    @SerializedName("consultationId")
    val consultationId: String,
    @SerializedName("dx")
    val dx: String? = "",
    @SerializedName("advice")
    val advice: String? = "",
    @SerializedName("doctorNote")
    val doctorNote: String? = "",
    @SerializedName("reason")
    val reason: String? = "",
    @SerializedName("listOfSymptoms")
    var listOfSymptoms: ArrayList<String>? = arrayListOf(""),
    @SerializedName("listOfPhysicalExamination")
    var listOfPhysicalExamination: ArrayList<String>? = arrayListOf(""),
    @SerializedName("listOfTest")
    var listOfTest: ArrayList<String>? = arrayListOf(""),
    @SerializedName("listOfDiagnosis")
    var listOfDiagnosis: ArrayList<String>? = arrayListOf(""),
    @SerializedName("SelectedReferrals")
    val SelectedReferrals: String? = "",
    @SerializedName("isNewAppointment")
    val isNewAppointment: Boolean,
    @SerializedName("firstTime")
    val firstTime: Int,
    @SerializedName("doseType")
    val doseType: Int,
    @SerializedName("dispensedCount")
    val dispensedCount: Int,
    @SerializedName("prescriptionQuantity")
    val prescriptionQuantity: Int,
    @SerializedName("testUpdate")
    val testUpdate: Boolean,
    @SerializedName("listOfPrescription")
    var listOfPrescription : ArrayList<PatientPrescription>? = ArrayList(),
    @SerializedName("vital")
    val vital: PatientVital,
    @SerializedName("patientId")
    val patientId: String? = "",
    @SerializedName("listOfCovidSymptoms")
    var listOfCovidSymptomDto :List<CovidSymptomDto>?,

    @SerializedName("mentalhealthChatMap")
    var mentalhealthChatMap : List<mentolhealthMap>?

)
