package com.peltazo.teamspace.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.peltazo.teamspace.AppConfig;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomEditView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** What the account tests do on the screens: type, tap, read the last alert or toast, and play the screens the app starts for a result. */
class Screens {

    /**
     * Only for CustomEditView fields; any other view fails the cast.
     */
    static void type(Activity a, int id, String text) {
        ((CustomEditView) a.findViewById(id)).setInputText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted, so the caller can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alert() {
        // Text of the most recent dialog; fails if no dialog has been shown or it has no
        // cusdialog_context view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cusdialog_context)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean started(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Peeks without consuming, so a later getNextStartedActivity still sees the same intent.
        return shadowOf(a).peekNextStartedActivity() != null;
    }

    /** True once the last screen the activity started is of the given class. */
    static boolean opened(Activity a, Class<?> type) {
        Intent last = started(a) ? shadowOf(a).peekNextStartedActivity() : null;
        return last != null && last.getComponent() != null && type.getName().equals(last.getComponent().getClassName());
    }

    /** Launches the screen the activity started for a result, lets the test work it, and hands its result back. */
    static <T extends Activity> void forResult(Activity from, Class<T> type, Work<T> work) throws Exception {
        // Consumes the request; a screen started without a result request fails here.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        // Built from the requesting intent so its extras reach the screen.
        T screen = Robolectric.buildActivity(type, next.intent).setup().get();
        work.on(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // The original intent is passed back so the result matches the request the activity made.
        shadowOf(from).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Work<T> {
        void on(T screen) throws Exception;
    }

    /** The photo sheet's album row, then the gallery and the crop, as the system apps would answer. */
    static void pickAvatar(Activity a, int avatarRow) throws Exception {
        // The app's external photo path is used only with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.photoDir = Environment.getExternalStorageDirectory() + "/peltazoPhoto/";
        tap(a, avatarRow);
        // The second row of the photo sheet is the album.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv2).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(a.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 40 by 40 PNG so the app has an image file to decode.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
