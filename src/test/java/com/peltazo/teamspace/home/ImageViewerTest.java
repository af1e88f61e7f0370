/*
 * Tests the image viewers. ImagePagerActivity shows network images with zoom and save.
 * HeardImagePagerActivity shows head images. ImagePagerAlbumActivity pages through local files
 * with select and OK. ImageShowActivity and ImageAlbumActivity show a single image. Network URLs
 * come from real uploads: urls() posts images and reads their bigImage addresses back from the
 * detail request. Each viewer is built from an intent holding image_urls and image_index, and
 * pages are found through their fragments' "url" argument. Gestures are timed MotionEvents
 * followed by a second of main-looper idling.
 */
package com.peltazo.teamspace.home;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.home.Home.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltazo.teamspace.AppConfig;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;
import com.peltazo.teamspace.photoshow.ImageAlbumActivity;
import com.peltazo.teamspace.photoshow.ImagePagerActivity;
import com.peltazo.teamspace.photoshow.ImagePagerAlbumActivity;
import com.peltazo.teamspace.photoshow.ImageShowActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The image viewers: the network pager (zoom, save), the head pager, the album pager (select, OK), the single viewers. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * Sizes are given as "width*height" strings. Each posted image yields one bigImage URL, in the
     * order the detail lists them.
     */
    static ArrayList<String> urls(String... sizes) throws Exception {
        UserSession me = TestSupport.signIn("viewer");
        int post = Home.post(me, "pictures", "", sizes);
        JSONArray images = DynamicDetailTest.detail(post).getJSONArray("images");
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < images.length(); i++) {
            urls.add(images.getJSONObject(i).getString("bigImage"));
        }
        return urls;
    }

    static <T extends Activity> T open(Class<T> type, ArrayList<String> urls, int index) {
        return Robolectric.buildActivity(type, new Intent().putExtra("image_urls", urls).putExtra("image_index", index)).setup().get();
    }

    /**
     * Pager pages are fragments keyed by the URL in their arguments. A missing page fails the test
     * with the key in its message instead of a null error later.
     */
    static Fragment page(FragmentActivity a, Object key) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (key.equals(f.getArguments().getString("url"))) {
                return f;
            }
        }
        throw new AssertionError("no page for " + key);
    }

    /**
     * The page counts as loaded once its loading view is hidden, whether or not an image was
     * drawn.
     */
    static boolean loaded(Fragment page) {
        return page.getView().findViewById(R.id.loading).getVisibility() == View.GONE;
    }

    static void touch(View v, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Each event is stamped 60 ms after the previous one, all at the same point (50, 50).
            // So DOWN, UP, DOWN, UP spans 180 ms and reads as a double tap.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i], 50, 50, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void networkPagerOpensAtTheImageZoomsAndSavesTheShownOne() throws Exception {
        ArrayList<String> urls = urls("640*480", "480*640");
        // A third URL is the second with a suffix, giving a neighbour page whose address no upload
        // produced. The wait below still needs its loading view hidden.
        urls.add(urls.get(1) + ".gone");
        ImagePagerActivity p = open(ImagePagerActivity.class, urls, 1);
        // The indicator shows index + 1 over the count: index 1 of 3 URLs reads "2/3".
        assertEquals("2/3", ((TextView) p.findViewById(R.id.indicator)).getText().toString());
        assertEquals(1, ((ViewPager) p.findViewById(R.id.pager)).getCurrentItem());
        Fragment shown = page(p, urls.get(1)), next = page(p, urls.get(2));
        waitFor(() -> loaded(shown) && loaded(next));
        ImageView image = (ImageView) shown.getView().findViewById(R.id.image);
        assertTrue(image.getDrawable() != null);

        touch(image, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // mapRadius(1f) returns the matrix's scale for a unit length. A value above 1.01 means the
        // double tap enlarged the image.
        assertTrue("zoomed in", image.getImageMatrix().mapRadius(1f) > 1.01f);

        // External storage is reported mounted before saving, so the save can write to
        // AppConfig.photoDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(p.findViewById(R.id.save_image));
        assertEquals("图片已经保存到demoappPhoto文件夹下", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(AppConfig.photoDir).list().length > 0);
    }

    @Test
    public void albumPagerSelectsThePageShownAndReturnsTheSelection() throws Exception {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (int i = 0; i < 3; i++) {
            // Three real 40×30 PNG files. Only the third starts out selected, so the selection
            // starts as [item 2].
            File f = File.createTempFile("album", ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            item.selected = i == 2;
            items.add(item);
        }
        ImagePagerAlbumActivity a = Robolectric.buildActivity(ImagePagerAlbumActivity.class,
                new Intent().putExtra("extra_select_bitmap", items).putExtra("image_index", 0)).setup().get();
        assertEquals("1/3", ((TextView) a.findViewById(R.id.indicator)).getText().toString());
        View select = a.findViewById(R.id.save_image);
        assertFalse(select.isSelected());
        // Selecting page 0 adds item 0 after the already selected item 2. The expected result
        // order is therefore [2, 0].
        tap(select);
        assertTrue(select.isSelected());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", ((TextView) a.findViewById(R.id.indicator)).getText().toString());
        assertFalse(select.isSelected());
        // OK finishes the activity with RESULT_OK and returns the selection under the same extra
        // key it was given.
        tap(a.findViewById(R.id.ok));

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("extra_select_bitmap");
        ArrayList<String> paths = new ArrayList<String>();
        for (Object o : chosen) {
            paths.add(((ImageItem) o).path);
        }
        assertEquals(Arrays.asList(items.get(2).path, items.get(0).path), paths);
        assertTrue(a.isFinishing());
    }

    @Test
    public void headPagerAndSingleViewersShowTheImageAndCloseOnATap() throws Exception {
        ArrayList<String> urls = urls("200*200");
        HeardImagePagerActivity head = open(HeardImagePagerActivity.class, urls, 0);
        assertEquals("1/1", ((TextView) head.findViewById(R.id.indicator)).getText().toString());
        Fragment page = page(head, urls.get(0));
        waitFor(() -> loaded(page));
        // A single DOWN/UP on the head image closes the head pager.
        touch(page.getView().findViewById(R.id.image), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertTrue(head.isFinishing());

        // Both single viewers get the same one-URL intent. Each must draw the image, then finish
        // on a single tap.
        for (Class<? extends Activity> type : Arrays.asList(ImageShowActivity.class, ImageAlbumActivity.class)) {
            Activity one = open(type, urls, 0);
            ImageView image = (ImageView) one.findViewById(R.id.image);
            waitFor(() -> image.getDrawable() != null);
            touch(image, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
            assertTrue(type.getSimpleName(), one.isFinishing());
        }
    }
}
