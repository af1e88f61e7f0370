package com.peltazo.teamspace;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host as the platform is: ContextImpl refuses an implicit service Intent only for an app
 * targeting SDK 21 or later, while Robolectric 4.18 refuses it always. The app targets 19 and starts
 * its HeartBeatService by action. Listed in robolectric.properties for every test.
 */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        // The check follows the running app's manifest target: at 21 or above the shadow's check
        // stands, and below it an implicit service intent passes.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
