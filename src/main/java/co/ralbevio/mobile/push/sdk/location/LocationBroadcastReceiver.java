package co.ralbevio.mobile.push.sdk.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.util.Logger;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.Collections;
import java.util.Date;

/**
 * Receives the fused location updates the SDK asks for and hands them to LocationManager, and the
 * crossings of its geofences: each marks the geofence's state and adds a "geofence" enter / exit
 * event (sent by EventsTask).
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "LocationBroadcastReceiver";

    /**
     * A LocationRequest priority from its configuration name; balanced power by default.
     */
    public static int getLocationPriority(String priority) {
        if ("HIGH_ACCURACY".equalsIgnoreCase(priority)) {
            return LocationRequest.PRIORITY_HIGH_ACCURACY;
        } else if ("LOW_POWER".equalsIgnoreCase(priority)) {
            return LocationRequest.PRIORITY_LOW_POWER;
        } else if ("NO_POWER".equalsIgnoreCase(priority)) {
            return LocationRequest.PRIORITY_NO_POWER;
        }
        return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    }

    /**
     * Needs the location permission; without it nothing is requested.
     */
    public static void startLocationUpdates(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.w(TAG, "No location permission - location updates not requested", "Loc");
            return;
        }
        MceSdkConfiguration configuration = SdkPreferences.getMceConfiguration(context);
        MceSdkConfiguration.LocationConfiguration.RequestConfiguration request = (configuration != null
                ? configuration : new MceSdkConfiguration(null, null)).getLocationConfiguration().getRequestConfiguration();
        LocationRequest locationRequest = LocationRequest.create().setInterval(request.getInterval())
                .setFastestInterval(request.getFastestInterval()).setSmallestDisplacement(request.getSmallestDisplacement())
                .setPriority(request.getPriority());
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, LocationBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try {
            LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, intent);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to request location updates", e, "Loc");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent crossing = GeofencingEvent.fromIntent(intent);
        int transition = crossing != null && !crossing.hasError() ? crossing.getGeofenceTransition() : -1;
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            boolean enter = transition == Geofence.GEOFENCE_TRANSITION_ENTER;
            for (Geofence geofence : crossing.getTriggeringGeofences()) {
                String id = geofence.getRequestId();
                GeofenceStateManager.getInstance(context).setGeofenceEntered(id, enter, System.currentTimeMillis());
                LocationPreferences.getLocationEventsManager(context).addEvent(context, new Event("geofence", enter ? "enter" : "exit",
                        new Date(), Collections.<Attribute>singletonList(new StringAttribute("locationId", id)), null, null));
            }
        }
        LocationResult result = LocationResult.extractResult(intent);
        Location location = result != null ? result.getLastLocation() : null;
        if (location != null) {
            LocationManager.onLocation(context, location);
        }
    }
}
