/*
 * Holds the Gson-decoded array stored under the JSON key clinicDetList.
 */
package com.obtelin.patientAppAAR.screenModules.menuHealthServices.model.remote

import com.google.gson.annotations.SerializedName

data class ClinicDetailList (@SerializedName("clinicDetList") val clinicDetList : List<ClinicDetail>)
