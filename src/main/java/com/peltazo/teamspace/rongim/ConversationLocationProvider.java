/*
 * Hands IMKit's location request to SOSOLocationActivity. The callback is stored in RongImManager
 * before that screen starts, because that screen reads it back in onCreate, answers it and then
 * clears it.
 */
package com.peltazo.teamspace.rongim;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

/**
 * Keeps the location callback and opens SOSOLocationActivity to pick the location to send.
 */
class ConversationLocationProvider implements RongIM.LocationProvider {

    final ConversationActivity activity;

    ConversationLocationProvider(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        RongImManager.setLocationCallback(locationCallback);
        activity.startActivity(new Intent(context, SOSOLocationActivity.class));
    }
}
