/*
 * Hands its dialog to CancelClickListener; the subclass itself adds nothing.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;

class TwoButtonSureListener extends CancelClickListener {

    TwoButtonSureListener(Dialog dialog) {
        super(dialog);
    }
}
