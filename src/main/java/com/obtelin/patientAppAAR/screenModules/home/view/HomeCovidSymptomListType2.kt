/*
 * Captures the generic type ArrayList<CovidSymptomDto> through subclassing, giving Gson the
 * element type that erasure would otherwise lose.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import com.google.gson.reflect.TypeToken
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import java.util.ArrayList

internal class HomeCovidSymptomListType2 : TypeToken<ArrayList<CovidSymptomDto>>()
