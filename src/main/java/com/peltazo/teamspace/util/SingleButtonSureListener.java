/*
 * Passes its dialog to CancelClickListener and adds no behavior of its own.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;

class SingleButtonSureListener extends CancelClickListener {

    SingleButtonSureListener(Dialog dialog) {
        super(dialog);
    }
}
