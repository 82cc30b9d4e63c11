/*
 * Wraps a map position, an optional title and snippet, and an arbitrary payload as a
 * map-clustering ClusterItem; each getter returns its constructor value.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.local

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class LocationItem(
    private val latLng: LatLng,
    private val itemTitle: String?,
    private val itemSnippet: String?,
    val item: Any?
) : ClusterItem {
    override fun getPosition(): LatLng {
        return latLng
    }

    override fun getTitle(): String? {
        return itemTitle
    }

    override fun getSnippet(): String? {
        return itemSnippet
    }

}
