package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import com.google.gson.annotations.SerializedName
import com.obtelin.patientAppAAR.constants.Constants

/**
 * Body of patientLocationTrack, both ways: the stored points of one operator, and in the reply the
 * server's status (svrResp.rId == Constants.SvrResp.errorOK when it kept them).
 */
class LocationTrackerDto {
    @SerializedName("userGeoLocationsList")
    var userGeoLocationsList: MutableList<UserGeoLocation> = ArrayList()

    @SerializedName("operatorId")
    var operatorId: String = ""

    @SerializedName("operation")
    var operation: String = ""

    @SerializedName("svrResp")
    var svrResp: Constants.SvrResp? = null
}
