package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

/**
 * One uploaded point. Values are copied as-is from a stored row.
 */
class UserGeoLocation {
    var geoTimeStamp: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var address: String? = null
}
