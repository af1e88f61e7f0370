/*
 * Passes its dialog to CancelClickListener and adds no behavior of its own.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;

class UpdateCancelListener extends CancelClickListener {

    UpdateCancelListener(Dialog dialog) {
        super(dialog);
    }
}
