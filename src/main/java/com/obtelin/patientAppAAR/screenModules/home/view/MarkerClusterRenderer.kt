/*
 * Draws map markers for clustered location items: each cluster gets a scaled ball icon, and each
 * single item gets an icon chosen by what its LocationItem wraps. onBeforeClusterItemRendered
 * casts the item to LocationItem and hands off to applyItemIcon, which first lets the default
 * renderer fill the options, then tries the wrapped object as a Clinic and as a Doctor. A clinic
 * gets the clinic pin; a doctor gets an available or unavailable pin by its status text. Every
 * icon is rebuilt from a drawable through the app component's context at 100 by 90 pixels.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import androidx.appcompat.content.res.AppCompatResources

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Clinic
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.screenModules.home.model.local.LocationItem

internal class MarkerClusterRenderer(
    context: Context?,
    map: GoogleMap?,
    clusterManager: ClusterManager<ClusterItem>?
) : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager) {
    /**
     * Default cluster styling runs first and only the icon is replaced afterwards; a null options
     * makes the !! below throw.
     */
    override fun onBeforeClusterRendered(cluster: Cluster<ClusterItem>?, options: MarkerOptions?) {
        super.onBeforeClusterRendered(cluster, options)
        // The drawable must be a BitmapDrawable or the cast throws; the false argument turns off
        // filtering while scaling.
        val bitmap = Bitmap.createScaledBitmap(
            (AppCompatResources.getDrawable(
                App.appComponent.context(), R.drawable.obtelin_ball
            ) as BitmapDrawable).bitmap, 100, 90, false
        )
        options!!.icon(
            BitmapDescriptorFactory.fromBitmap(bitmap)
        )
    }

    private fun applyItemIcon(item: LocationItem?, options: MarkerOptions?) {
        super.onBeforeClusterItemRendered(item, options)

        // Each failed cast prints a stack trace and yields null, so an item wrapping a Clinic logs
        // one trace for the Doctor attempt, and the reverse holds too. A null item or wrapped
        // value also fails the cast and lands in the catch, leaving both null and the icon
        // unchanged.
        val clinic: Clinic? =
            try {
                item?.item as Clinic

            } catch (e: Exception){
                e.printStackTrace()
                null
            }

        val doctor: Doctor? =
            try {
                item?.item as Doctor

            } catch (e: Exception){
                e.printStackTrace()
                null
            }
        clinic?.let {
            val bitmap = Bitmap.createScaledBitmap(
                (AppCompatResources.getDrawable(
                    App.appComponent.context(), R.drawable.clinic_location
                ) as BitmapDrawable).bitmap,
                100, 90, false
            )
            options!!.icon(
                BitmapDescriptorFactory.fromBitmap(bitmap)
            )
        }

        doctor?.let {
            // A null status, like an unknown one, leaves the marker icon unchanged.
            val doctorStatus = it.status ?: return
            val bitmap: Bitmap
            // Matching ignores case: "Available", "Online" and "Busy" get the available pin, while
            // "Not Available" and "Offline" get the unavailable pin; for example, a status of
            // "busy" shows the available pin.
            if (doctorStatus.equals("Available",true)) {
                bitmap = Bitmap.createScaledBitmap((AppCompatResources.getDrawable(App.appComponent.context(), R.drawable.doctor_availalble) as BitmapDrawable).bitmap, 100, 90, false)
            } else if (doctorStatus.equals("Not Available",true)) {
                bitmap = Bitmap.createScaledBitmap((AppCompatResources.getDrawable(App.appComponent.context(), R.drawable.doctor_unavailalble) as BitmapDrawable).bitmap, 100, 90, false)
            } else if (doctorStatus.equals("Offline",true)) {
                bitmap = Bitmap.createScaledBitmap((AppCompatResources.getDrawable(App.appComponent.context(), R.drawable.doctor_unavailalble) as BitmapDrawable).bitmap, 100, 90, false)
            } else if (doctorStatus.equals("Online",true)) {
                bitmap = Bitmap.createScaledBitmap((AppCompatResources.getDrawable(App.appComponent.context(), R.drawable.doctor_availalble) as BitmapDrawable).bitmap, 100, 90, false)
            } else if (doctorStatus.equals("Busy",true)) {
                bitmap = Bitmap.createScaledBitmap((AppCompatResources.getDrawable(App.appComponent.context(), R.drawable.doctor_availalble) as BitmapDrawable).bitmap, 100, 90, false)
            } else {
                // unknown status: leave the marker icon unchanged
                return
            }
            options!!.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
    }

    override fun onBeforeClusterItemRendered(item: ClusterItem?, options: MarkerOptions?) {
        // An item that is not a LocationItem makes this cast throw ClassCastException, while a
        // null item passes through as null.
        applyItemIcon(item as LocationItem?, options)
    }
}
