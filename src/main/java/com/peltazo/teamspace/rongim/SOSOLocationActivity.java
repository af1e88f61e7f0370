/*
 * Answers a pending IMKit location request without showing a map. onCreate takes the stored
 * callback and reports the first last known location it finds among the enabled providers, or
 * reports a failure. It then clears the callback so it is answered once, and finishes. With no
 * pending callback it only finishes.
 */
package com.peltazo.teamspace.rongim;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.peltazo.teamspace.R;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * Sends the device's last known location to the conversation that asked for it.
 */
public class SOSOLocationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_ac_soso_map);
		RongIM.LocationProvider.LocationCallback callback = RongImManager.getLocationCallback();
		if (callback != null) {
			Location location = lastKnownLocation();
			if (location != null) {
				// The address text is "latitude,longitude"; for example, 31.2 and 121.5 give
				// "31.2,121.5".
				callback.onSuccess(LocationMessage.obtain(location.getLatitude(), location.getLongitude(),
						location.getLatitude() + "," + location.getLongitude(), null));
			} else {
				callback.onFailure("\u5b9a\u4f4d\u5931\u8d25");
			}
			RongImManager.setLocationCallback(null);
		}
		finish();
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Providers are tried in the order getProviders returns them, and the first one with a
		// stored fix wins, however old that fix is.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}
}
