/*
 * Shows and hides one app-wide, non-cancelable progress dialog kept in a static field. Showing a
 * new one first closes any dialog still on screen, and dismissProgress closes the current one.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.peltazo.teamspace.R;

public class LoadTracker {


    private static ProgressDialog dialog = null;

    public static void showProgress(Context activity, CharSequence message) {
        // A finishing activity cannot host a new window, so nothing is shown then.
        if ((activity instanceof Activity)
                && ((Activity) activity).isFinishing()) {
            return;
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // message is cast to String, so it must be a String or null.
        dialog = new ProgressDialog(activity, (String) message, false);
        dialog.show();
    }

    public static void dismissProgress() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static class ProgressDialog extends Dialog {
        private String message;
        private TextView messageView;

        public ProgressDialog(Context context, String message,
                              boolean isCancelable) {
            super(context, R.style.progressDialog);
            setCancelable(isCancelable);
            this.message = message;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.http_request_progress_dialog);
            messageView = (TextView) findViewById(R.id.textViewContent);
            // onCreate runs on first show, and a null or empty message leaves the layout's own
            // text.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
        }
    }


}
