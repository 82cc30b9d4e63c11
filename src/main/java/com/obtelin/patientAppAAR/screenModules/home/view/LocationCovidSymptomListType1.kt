/*
 * A Gson TypeToken subclass that keeps ArrayList<CovidSymptomDto> as a runtime type, letting JSON
 * be parsed into a list of symptom objects.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import com.google.gson.reflect.TypeToken
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import java.util.ArrayList

internal class LocationCovidSymptomListType1 : TypeToken<ArrayList<CovidSymptomDto>>()
