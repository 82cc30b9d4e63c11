package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import com.obtelin.patientAppAAR.constants.Constants

/**
 * Body and reply of the location tracking api: the stored points of one user, and the server's
 * status in the reply.
 */
class LocationTrackerDto {
    var userGeoLocationsList: MutableList<UserGeoLocation> = ArrayList()
    var operatorId: String? = null
    var operation: String? = null
    var svrResp: Constants.SvrResp? = null
}
