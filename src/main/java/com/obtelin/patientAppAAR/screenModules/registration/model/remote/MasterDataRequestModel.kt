/*
 * Holds one Gson-mapped JSON payload that pairs the caller's details (institute id, mobile number,
 * app version, last-updated date) with optional lists of master data: language strings, symptoms,
 * vitals, hazards, relationships, help images, video URLs and document types.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.remote

import com.google.gson.annotations.SerializedName
import com.obtelin.patientApp.commons.data.local.DocumentMaster
import com.obtelin.patientAppAAR.commons.data.local.HazardMaster
import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.commons.data.local.LanguageMaster
import com.obtelin.patientAppAAR.commons.data.local.RelationShipMaster
import com.obtelin.patientAppAAR.commons.data.local.SymptomsMaster
import com.obtelin.patientAppAAR.commons.data.local.VitalsMaster
import java.util.Date

/**
 * Every list is nullable, so a missing key leaves that list null. The list properties other than
 * languageStringList are var and can be reassigned after parsing. The last property's Kotlin name,
 * setDocTypeLanguageList, differs from its JSON key, docTypeLanguageList.
 */
data class MasterDataRequestModel(
    @SerializedName("sRes") val sRes: ResponseStatusRegistration?,
    @SerializedName("instituteId") val instituteId: String,
    @SerializedName("mobileNumber") val mobileNumber: String,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("lastUpdatedDate") val lastUpdatedDate:Date?,
    @SerializedName("languageStringList") val languageStringList: List<LanguageMaster>?,
    @SerializedName("symptomsLanguageList") var symptomsLanguageList: List<SymptomsMaster>?,
    @SerializedName("vitalsLanguageList") var vitalsLanguageList: List<VitalsMaster>?,
    @SerializedName("hazardLanguageList") var hazardLanguageList: List<HazardMaster>?,
    @SerializedName("relationShipLanguageList") var relationShipLanguageList: List<RelationShipMaster>?,
    @SerializedName("helpScreenList") var helpScreenList: List<HelpImage>?,
    @SerializedName("videoPlaybackUrlList") var videoPlaybackUrlList: List<String>?,
    @SerializedName("docTypeLanguageList") var setDocTypeLanguageList: List<DocumentMaster>?)
