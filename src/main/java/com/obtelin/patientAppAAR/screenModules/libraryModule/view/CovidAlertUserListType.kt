/*
 * Captures ArrayList<User> as a runtime type so Gson can deserialize user lists.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import com.google.gson.reflect.TypeToken
import com.obtelin.patientAppAAR.commons.data.local.User

internal class CovidAlertUserListType : TypeToken<ArrayList<User>>()
