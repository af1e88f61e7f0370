/*
 * A PhotoCancelListener for the background sheet; it adds nothing to it.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;

class BackgroundCancelListener extends PhotoCancelListener {

    BackgroundCancelListener(Dialog dialog) {
        super(dialog);
    }
}
