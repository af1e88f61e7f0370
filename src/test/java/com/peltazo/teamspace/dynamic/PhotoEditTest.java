/*
 * Robolectric test of the photo editor using native graphics. It places a sticker, drags it, picks
 * a filter and saves. It then decodes the written file to check its size and that the sticker was
 * drawn into it. interruptCapture is shared with the release test.
 */
package com.peltazo.teamspace.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.dynamic.sticker.StickerAdapter;
import com.peltazo.teamspace.util.AppStorage;
import com.peltazo.teamspace.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {

    @Test
    public void placesAStickerAppliesAFilterAndSavesTheComposedPicture() throws Exception {
        TestSupport.signIn("editor");
        ImageItem photo = new ImageItem();
        photo.path = Photos.photo("street.jpg", 400, 300);
        ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
        picked.add(photo);
        ConfigurationInfo phone = new ConfigurationInfo();
        phone.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(phone);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyApplication.mode = 1;
        MyApplication.flagD = false;
        // The editor gets a single 400×300 photo. The GL version and mounted storage are set
        // before the activity is built.
        final DynamicEditActivity edit = Robolectric.buildActivity(DynamicEditActivity.class,
                new Intent().putExtra("extra_select_bitmap", picked)).setup().get();
        final HorizontalListView strip = (HorizontalListView) edit.findViewById(R.id.hlvSmallImage);
        // Loading is asynchronous, so the test waits for both the decoded photo and the sticker
        // strip's adapter.
        TestSupport.waitFor(() -> edit.photoBitmap != null && strip.getAdapter() instanceof StickerAdapter);
        assertEquals(6, strip.getAdapter().getCount());

        // Tapping the first sticker adds it to the overlay. The centre down is retried until
        // layout has given the overlay a size and the centred sticker is hit.
        strip.performItemClick(null, 0, 0);
        View overlay = edit.findViewById(R.id.drawable_overlay);
        TestSupport.waitFor(() -> touch(overlay, MotionEvent.ACTION_DOWN, overlay.getWidth() / 2f, overlay.getHeight() / 2f));
        float x = overlay.getWidth() / 2f, y = overlay.getHeight() / 2f;
        // A 60 px drag to the right moves the sticker. Afterwards a down 50 px left of centre must
        // miss and a down at the new spot must hit, because onTouchEvent returns whether a sticker
        // was touched.
        touch(overlay, MotionEvent.ACTION_MOVE, x + 60, y);
        touch(overlay, MotionEvent.ACTION_UP, x + 60, y);
        assertFalse("moved away", touch(overlay, MotionEvent.ACTION_DOWN, x - 50, y));
        assertTrue(touch(overlay, MotionEvent.ACTION_DOWN, x + 60, y));

        edit.findViewById(R.id.layoutFilter).performClick();
        // The strip must be measured and laid out for its child views to exist before child 1 is
        // inspected and clicked.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        // After the filter tab is opened, the strip holds 14 entries, and each row shows a
        // GPUImageView preview.
        assertEquals(14, strip.getAdapter().getCount());
        assertTrue(strip.getChildAt(1).findViewById(R.id.gpuimageFilter) instanceof GPUImageView);
        strip.performItemClick(strip.getChildAt(1), 1, 1);

        edit.findViewById(R.id.tv_title_right).performClick();
        // GPUImageView.capture waits for a GL render pass, which never comes on the JVM: stand in for the
        // failed capture by interrupting the wait, so the app's compose code falls back to the unfiltered photo.
        TestSupport.waitFor(() -> interruptCapture());
        TestSupport.waitFor(() -> edit.isFinishing());
        Intent release = shadowOf(edit).getNextStartedActivity();
        assertEquals(DynamicReleaseActivity.class.getName(), release.getComponent().getClassName());
        // The first picked path must lie in the app's image directory, which shows it is the saved
        // composition and not the source photo.
        String saved = ((ArrayList<ImageItem>) release.getSerializableExtra("extra_select_bitmap")).get(0).path;
        assertTrue(saved.startsWith(AppStorage.getInstance().getImageDir()));
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(new File(saved)));
        // The output keeps the 400×300 size of the source photo.
        assertEquals(400, out.getWidth());
        assertEquals(300, out.getHeight());
        int[] pixels = new int[400 * 300];
        out.getPixels(pixels, 0, 400, 0, 0, 400, 300);
        int sticker = 0;
        // Strongly red, low-green pixels count as sticker pixels. More than 1000 shows the sticker
        // is present; fewer than 60 000, half of 120 000, shows it does not cover most of the
        // photo.
        for (int p : pixels) {
            sticker += Color.red(p) > 180 && Color.green(p) < 90 ? 1 : 0;
        }
        assertTrue("the sticker is drawn into the photo: " + sticker, sticker > 1000 && sticker < pixels.length / 2);
        // The corner pixel keeps a green level within 20 of 120, so the photo still shows away
        // from the sticker.
        assertTrue(Math.abs(Color.green(out.getPixel(2, 2)) - 120) < 20);
        assertTrue(edit.isFinishing());
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0. The result is whether the view
        // consumed the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static boolean interruptCapture() {
        // Scans every thread's stack for a frame in GPUImageView.capture, interrupts the first
        // such thread and returns true. A false result lets waitFor poll again until the capture
        // has started.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().equals(GPUImageView.class.getName()) && e.getMethodName().equals("capture")) {
                    t.getKey().interrupt();
                    return true;
                }
            }
        }
        return false;
    }
}
