/*
 * A Gson TypeToken subclass that captures ArrayList<CovidSymptomDto> at runtime, so Gson can
 * deserialize JSON into that generic list type.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import com.google.gson.reflect.TypeToken
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import java.util.ArrayList

internal class HomeCovidSymptomListType1 : TypeToken<ArrayList<CovidSymptomDto>>()
